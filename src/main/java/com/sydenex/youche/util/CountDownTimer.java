package com.sydenex.youche.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown driven by a Handler; ticks are measured against elapsed realtime, so wall-clock
 * changes do not shift it.
 */
public abstract class CountDownTimer {

	/**
	 * Total length of the countdown in millis.
	 */
	long millisInFuture;

	/**
	 * The interval in millis that the user receives callbacks
	 */
	long countDownInterval;

	/**
	 * Elapsed-realtime millis at which the countdown ends.
	 */
	long targetTime;

	/**
	 * @param millisInFuture
	 *            The number of millis in the future from the call to {@link #start()} until the
	 *            countdown is done and {@link #onFinish()} is called.
	 * @param countDownInterval
	 *            The interval along the way to receive {@link #onTick(long)} callbacks.
	 */
	public CountDownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	/**
	 * Cancel the countdown.
	 */
	public void cancel() {
		// Removes only pending messages, so a callback already running still completes.
		handler.removeMessages(MSG);
	}

	/**
	 * Start the countdown.
	 */
	public synchronized final CountDownTimer start() {
		// A zero or negative length finishes at once, synchronously, with no tick.
		if (this.millisInFuture <= 0) {
			onFinish();
		} else {

			// Fixing the end time here means later ticks report the real remaining time, whatever
			// the delays.
			targetTime = SystemClock.elapsedRealtime() + this.millisInFuture;

			Message msg = handler.obtainMessage(MSG);
			// The first tick is posted right away, not after one interval.
			handler.sendMessage(msg);

		}
		return this;
	}

	/**
	 * Callback fired on regular interval.
	 * 
	 * @param millisUntilFinished
	 *            The amount of time until finished.
	 */
	public abstract void onTick(long millisUntilFinished);

	/**
	 * Callback fired when the time is up.
	 */
	public abstract void onFinish();

	static final int MSG = 1;

	/**
	 * The handler binds to the Looper of the thread that constructs the timer.
	 */
	private Handler handler = new CountDownHandler(this);

}
