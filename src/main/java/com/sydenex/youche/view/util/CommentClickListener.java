/*
 * Click handler for a comment. Only when LoginGuard.checkLogin returns true for the formatter's
 * context does it hand the comment and its id to the DynamicActionListener through cilckComment;
 * otherwise the click does nothing here.
 */
package com.sydenex.youche.view.util;

import android.view.View;

import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.view.dialog.DynamicActionListener;

class CommentClickListener implements View.OnClickListener {

	private final long commentId;

	private final CarDetail comment;

	private final DynamicActionListener adapter;
	/**
	 * Only its context is read, for the login check.
	 */
	final CommentTextFormatter holder;

	CommentClickListener(CommentTextFormatter holder,
			DynamicActionListener adapter, CarDetail comment, long commentId) {

		this.holder = holder;

		this.adapter = adapter;

		this.comment = comment;

		this.commentId = commentId;

	}

	@Override
	public void onClick(View v) {

		if (LoginGuard.checkLogin(holder.context))
		{
			adapter.cilckComment(this.comment, this.commentId);
		}
	}

}
