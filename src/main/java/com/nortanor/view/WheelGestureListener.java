/*
 * Turns touch gestures on a WheelView into scrolling. A drag moves the wheel directly, and a fling
 * hands off to the wheel's scroller and asks for a justify afterwards. A touch while scrolling
 * stops the scroller.
 */
package com.nortanor.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

// 手势监听
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	final WheelView wheel;

	WheelGestureListener(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (wheel.isScrollingPerformed) {
			wheel.scroller.forceFinished(true);
			wheel.clearMessages();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Absolute scroll position in pixels, e.g. item 3 at height 40 with offset 10 gives 130;
		// the scroll handler measures deltas from it.
		wheel.lastScrollY = wheel.currentItem * wheel.getItemHeight() + wheel.scrollingOffset;
		int maxY;
		// Cyclic wheels get no practical bound; other wheels are limited to 0..items times item
		// height.
		if (wheel.isCyclic)
			maxY = Integer.MAX_VALUE;
		else
			maxY = wheel.adapter.getItemsCount() * wheel.getItemHeight();
		int minY = wheel.isCyclic ? -maxY : 0;
		// Velocity is negated and halved, so an upward fling moves the position up the list.
		wheel.scroller.fling(0, wheel.lastScrollY, 0, (int) (-velocityY) / 2, 0, 0, minY, maxY);
		// Makes the handler justify the wheel when the fling finishes.
		wheel.setNextMessage(WheelView.MESSAGE_JUSTIFY);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		wheel.startScrolling();
		wheel.scrollBy((int) -distanceY);
		return true;
	}
}
