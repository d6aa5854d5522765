/*
 * Middle button: it sends the chat_setting "1" request for the bound chat id, then closes the
 * popup without waiting; NoNotifySettingCallback handles the reply.
 */
package com.sydenex.youche.activity.popup;

import android.view.View;

class NoNotifyClickListener implements View.OnClickListener {

	final MessagePopupWindow popup;

	private final String chatId;

	NoNotifyClickListener(MessagePopupWindow popup, String chatId) {
		this.popup = popup;
		this.chatId = chatId;
	}

	@Override
	public void onClick(View v) {
		popup.requestNoNotify(chatId);
		popup.dismiss();
	}
}
