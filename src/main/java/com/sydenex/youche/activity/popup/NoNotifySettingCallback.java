/*
 * Handles the reply to the chat_setting "1" request. On status 0 it shows a success toast and adds
 * the chat id through UserPrefsHelper.addChatSetting. Other statuses and error reports do nothing.
 */
package com.sydenex.youche.activity.popup;

import android.widget.Toast;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

class NoNotifySettingCallback implements DataListener {

	final MessagePopupWindow popup;

	private final String chatId;

	NoNotifySettingCallback(MessagePopupWindow popup, String chatId) {
		this.popup = popup;
		this.chatId = chatId;
	}

	@Override
	public void getDataErrorListener(String error, boolean timeout) {}

	@Override
	public void getDataSucceedListener(JSONObject data) {
		// A reply without an integer "status" throws a JSONException, which is only printed.
		try {
			if (data.getInt("status") == 0) {
				ToastUtil.showToast(popup.context, "设置成功", Toast.LENGTH_SHORT);
				UserPrefsHelper.addChatSetting(chatId, popup.context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
