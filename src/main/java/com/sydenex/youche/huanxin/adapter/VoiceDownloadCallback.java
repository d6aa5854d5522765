package com.sydenex.youche.huanxin.adapter;

import android.view.View;

import com.easemob.EMCallBack;

/**
 * 收到的语音下载结束后隐藏进度并刷新列表
 */
class VoiceDownloadCallback implements EMCallBack {
	final MessageAdapter owner;
	private final MessageViewHolder holder;

	VoiceDownloadCallback(MessageAdapter adapter, MessageViewHolder holder) {
		owner = adapter;
		this.holder = holder;
	}

	/**
	 * Success and error end the same way: the spinner hides and the list redraws with the
	 * message's new status.
	 */
	private void finish() {
		owner.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// INVISIBLE keeps the spinner's space, so the row layout does not shift.
				holder.progress.setVisibility(View.INVISIBLE);
				owner.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onSuccess() {
		finish();
	}

	@Override
	public void onError(int code, String error) {
		finish();
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
