package com.sydenex.youche.huanxin.adapter;

import android.view.View;

import com.sydenex.youche.ui.MainUtil;
import com.easemob.chat.EMMessage;

/**
 * 群聊中点击发送者头像，按消息带的 userid/username 打开其资料
 */
class SearchTextWatcher implements View.OnClickListener {
	final MessageAdapter owner;
	private final EMMessage message;

	SearchTextWatcher(MessageAdapter adapter, EMMessage message) {
		owner = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		try {
			// userid must hold a number; a missing attribute or non-numeric id lands in the catch
			// and the click does nothing.
			MainUtil.gotoUserInfo(owner.activity, Long.parseLong(message.getStringAttribute("userid")),
					message.getStringAttribute("username"), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
