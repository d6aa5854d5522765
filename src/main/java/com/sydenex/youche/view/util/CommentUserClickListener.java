/*
 * Calls MainUtil.gotoUserInfo with the comment's createTime and series values and an empty last
 * argument. CommentTextFormatter attaches it over the leading series text of a reply.
 */
package com.sydenex.youche.view.util;

import android.view.View;

import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.ui.MainUtil;

class CommentUserClickListener implements View.OnClickListener {
	final CommentTextFormatter formatter;
	private final CarDetail reply;

	CommentUserClickListener(CommentTextFormatter formatter2, CarDetail comments) {
		formatter = formatter2;
		reply = comments;
	}

	public void onClick(View view) {
		MainUtil.gotoUserInfo(formatter.context, reply.getCreateTime(), reply.getSeries(), "");
	}
}
