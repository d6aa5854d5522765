package com.sydenex.youche.huanxin.adapter;

import android.view.View;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * 收到的图片下载中显示百分比，下载完成后刷新列表显示图片
 */
class ImageDownloadCallback implements EMCallBack {
	final MessageAdapter owner;
	private final EMMessage message;
	private final MessageViewHolder holder;

	ImageDownloadCallback(MessageAdapter adapter, EMMessage message, MessageViewHolder holder) {
		owner = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		// The view changes are posted to the UI thread instead of running in the callback itself.
		owner.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				holder.progress.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				owner.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onError(int code, String error) {
	}

	@Override
	public void onProgress(final int progress, String status) {
		// Only image messages show a percentage; other types get no progress text.
		if (message.getType() == EMMessage.Type.IMAGE) {
			owner.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The value is shown as given, e.g. 42 becomes "42%".
					holder.text.setText(progress + "%");
				}
			});
		}
	}
}
