package com.sydenex.youche.huanxin.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.EMCallBack;

/**
 * 图片上传：显示百分比，结束后隐藏进度，失败显示重发图标
 */
class UploadMessageCallback implements EMCallBack {
	final MessageAdapter owner;
	private final MessageViewHolder holder;

	UploadMessageCallback(MessageAdapter adapter, MessageViewHolder holder) {
		owner = adapter;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		// Every view change is posted to the UI thread instead of running in the callback itself.
		owner.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				holder.progress.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onError(int code, String error) {
		owner.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				holder.progress.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				holder.failIcon.setVisibility(View.VISIBLE);
				Toast.makeText(owner.activity, "图片发送失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onProgress(final int progress, String status) {
		// Progress may post many times; each post only rewrites the text, e.g. "75%".
		owner.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				holder.text.setText(progress + "%");
			}
		});
	}
}
