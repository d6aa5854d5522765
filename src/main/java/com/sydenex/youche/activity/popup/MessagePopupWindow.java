/*
 * A popup anchored at the bottom, with three buttons for one chat's message alert setting. The top
 * button sends a "/user/chat/set" request with no chat_setting value, and the middle one sends it
 * with chat_setting "1". Each button's listener sends its request and dismisses the popup at once.
 * When the reply's status is 0, the matching callback shows a success toast and removes or adds
 * the chat id in UserPrefsHelper's stored chat settings. The bottom button and taps above the
 * buttons only close the popup.
 */
package com.sydenex.youche.activity.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.BeanPostFriend;
import com.sydenex.youche.util.UserPrefsHelper;

public class MessagePopupWindow extends PopupWindow {

	/**
	 * Read by the reply callbacks for toasts and preferences, which can arrive after the popup has
	 * been dismissed.
	 */
	Context context;
	private TextView notifyView;
	private TextView noNotifyView;
	private TextView cancelView;

	/**
	 * Kept as a field so the touch listener can find the top edge of the button container.
	 */
	View contentView;

	public MessagePopupWindow(Context context, String chatId) {
		super(context);

		this.context = context;
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.layout_two_button, null);

		notifyView = (TextView) contentView
				.findViewById(R.id.popup_two_button_top);
		notifyView.setText("接收消息并提醒");
		notifyView.setOnClickListener(new NotifyClickListener(this, chatId));

		noNotifyView = (TextView) contentView
				.findViewById(R.id.popup_two_button_center);
		noNotifyView.setText("接收消息不提醒");
		noNotifyView.setOnClickListener(new NoNotifyClickListener(this, chatId));

		cancelView = (TextView) contentView
				.findViewById(R.id.popup_two_button_bottom);
		cancelView.setOnClickListener(new DismissClickListener(this));

		this.setContentView(contentView);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimationPreview);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// Touches on the content view go to TouchDismissListener, which closes the popup only for
		// taps released above the buttons.
		contentView.setOnTouchListener(new TouchDismissListener(this));
	}

	void requestNotify(String chat_id) {
		BeanPostFriend getNewFriends = new BeanPostFriend();
		getNewFriends.setActionName("/user/chat/set");
		getNewFriends.setChat_type("2");
		getNewFriends.setToken(UserPrefsHelper.getLastToken(context));
		getNewFriends.setChat_id(chat_id);
		ApiRequests.sendRequest(getNewFriends, 3,
				new NotifySettingCallback(this, chat_id), context);
	}

	final void requestNoNotify(String chat_id) {
		BeanPostFriend getNewFriends = new BeanPostFriend();
		getNewFriends.setActionName("/user/chat/set");
		getNewFriends.setToken(UserPrefsHelper.getLastToken(context));
		getNewFriends.setChat_type("2");
		getNewFriends.setChat_id(chat_id);
		getNewFriends.setChat_setting("1");
		ApiRequests.sendRequest(getNewFriends, 1,
				new NoNotifySettingCallback(this, chat_id), context);
	}

	/**
	 * Shows the popup across the bottom of the window that holds the anchor, with no offset.
	 */
	public void showAt(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
