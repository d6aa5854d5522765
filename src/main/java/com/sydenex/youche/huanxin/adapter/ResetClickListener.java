package com.sydenex.youche.huanxin.adapter;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.huanxin.applib.AlertDialog;
import com.easemob.chat.EMMessage;

/**
 * 点击发送失败图标：确认后重发（请求码 文字 5，语音 6，图片 7）
 */
class ResetClickListener implements View.OnClickListener {
	final MessageAdapter owner;
	private final int position;
	private final EMMessage message;

	ResetClickListener(MessageAdapter adapter, int position, EMMessage message) {
		owner = adapter;
		this.position = position;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, AlertDialog.class);
		intent.putExtra("msg", "确认重发该消息？");
		// The position goes with the dialog so its result can name the message to resend.
		intent.putExtra("position", position);
		// Each type has its own request code; any other type opens no dialog at all.
		if (message.getType() == EMMessage.Type.TXT) {
			owner.activity.startActivityForResult(intent, 5);
		} else if (message.getType() == EMMessage.Type.VOICE) {
			owner.activity.startActivityForResult(intent, 6);
		} else if (message.getType() == EMMessage.Type.IMAGE) {
			owner.activity.startActivityForResult(intent, 7);
		}
	}
}
