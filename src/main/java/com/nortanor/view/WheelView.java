/*
 * Draws a vertical picker whose rows are the adapter's items, shifted by scrollingOffset and
 * centred on currentItem. scrollBy turns each whole item height of offset into a change of
 * currentItem and keeps only the remainder. justify chooses the row to settle on and starts a
 * Scroller run, with at most one handler message pending at a time. A gesture listener and a
 * handler both receive this view, and every change of currentItem reaches the registered listeners
 * through setCurrentItem.
 */
package com.nortanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.veltedor.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of the adapter's items. The current item sits in the marked centre row with the
 * label beside it; a positive scrollingOffset moves the items down.
 */
public class WheelView extends View {

	// Handler messages: 0 justifies the wheel, 1 ends the scroll.
	static final int MESSAGE_JUSTIFY = 0;
	private static final int MESSAGE_FINISH = 1;
	private static final int SCROLLING_DURATION = 400;
	/**
	 * Rows the preferred height holds: five item heights, so the centre row has two rows above it
	 * and two below.
	 */
	private static final int VISIBLE_ITEMS = 5;

	public int textSize;

	WheelAdapter adapter;
	int currentItem = 0;
	boolean isCyclic = false;
	boolean isScrollingPerformed;
	/**
	 * Pixel shift of every drawn row; after scrollBy it stays below one item height on a cyclic
	 * wheel and at most one item height on a plain one.
	 */
	int scrollingOffset;
	int lastScrollY;
	Scroller scroller;
	WheelScrollHandler animationHandler;

	private String label = "";
	private GestureDetector gestureDetector;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private Paint itemsPaint;
	private Paint valuePaint;
	private Paint centerPaint;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = DisplayUtil.dip2px(context, 17f);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		animationHandler = new WheelScrollHandler(this);

		itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setColor(0xFF999999);
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setFakeBoldText(true);
		centerPaint = new Paint();
		centerPaint.setColor(0xFFE0E0E0);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Width depends on the widest item, so a new adapter needs a new measure as well as a
		// redraw.
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			// A plain wheel ignores an out-of-range index; it does not clamp it.
			if (!isCyclic)
				return;
			// Java's % keeps the sign, so -1 with 12 items gives -1, and the next line turns it
			// into 11.
			index %= count;
			if (index < 0)
				index += count;
		}
		if (index != currentItem) {
			int oldValue = currentItem;
			currentItem = index;
			// Listeners run after currentItem is updated, so getCurrentItem already returns the
			// new index inside a listener.
			for (OnWheelChangedListener listener : changingListeners)
				listener.onChanged(this, oldValue, currentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	int getItemHeight() {
		return textSize * 2;
	}

	void clearMessages() {
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
		animationHandler.removeMessages(MESSAGE_FINISH);
	}

	void setNextMessage(int message) {
		// Clearing both kinds first leaves at most one justify or finish message pending.
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	void startScrolling() {
		isScrollingPerformed = true;
	}

	void scrollBy(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		int itemHeight = getItemHeight();
		int count = adapter.getItemsCount();
		scrollingOffset += delta;
		// Division truncates toward zero, so only whole items move the selection. With 40 px rows,
		// current item 5 and an offset of 90, steps is 2, the wheel lands on item 3 and 10 px are
		// left over.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (isCyclic) {
			pos %= count;
			if (pos < 0)
				pos += count;
		} else if (pos < 0) {
			// Clamps at the first item and takes only the steps that exist. From item 1 with
			// offset 90, steps becomes 1, the offset drops to 50 and the check below cuts it to
			// 40.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			// The same clamp at the last item, where steps is negative: from item count-2 it
			// becomes -1.
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		setCurrentItem(pos);
		scrollingOffset -= steps * itemHeight;
		// A plain wheel stretches at most one item past its ends.
		if (!isCyclic && Math.abs(scrollingOffset) > itemHeight)
			scrollingOffset = scrollingOffset > 0 ? itemHeight : -itemHeight;
		invalidate();
	}

	void justify() {
		lastScrollY = 0;
		int offset = scrollingOffset;
		int itemHeight = getItemHeight();
		// Past half an item the wheel rolls on to the neighbour, if there is one.
		boolean hasNext = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1;
		// With 40 px rows an offset of 25 becomes -15, while an offset of 15 stays as it is; with
		// no neighbour the offset is kept.
		if ((isCyclic || hasNext) && Math.abs(offset) > itemHeight / 2)
			offset += offset > 0 ? -itemHeight : itemHeight;
		if (offset != 0) {
			// The Scroller runs from 0 to the chosen offset over SCROLLING_DURATION ms. The queued
			// finish message replaces any pending justify.
			scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			setNextMessage(MESSAGE_FINISH);
		} else {
			finishScrolling();
		}
	}

	void finishScrolling() {
		isScrollingPerformed = false;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null)
			return false;
		// justify runs only on an ACTION_UP the detector did not consume, such as the end of a
		// slow drag; a consumed ACTION_UP does not call it here.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP)
			justify();
		// Returning true keeps the rest of the gesture's events coming to this view.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Widest item plus label and gap, with one text size of margin on each side, because
		// onDraw centres the content.
		int width = (int) (getItemsWidth() + getLabelWidth()) + textSize * 2;
		// With 68 px rows the preferred height is 340 px; resolveSize may cut it to the parent's
		// limit.
		int height = getItemHeight() * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null)
			return;
		int itemHeight = getItemHeight();
		float itemsWidth = getItemsWidth();
		float left = (getWidth() - itemsWidth - getLabelWidth()) / 2f;
		float centerY = getHeight() / 2f;
		Paint.FontMetrics metrics = valuePaint.getFontMetrics();
		// drawText takes a baseline, so this shift puts the middle of the glyph box on the given
		// y.
		float baseline = -(metrics.ascent + metrics.descent) / 2f;

		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f,
				centerPaint);
		// Enough rows to cover half the height, plus two spare on each side for rows sliding in. A
		// 340 px view with 68 px rows draws i from -4 to 4.
		int rows = getHeight() / itemHeight / 2 + 2;
		for (int i = -rows; i <= rows; i++) {
			String text = getTextItem(currentItem + i);
			if (text == null)
				continue;
			Paint paint = i == 0 ? valuePaint : itemsPaint;
			float x = left + (itemsWidth - paint.measureText(text)) / 2f;
			// scrollingOffset moves every row by the same amount, so the centre band stays fixed
			// while the text slides.
			canvas.drawText(text, x, centerY + i * itemHeight + scrollingOffset + baseline, paint);
		}
		if (label != null && label.length() > 0)
			canvas.drawText(label, left + itemsWidth + textSize / 2f, centerY + baseline, valuePaint);
	}

	// A cyclic wheel wraps while its current item lies within the adapter; else null past the ends.
	private String getTextItem(int index) {
		int count = adapter.getItemsCount();
		// count > 0 avoids a modulo by zero.
		if (isCyclic && count > 0 && currentItem < count) {
			index %= count;
			if (index < 0)
				index += count;
		}
		// On a plain wheel, rows above the first item are blank; rows past the last get null from
		// the adapter and are skipped as well.
		if (index < 0)
			return null;
		return adapter.getItem(index);
	}

	// Also brings the paints to the current textSize, which the pickers set directly.
	private float getItemsWidth() {
		itemsPaint.setTextSize(textSize);
		valuePaint.setTextSize(textSize);
		float width = 0;
		if (adapter != null) {
			// Measured with the bold value paint so that even the centre row fits; every item is
			// measured on each call.
			for (int i = 0; i < adapter.getItemsCount(); i++)
				width = Math.max(width, valuePaint.measureText(adapter.getItem(i)));
		}
		return width;
	}

	private float getLabelWidth() {
		if (label == null || label.length() == 0)
			return 0;
		// The half-text-size gap matches where onDraw places the label.
		return textSize / 2f + valuePaint.measureText(label);
	}
}
