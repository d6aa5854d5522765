package com.sydenex.youche.huanxin.adapter;

import android.widget.Toast;

import com.easemob.chat.EMMessage;

/**
 * 发送结果出来后在界面线程刷新，失败时提示
 */
class BrandScrollListener implements Runnable {
	final MessageAdapter owner;
	private final EMMessage message;
	private final MessageViewHolder holder;

	BrandScrollListener(MessageAdapter adapter, EMMessage message, MessageViewHolder holder) {
		owner = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {
		// The status is checked when the task runs, not when it was created.
		if (message.status == EMMessage.Status.FAIL) {
			Toast.makeText(owner.activity, "消息发送失败", Toast.LENGTH_SHORT).show();
		}
		// The list redraws on success too, so the row's status changes either way.
		owner.notifyDataSetChanged();
	}
}
