/*
 * Drives a comment input bar bound to an existing layout: an EditText, a send button and a
 * three-page emoji grid that can stand in for the soft keyboard. Callers set the answer being
 * commented on with setAnswer and, optionally, a comment to reply to with setReplyTarget. Each of
 * these reloads any draft stored in DraftStore under the answer id and the reply-target id.
 * Listener classes in this package read and write the package-private fields directly: the text
 * watcher saves drafts, the send listener calls submitComment, and ReplyResponseListener finishes
 * the round trip by handing pendingReply to the callback.
 */
package com.sydenex.youche.view.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter.DrawableSpinnerAdapter;
import com.sydenex.youche.adapter.ViewPagerAdapter;
import com.sydenex.youche.huanxin.applib.DraftStore;
import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.BeanDynamicReplay;
import com.sydenex.youche.ui.autocircle.v2.AnswerV2DTO;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

public class CommentPanel
{


	private String draftText = "";
	private String draftHint = "";
	/**
	 * Only 0 has a case in submitComment; with any other value the request goes out without
	 * message id, publisher or reply fields.
	 */
	int replyMode = 0; 
	/**
	 * 说说ID
	 */
	long answerId = -1;
	private View rootView;
	CarDetail replyTo;
	AnswerV2DTO answer;
	Context context;
	ReplyCallback callback;
	/**
	 * 输入框
	 */
	EditText inputEdit;
	TextView sendButton;
	/**
	 * Built by submitComment as a local copy of the new reply; ReplyResponseListener sets the
	 * server id on it before passing it to the callback.
	 */
	CarDetail pendingReply;
	private InputMethodManager inputMethodManager;
	private List emojiNames;
	private ViewPager emojiPager;
	LinearLayout expressionPanel;
	private ImageView emojiToggle;
	/**
	 * Gets message 3 when a submit starts and message 0 when it ends or is abandoned.
	 */
	LoadingHandler progress;

	public CommentPanel(Context context2, LinearLayout view) {
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
		inputMethodManager = (InputMethodManager) context2.getSystemService("input_method");
		context = context2;
		progress = new LoadingHandler(context);

		rootView = view;
		// initViews inflates the emoji pages with context, so context has to be assigned before
		// this call.
		initViews(rootView);
	}

	private void initViews(View root) {
		inputEdit = (EditText) root.findViewById(R.id.et_sendmessage);
		emojiToggle = (ImageView) root.findViewById(R.id.emoji_button);
		sendButton = (TextView) root.findViewById(R.id.btn_send);
		expressionPanel = (LinearLayout) root.findViewById(R.id.ll_face_container);
		emojiPager = (ViewPager) root.findViewById(R.id.vPager);

		// Produces ee_1 through ee_60. The three pages below take 20, 20 and the remaining 20 of
		// them.
		emojiNames = buildEmojiNames(60);

		List pageViews = new ArrayList();
		View view_one = createEmojiPage(1);
		View view_two = createEmojiPage(2);
		View view_three = createEmojiPage(3);
		pageViews.add(view_one);
		pageViews.add(view_two);
		pageViews.add(view_three);

		emojiPager.setAdapter(new ViewPagerAdapter(pageViews));

		// /////////////////////////////// 表情小黄脸 ////////////////////////////////////////

		emojiToggle.setOnClickListener(new ExpressionToggleListener(this));


		// Every text change recolours the send button and saves a draft (see CommentTextWatcher).
		inputEdit.addTextChangedListener(new CommentTextWatcher(this));
		inputEdit.setOnClickListener(new PanelHideClickListener(this));
		sendButton.setOnClickListener(new SubmitCommentClickListener(this));
	}

	/**
	 * Index 1 takes names 0–19, index 2 takes 20–39, and index 3 takes 40 to the end. Any other
	 * index gives a page holding only the delete item. Each page ends with "delete_expression",
	 * which ExpressionItemClickListener treats as backspace, so a page holds 21 items when there
	 * are 60 names.
	 */
	private View createEmojiPage(int index) {
		View view_one = LayoutInflater.from(context).inflate(R.layout.gridview, null);
		ExpandGridView gridview_one = (ExpandGridView) view_one.findViewById(R.id.grid_view);
		List emojipages_one = new ArrayList();
		if (index == 1) {
			emojipages_one.addAll(emojiNames.subList(0, 20));
		} else if (index == 2) {
			emojipages_one.addAll(emojiNames.subList(20, 40));
		} else if (index == 3) {
			emojipages_one.addAll(emojiNames.subList(40, emojiNames.size()));
		}
		emojipages_one.add("delete_expression");
		DrawableSpinnerAdapter adapter = new DrawableSpinnerAdapter(context, 1, emojipages_one);
		gridview_one.setAdapter(adapter);
		gridview_one.setOnItemClickListener(new ExpressionItemClickListener(this, adapter));
		return view_one;
	}

	/**
	 * 显示表情
	 */
	final void showExpressionPanel() {
		expressionPanel.setVisibility(View.VISIBLE);
		// Showing the panel always hides the soft keyboard as well.
		hideKeyboard();
	}

	/**
	 * 请求输入框的输入焦点
	 */
	public void requestInputFocus() {
		inputEdit.requestFocus();
		// toggleSoftInput flips the keyboard's current state rather than forcing it open, so
		// calling this while the keyboard is up can hide it.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void setReplyMode(int mode) {
		replyMode = mode;
	}

	/**
	 * 设置回复谁
	 * 
	 * @param comment
	 */
	public void setReplyTarget(CarDetail comment) {
		// The hint is reset to the fixed prefix first, so a null target leaves the plain prefix;
		// with a target, its series value is appended.
		inputEdit.setHint("回复");
		if (comment != null) {
			replyTo = comment;
			inputEdit.setHint("回复" + replyTo.getSeries());
			// The draft key is the answer id plus the target id. Without an answer nothing is
			// loaded here, and a later setAnswer reads replyTo itself, so either call order ends
			// with the same text.
			if (answer != null) {
				inputEdit.setText(SmileUtils.getSmiledText(context, DraftStore.getDraft(context,
						answer.getId() + "", replyTo.getId() + "")));
				// The cursor goes to the trimmed draft's length, which never exceeds the field's
				// length, so trailing whitespace stays after the cursor.
				moveCursorToEnd(SmileUtils.getSmiledText(context, DraftStore.getDraft(context,
						answer.getId() + "", replyTo.getId() + "")).toString().trim());
			}
		} else {
			// A null target clears replyTo but leaves the current text in the field.
			replyTo = null;
		}
	}

	/**
	 * 回复哪条消息
	 * 
	 * @param item
	 */
	public void setAnswer(AnswerV2DTO item) {
		answer = item;
		if (answer != null) {
			// With no reply target the draft is keyed by the answer id and an empty target id, the
			// same key the watcher and submitComment use.
			String reply_to_id = "";
			if (replyTo != null) {
				reply_to_id = replyTo.getId() + "";
			}
			inputEdit.setText(SmileUtils.getSmiledText(context, DraftStore.getDraft(context,
					answer.getId() + "", reply_to_id)));
			moveCursorToEnd(SmileUtils.getSmiledText(context, DraftStore.getDraft(context,
					answer.getId() + "", reply_to_id)).toString().trim());
		} else {
			// Clearing the text fires CommentTextWatcher, which saves nothing because answer is
			// already null at this point.
			inputEdit.setText("");
		}
	}

	public void setCallback(ReplyCallback cb) {
		// Focus and the keyboard are requested only when an existing callback is replaced, not on
		// the first assignment.
		if (callback != null) {
			requestInputFocus();
		}
		callback = cb;
	}

	/**
	 * Null or empty text leaves the cursor where it is. Callers pass trimmed text so the index
	 * stays within the field.
	 */
	public void moveCursorToEnd(String text) {
		if (inputEdit == null || TextUtils.isEmpty(text))
			return;

		inputEdit.setSelection(text.length());
	}



	/**
	 * Gives ee_1 through ee_counts in order; a count of 0 or less gives an empty list.
	 * createEmojiPage needs at least 40 names for its subList calls.
	 */
	public List buildEmojiNames(int counts) {
		List emojinames = new ArrayList();
		for (int i = 1; i <= counts; i++) {
			emojinames.add("ee_" + i);
		}
		return emojinames;
	}

	public void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	/**
	 * 隐藏表情
	 */
	public void hideExpressionPanel() {
		expressionPanel.setVisibility(View.GONE);
	}

	/**
	 * Builds both the network request and a local CarDetail mirroring the new reply, sends the
	 * trimmed input, then blanks the stored draft for the current answer and target.
	 */
	public void submitComment() {
		// Message 3 goes out before any work. Every path must later send 0, either here or in
		// ReplyResponseListener.
		progress.sendEmptyMessageWhat(3);
		pendingReply = new CarDetail();
		BeanDynamicReplay req = new BeanDynamicReplay();
		req.setToken(UserPrefsHelper.getLastToken(context));
		// When an answer exists, this remark is overwritten further down by detail.getSku().
		pendingReply.setRemark(UserPrefsHelper.getLoginInfo(context).getRemark());
		switch (replyMode) {
		case 0:
			pendingReply.setSeries(UserPrefsHelper.getDetailInfo(context).getBarcode());
			req.setActionName("/msg/qa/comment/");
			// Without an answer nothing is sent, and the loading message is taken back.
			if (answer != null) {
				// Recorded so ReplyResponseListener can pass it to the callback; on other paths it
				// keeps its earlier value.
				answerId = answer.getId();
				Product detail = UserPrefsHelper.getDetailInfo(context);
				req.setMsg_id(answer.getId() + "");
				req.setPublisher(answer.getUid() + "");
				if (replyTo != null) {
					// The target's createTime and series are copied into updateTime and model,
					// which CommentTextFormatter reads to build and link the reply-to part.
					pendingReply.setUpdateTime(replyTo.getCreateTime());
					pendingReply.setModel(replyTo.getSeries());
					req.setReply_com(replyTo.getId() + "");
					req.setReply_id(replyTo.getCreateTime() + "");
					req.setReply_name(replyTo.getSeries());
				}
				// The reply's brand list goes where the comment parser keeps it (CarDetail.images).
				pendingReply.setImages(detail.getVariants());
				// visible is true only when gtin is exactly "seller", while is_seller below is "0"
				// only for "buyer". Any other gtin therefore counts as seller in the request but
				// not here.
				pendingReply.setVisible(detail.getGtin().equals("seller") ? true : false);
				// Takes the first car-info entry, or null when the list is empty.
				pendingReply.setSpec(detail.getCarInfoList().size() > 0 ? detail.getCarInfoList().get(0) : null);
				pendingReply.setCount(detail.getHeight());
				// enabled is true only when width equals 1.
				pendingReply.setEnabled(detail.getWidth() == 1 ? true : false);
				pendingReply.setHot(false);
				pendingReply.setRemark(detail.getSku());
				pendingReply.setStatus(detail.getDepth());
				pendingReply.setOnSale(false);
				req.setIs_seller(UserPrefsHelper.getDetailInfo(context).getGtin().equals("buyer") ? "0" : "1");
			} else {
				progress.sendEmptyMessageWhat(0);
				return;
			}
			break;
		default:
			break;
		}
		req.setContent(inputEdit.getText().toString().trim());
		// The same trimmed text becomes the reply's name, which the formatter shows after the
		// colon.
		pendingReply.setName(inputEdit.getText().toString().trim());
		// The second argument passed to sendRequest is 1. ReplyResponseListener handles the reply
		// and sends the closing progress message.
		ApiRequests.sendRequest(req, 1, new ReplyResponseListener(this), context);
		if (answer != null) {
			String reply_to_id = "";
			if (replyTo != null) {
				reply_to_id = replyTo.getId() + "";
			}
			// The draft is cleared as soon as the request is sent, before the server answers, so a
			// failed send loses the stored text.
			DraftStore.saveDraft(context, answer.getId() + "", reply_to_id, "");
		}

	}

}
