package com.sydenex.youche.huanxin.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 发送中的图片每 500 毫秒查看一次状态，结束后停止计时
 */
class ProgressTimerTask extends TimerTask {
	final MessageAdapter owner;
	private final MessageViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	ProgressTimerTask(MessageAdapter adapter, MessageViewHolder holder, EMMessage message, Timer timer) {
		owner = adapter;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		// A TimerTask runs on the timer's own thread, so the status check and view changes are
		// posted to the UI thread.
		owner.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (message.status == EMMessage.Status.SUCCESS) {
					holder.progress.setVisibility(View.GONE);
					holder.text.setVisibility(View.GONE);
					// Cancelling ends the polling; without it the task keeps firing every period.
					timer.cancel();
				} else if (message.status == EMMessage.Status.FAIL) {
					holder.progress.setVisibility(View.GONE);
					holder.text.setVisibility(View.GONE);
					holder.failIcon.setVisibility(View.VISIBLE);
					Toast.makeText(owner.activity, "图片发送失败", Toast.LENGTH_SHORT).show();
					timer.cancel();
				} else {
					holder.progress.setVisibility(View.VISIBLE);
					holder.text.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
