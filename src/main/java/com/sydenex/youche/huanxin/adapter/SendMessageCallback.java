package com.sydenex.youche.huanxin.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * 发送结束（成功或失败）后刷新该行
 */
class SendMessageCallback implements EMCallBack {
	final MessageAdapter owner;
	private final EMMessage message;
	private final MessageViewHolder holder;

	SendMessageCallback(MessageAdapter adapter, EMMessage message, MessageViewHolder holder) {
		owner = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		// Success and error take the same path; the message's status is what tells them apart.
		owner.refreshItemOnUi(message, holder);
	}

	@Override
	public void onError(int code, String error) {
		owner.refreshItemOnUi(message, holder);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
