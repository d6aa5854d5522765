/*
 * CommentTextFormatter attaches this to the reply-target span in non-zero modes. A click sends the
 * comment's updateTime and model values to MainUtil.gotoUserInfo, the same call
 * ReplyUserClickListener makes.
 */
package com.sydenex.youche.view.util;

import android.view.View;

import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.ui.MainUtil;

class TargetUserClickListener implements View.OnClickListener {
	final CommentTextFormatter formatter;
	private final CarDetail reply;

	TargetUserClickListener(CommentTextFormatter formatter2, CarDetail comments) {
		formatter = formatter2;
		reply = comments;
	}

	public void onClick(View view) {
		MainUtil.gotoUserInfo(formatter.context, reply.getUpdateTime(), reply.getModel(), "");
	}
}
