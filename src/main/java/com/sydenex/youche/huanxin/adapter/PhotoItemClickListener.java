package com.sydenex.youche.huanxin.adapter;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.ui.message.MessageBacklogActivity;

/**
 * 转发的待办提醒（mt 5）：点击打开待办
 */
class PhotoItemClickListener implements View.OnClickListener {
	final MessageAdapter owner;

	PhotoItemClickListener(MessageAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		// Opens the backlog screen as a whole; nothing from the forwarded message goes along.
		owner.activity.startActivity(new Intent(owner.activity, MessageBacklogActivity.class));
	}
}
