/*
 * Timer task that sends a message with what set to 1 to the photo activity's handler, which does
 * the UI work on its own thread.
 */
package com.sydenex.youche.activity;

import android.os.Message;

import java.util.TimerTask;

class ChoosePhotoTimerTask extends TimerTask {
	final ChoosePhotoActivity activity;

	ChoosePhotoTimerTask(ChoosePhotoActivity activity) {
		this.activity = activity;			
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		activity.handler.sendMessage(message);
	}
}
