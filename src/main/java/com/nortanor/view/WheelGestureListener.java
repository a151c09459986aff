package com.nortanor.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

// 手势监听
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	final WheelView wheel;

	WheelGestureListener(WheelView wheelview) {
		this.wheel = wheelview;
	}

	@Override
	public boolean onDown(MotionEvent motionevent) {
		// Touching a moving wheel stops it; the wheel claims the touch only while scrolling.
		if (wheel.isScrollingPerformed) {
			wheel.scroller.forceFinished(true);
			wheel.clearMessages();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
		// Absolute pixel position that the fling animation starts from.
		wheel.lastScrollY = wheel.currentItem * wheel.getItemHeight() + wheel.scrollingOffset;
		int i;
		if (wheel.isCyclic)
			i = 0x7fffffff;
		else
			i = wheel.adapter.getItemsCount() * wheel.getItemHeight();
		int j = wheel.isCyclic ? -i : 0;
		// Vertical velocity is inverted and halved to slow the fling.
		wheel.scroller.fling(0, wheel.lastScrollY, 0, (int) (-f1) / 2, 0, 0, j, i);
		// what 0 makes the handler justify the wheel when the fling finishes.
		wheel.setNextMessage(0);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
		wheel.startScrolling();
		// The scroll delta is inverted so that dragging down moves the items down.
		wheel.scrollBy((int) -f1);
		return true;
	}
}
