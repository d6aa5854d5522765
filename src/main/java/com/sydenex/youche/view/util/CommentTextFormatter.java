/*
 * Turns a comment CarDetail into clickable, emoji-rendered text in a TextView. In mode 0 the text
 * holds only a reply prefix and the target's model value. In any other mode it is the commenter's
 * series value, an optional reply prefix and model value, a full-width colon and the comment's
 * name value. Name spans open user pages through small listener classes, the remaining text gets a
 * CommentClickListener span, and SmileUtils turns emoji codes into images.
 */
package com.sydenex.youche.view.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.view.dialog.CommentActionPopup;
import com.sydenex.youche.view.dialog.DynamicActionListener;

public class CommentTextFormatter
{

	int spanStart;
	int spanEnd;
	boolean clickable;
	Context context;
	LoadingHandler helper;
	private CommentActionPopup popup;
	private int mode;

	public CommentTextFormatter(Context context2, int mode2) {
		spanStart = -1;
		spanEnd = -1;
		clickable = false;
		mode = 0;
		context = context2;
		helper = new LoadingHandler(context);
		popup = new CommentActionPopup(context);
		mode = mode2;
	}

	final void showPopup(View view, String content, long id, long dynamic_id, long answer_id,
			long uid, long publisher, DynamicActionListener listener, int position,
			boolean enterDetail) {
		popup.showMenu(position, mode, content, id, dynamic_id, answer_id, uid, publisher,
				listener, enterDetail);
		// Gravity 17 is Gravity.CENTER, so the popup is centred in the window that holds the view.
		popup.showAtLocation(view, 17, 0, 0);
	}

	public void bindCommentText(CarDetail comments, TextView contentView, long dyid, long answerId,
			DynamicActionListener listener, int position) {
		bindCommentTextInteractive(comments, contentView, dyid, answerId, listener, position, false);
	}

	/**
	 * 评论文本，用户名与回复对象可点击
	 * 
	 * @param comments
	 * @param contentView
	 * @param dyid
	 * @param answerId
	 * @param listener
	 * @param position
	 * @param enterDetail
	 */
	public void bindCommentTextInteractive(CarDetail comments, TextView contentView, long dyid,
			long answerId, DynamicActionListener listener, int position, boolean enterDetail) {
		// Returns without touching the TextView when createTime is below 1 or series is empty, so
		// a reused TextView keeps whatever text it showed before.
		if (comments == null || comments.getCreateTime() < 1 || comments.getSeries().equals("")) {

			return;
		}
		String content = "";

		int replyEnd = 0;
		int headerEnd;
		String commentType = "";

		// Mode 0 example: with updateTime above 0 and model "Wang", content is the two-character
		// prefix plus "Wang", so replyEnd is 2 and headerEnd is 6. Without a reply, content stays
		// empty and headerEnd is 0.
		if (mode == 0) {
			if (comments.getUpdateTime() > 0) {
				content = content + "回复";
				replyEnd = content.length();
				content = content + comments.getModel();
				headerEnd = content.length();

			} else {
				headerEnd = content.length();

			}
		} else {
			// Example: series "Li", model "Wang", name "hi" and updateTime above 0 give "Li", the
			// prefix, "Wang", a colon and "hi". Here replyEnd is 4 and headerEnd is 8.
			commentType = comments.getSeries();
			if (comments.getUpdateTime() > 0) {
				commentType = commentType + "回复";
				replyEnd = commentType.length();
				commentType = commentType + comments.getModel();
				headerEnd = commentType.length();
			} else {
				headerEnd = commentType.length();
			}
			content = commentType + "：" + comments.getName();
		}
		SpannableString fmtText = new SpannableString(content);

		// 查看我的评论
		if (mode == 0) {
			// For the example above, the mode 0 link covers 2 to 6, exactly the model text.
			if (comments.getUpdateTime() > 0) {
				fmtText.setSpan(new ClickListenerSpan(new ReplyUserClickListener(this, comments),
						context, true), replyEnd, replyEnd + comments.getModel().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			// 查看评论列表
			if (comments.getUpdateTime() > 0) {
				fmtText.setSpan(new ClickListenerSpan(new CommentUserClickListener(this, comments),
						context, true), 0, comments.getSeries().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The target span runs one character past the model to cover the colon. In the
				// example it covers 4 to 9 and overlaps the message span, which starts at 8.
				fmtText.setSpan(new ClickListenerSpan(new TargetUserClickListener(this, comments),
						context, true), replyEnd, replyEnd + 1 + comments.getModel().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// Without a reply, the user span covers the series and its colon, for example 0 to
				// 3 for "Li".
				fmtText.setSpan(new ClickListenerSpan(new UserInfoClickListener(this, comments),
						context, true), 0, comments.getSeries().length() + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		ClickListenerSpan msgSpan = new ClickListenerSpan(new CommentClickListener(this, listener,
				comments, dyid), context, false);
		// The message span covers everything after the header. In mode 0 it is empty, because
		// headerEnd equals the content length.
		fmtText.setSpan(msgSpan, headerEnd, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Emoji replacement runs on the same spannable after the click spans are set.
		SmileUtils.addSmiles(context, fmtText);
		contentView.setText(fmtText);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		// Only non-zero modes get the touch listener, which carries the ids, position and flag
		// that showPopup needs.
		if (mode != 0) {
			contentView.setOnTouchListener(new LongPressTouchListener(this, comments, dyid,
					answerId, listener, position, enterDetail));
		}
		return;
	}

}
