package com.sydenex.youche.view.mywheelview;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the wheel's scroller: message 0 scrolls, then justifies; message 1 justifies, then stops.
 */
class WheelScrollHandler extends Handler {
	final WheelView wheel;

	WheelScrollHandler(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void handleMessage(Message msg) {
		wheel.scroller.computeScrollOffset();
		int currY = wheel.scroller.getCurrY();
		// Only the change since the last step is scrolled, so each pixel is applied once.
		int delta = wheel.lastScrollY - currY;
		wheel.lastScrollY = currY;
		if (delta != 0) {
			wheel.scrollByPixels(delta);
		}
		// The scroller does not always reach its final Y, so it is finished by hand.
		if (Math.abs(currY - wheel.scroller.getFinalY()) < 1) {
			wheel.scroller.forceFinished(true);
		}
		if (!wheel.scroller.isFinished()) {
			// Resends the same message until the scroller finishes, keeping message 0 or 1 to pick
			// the next stage.
			sendEmptyMessage(msg.what);
		} else if (msg.what == 0) {
			wheel.finishScrolling();
		} else {
			wheel.stopScrolling();
		}
	}
}
