/*
 * Handles the reply to the top button's request. A status of 0 shows a success toast and removes
 * the chat id through UserPrefsHelper.removeChatSetting, undoing what NoNotifySettingCallback
 * adds. Non-zero statuses and error reports are ignored.
 */
package com.sydenex.youche.activity.popup;

import android.widget.Toast;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

class NotifySettingCallback implements DataListener {

	final MessagePopupWindow popup;

	private final String chatId;

	NotifySettingCallback(MessagePopupWindow popup, String chatId) {
		this.popup = popup;
		this.chatId = chatId;
	}

	@Override
	public void getDataErrorListener(String error, boolean timeout) {
	}

	@Override
	public void getDataSucceedListener(JSONObject data) {
		// A missing or non-numeric status makes getInt throw a JSONException, which is only
		// printed.
		try {
			if (data.getInt("status") == 0) {
				ToastUtil.showToast(popup.context, "设置成功", Toast.LENGTH_SHORT);
				UserPrefsHelper.removeChatSetting(chatId, popup.context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
