/*
 * Advances a WheelView's scroller one step per message and scrolls the wheel by the distance
 * covered since the last step. It re-posts the same message until the scroller finishes, then
 * either justifies the wheel or ends scrolling.
 */
package com.nortanor.view;

import android.os.Handler;
import android.os.Message;

// 消息处理
class WheelScrollHandler extends Handler {

	final WheelView wheel;

	WheelScrollHandler(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void handleMessage(Message message) {
		wheel.scroller.computeScrollOffset();
		int currY = wheel.scroller.getCurrY();
		int delta = wheel.lastScrollY - currY;
		wheel.lastScrollY = currY;
		if (delta != 0)
			wheel.scrollBy(delta);
		if (Math.abs(currY - wheel.scroller.getFinalY()) < 1) {
			wheel.scroller.forceFinished(true);
		}
		if (!wheel.scroller.isFinished()) {
			wheel.animationHandler.sendEmptyMessage(message.what);
			return;
		}
		// Justify aligns the wheel to an item; any other message ends the scroll.
		if (message.what == WheelView.MESSAGE_JUSTIFY)
			wheel.justify();
		else
			wheel.finishScrolling();
	}
}
