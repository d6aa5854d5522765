/*
 * Closes the message popup when a tap is released above the button container. For example, with
 * the container top at 400, a release at y 150 dismisses the popup, while a release at y 500 does
 * not.
 */
package com.sydenex.youche.activity.popup;

import android.view.MotionEvent;
import android.view.View;
import com.sydenex.youche.R;

class TouchDismissListener implements View.OnTouchListener {

	final MessagePopupWindow popup;

	TouchDismissListener(MessagePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.popup_two_button_container)
				.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				popup.dismiss();
			}
		}
		// Returning true consumes every touch on the content view, including those that don't
		// dismiss.
		return true;
	}
}
