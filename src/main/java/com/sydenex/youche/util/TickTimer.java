/*
 * Relays countdown callbacks to a handler: each tick becomes message what 1 carrying the remaining
 * milliseconds as a Long, and the finish becomes an empty message what 2.
 */
package com.sydenex.youche.util;

import android.os.Handler;
import android.os.Message;

public class TickTimer extends CountDownTimer {

	private Handler handler2;

	public TickTimer(long millisInFuture, long countDownInterval,
			Handler handler2) {
		super(millisInFuture, countDownInterval);
		this.handler2 = handler2;
	}

	@Override
	public void onFinish() {
		handler2.sendEmptyMessage(2);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Message message2 = new Message();
		message2.obj = new Long(millisUntilFinished);
		message2.what = 1;
		handler2.sendMessage(message2);
	}

}
