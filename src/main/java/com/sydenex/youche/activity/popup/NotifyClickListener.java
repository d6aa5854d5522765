/*
 * Top button: it sends the request with no chat_setting for the bound chat id and closes the popup
 * at once; NotifySettingCallback handles the reply.
 */
package com.sydenex.youche.activity.popup;

import android.view.View;

class NotifyClickListener implements View.OnClickListener {

	final MessagePopupWindow popup;

	private final String chatId;

	NotifyClickListener(MessagePopupWindow popup, String chatId) {
		this.popup = popup;
		this.chatId = chatId;
	}

	@Override
	public void onClick(View v) {
		popup.requestNotify(chatId);
		popup.dismiss();
	}
}
