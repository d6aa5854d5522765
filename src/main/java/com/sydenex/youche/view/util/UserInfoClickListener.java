/*
 * Click handler that calls MainUtil.gotoUserInfo with the formatter's context, the CarDetail's
 * createTime and series, and an empty string.
 */
package com.sydenex.youche.view.util;

import android.view.View;

import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.ui.MainUtil;

class UserInfoClickListener implements View.OnClickListener {

	private final CarDetail user;

	final CommentTextFormatter holder;

	UserInfoClickListener(CommentTextFormatter holder, CarDetail user) {

		this.holder = holder;

		this.user = user;

	}

	@Override
	public void onClick(View v) {
		MainUtil.gotoUserInfo(holder.context, user.getCreateTime(),
				user.getSeries(), "");
	}

}
