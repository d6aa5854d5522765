package com.sydenex.youche.huanxin.adapter;

import android.os.Handler;
import android.os.Message;

import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.easemob.chat.EMMessage;

import java.util.List;

/**
 * 0 重新读取会话消息并刷新，1 选中最后一条，2 选中 arg1 行
 */
class MessageHandler extends Handler {
	final MessageAdapter owner;

	MessageHandler(MessageAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			List<EMMessage> list = owner.conversation.getAllMessages();
			// A snapshot array; later changes to the conversation show only after another what 0.
			owner.messages = list.toArray(new EMMessage[list.size()]);
			for (int i = 0; i < owner.messages.length; i++) {
				owner.conversation.getMessage(i); // the SDK marks a message read this way as read
			}
			owner.notifyDataSetChanged();
			break;
		case 1:
			// Guards an empty list, where length - 1 would be -1.
			if (owner.messages.length > 0) {
				((ChatActivity) owner.activity).getMessageList().setSelection(owner.messages.length - 1);
			}
			break;
		case 2:
			((ChatActivity) owner.activity).getMessageList().setSelection(msg.arg1);
			break;
		default:
			break;
		}
	}
}
