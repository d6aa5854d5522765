/*
 * CommentTextFormatter attaches this to the reply-target span in mode 0. A click passes the
 * comment's updateTime and model values, which submitComment copies from the reply target, to
 * MainUtil.gotoUserInfo.
 */
package com.sydenex.youche.view.util;

import android.view.View;

import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.ui.MainUtil;

class ReplyUserClickListener implements View.OnClickListener {
	final CommentTextFormatter formatter;
	private final CarDetail reply;

	ReplyUserClickListener(CommentTextFormatter formatter2, CarDetail comments) {
		formatter = formatter2;
		reply = comments;
	}

	public void onClick(View view) {
		MainUtil.gotoUserInfo(formatter.context, reply.getUpdateTime(), reply.getModel(), "");
	}
}
