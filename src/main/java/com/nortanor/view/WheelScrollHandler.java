package com.nortanor.view;

import android.os.Handler;
import android.os.Message;

// 消息处理
class WheelScrollHandler extends Handler {

	final WheelView wheel;

	WheelScrollHandler(WheelView wheelview) {
		this.wheel = wheelview;
	}

	@Override
	public void handleMessage(Message message) {
		wheel.scroller.computeScrollOffset();
		int i = wheel.scroller.getCurrY();
		// Scrolls by the change since the last frame, not by an absolute position.
		int j = wheel.lastScrollY - i;
		wheel.lastScrollY = i;
		if (j != 0)
			wheel.scrollBy(j);
		// Ends the animation within a pixel of the target so it cannot stall.
		if (Math.abs(i - wheel.scroller.getFinalY()) < 1) {
			wheel.scroller.getFinalY();
			wheel.scroller.forceFinished(true);
		}
		if (!wheel.scroller.isFinished()) {
			// Re-posts the same what value so the next step keeps the same final action.
			wheel.animationHandler.sendEmptyMessage(message.what);
			return;
		}
		// what 0 aligns the wheel to an item; any other value ends the scroll.
		if (message.what == 0)
			wheel.justify();
		else
			wheel.finishScrolling();
	}
}
