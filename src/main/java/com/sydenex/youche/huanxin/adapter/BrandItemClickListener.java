package com.sydenex.youche.huanxin.adapter;

import android.view.View;

import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.util.UserPrefsHelper;

/**
 * 点击自己的头像打开自己的资料
 */
class BrandItemClickListener implements View.OnClickListener {
	final MessageAdapter owner;

	BrandItemClickListener(MessageAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		// Uses the stored profile, so the same own page opens whichever row was tapped.
		MainUtil.gotoUserInfo(owner.activity, UserPrefsHelper.getDetailInfo(owner.activity).getSaleTime());
	}
}
