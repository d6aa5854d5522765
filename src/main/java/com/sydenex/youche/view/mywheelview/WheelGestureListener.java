package com.sydenex.youche.view.mywheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drags and flings the wheel.
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WheelView wheel;

	WheelGestureListener(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A touch during a scroll stops it at once and claims the gesture; otherwise onDown
		// returns false.
		if (wheel.scrolling) {
			wheel.scroller.forceFinished(true);
			wheel.removeScrollMessages();
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		wheel.startScrolling();
		// distanceY is previous minus current position, so it is negated to move the wheel with
		// the finger.
		wheel.scrollByPixels((int) -distanceY);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		wheel.lastScrollY = wheel.currentItem * wheel.getItemHeight() + wheel.scrollOffset;
		// Cyclic wheels get an effectively unbounded range both ways; others stay between 0 and
		// item count times item height.
		int maxY = wheel.cyclic ? 0x7FFFFFFF : wheel.adapter.getItemsCount() * wheel.getItemHeight();
		int minY = wheel.cyclic ? -maxY : 0;
		// Velocity is negated to match the wheel's direction and halved to slow the fling.
		wheel.scroller.fling(0, wheel.lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
		wheel.setNextMessage(0);
		return true;
	}
}
