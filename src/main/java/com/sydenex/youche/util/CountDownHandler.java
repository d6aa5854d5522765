package com.sydenex.youche.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Locks on the timer, so its callbacks never overlap a start() call.
 */
class CountDownHandler extends Handler {
	final CountDownTimer timer;

	CountDownHandler(CountDownTimer downTimer) {
		this.timer = downTimer;
	}

	@Override
	public void handleMessage(Message msg) {

		synchronized (timer) {

			final long millisLeft = timer.targetTime
					- SystemClock.elapsedRealtime();
			LogUtil.logDebug("MyCountDownTimer", millisLeft + "");
			if (millisLeft <= 0) {
				timer.onFinish();
			} else if (timer.millisInFuture < timer.countDownInterval) {
				// no tick, just delay until done
				sendMessageDelayed(obtainMessage(CountDownTimer.MSG), millisLeft);
			} else {
				final long lastTickStart = SystemClock.elapsedRealtime();
				timer.onTick(millisLeft);

				// take into account user's onTick taking time to execute
				long delay = 0;
				// Interval 1000 with a 300 ms onTick gives a 700 ms delay, keeping ticks on their
				// schedule.
				delay = lastTickStart + timer.countDownInterval
						- SystemClock.elapsedRealtime();

				// special case: user's onTick took more than interval to
				// complete, skip to next interval
				while (delay < 0)
					delay += timer.countDownInterval;

				sendMessageDelayed(obtainMessage(CountDownTimer.MSG), delay);
			}

		}
	}

}
