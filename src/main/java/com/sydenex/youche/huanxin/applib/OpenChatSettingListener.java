/*
 * Click handler that opens MessageChatSettingActivity with the chat title and user id as the
 * user_name and user_id extras, started for a result with request code 10.
 */
package com.sydenex.youche.huanxin.applib;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.ui.message.MessageChatSettingActivity;

class OpenChatSettingListener implements View.OnClickListener {

	final ChatActivity activity;
	
	OpenChatSettingListener(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(ChatActivity.instance, MessageChatSettingActivity.class);
		intent.putExtra("user_name", activity.chatTitle);
		intent.putExtra("user_id", activity.chatUserId);
		activity.startActivityForResult(intent, 10);

	}

}
