package com.sydenex.youche.huanxin.adapter;

import android.view.View;

import com.sydenex.youche.ui.MainUtil;

/**
 * 单聊中点击对方头像打开对方资料
 */
class ModelItemClickListener implements View.OnClickListener {
	final MessageAdapter owner;

	ModelItemClickListener(MessageAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		// Opens the profile by the adapter's startTime, not by anything in the tapped message.
		MainUtil.gotoUserInfo(owner.activity, owner.startTime);
	}
}
