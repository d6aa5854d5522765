/*
 * Handler that hides the album panel and its overlay on any message, whatever its what value.
 * ChoosePhotoTimerTask posts to it, so the hiding runs on the handler's looper thread and not on
 * the timer thread.
 */
package com.sydenex.youche.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ChoosePhotoHandler extends Handler {
	final ChoosePhotoActivity activity;

	ChoosePhotoHandler(ChoosePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.albumPanel.setVisibility(View.GONE);
		activity.overlay.setVisibility(View.GONE);
		super.handleMessage(msg);
	}

}
