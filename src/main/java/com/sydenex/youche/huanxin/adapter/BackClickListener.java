package com.sydenex.youche.huanxin.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sydenex.youche.activity.DyanmicPhotoListShowActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.io.File;

/**
 * 点击图片查看大图，收到的单聊图片同时告知对方已读
 */
class BackClickListener implements View.OnClickListener {
	final MessageAdapter owner;
	private final String localFullSizePath;
	private final EMMessage message;
	private final String remoteDir;

	BackClickListener(MessageAdapter adapter, String localFullSizePath, EMMessage message, String remoteDir) {
		owner = adapter;
		this.localFullSizePath = localFullSizePath;
		this.message = message;
		this.remoteDir = remoteDir;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, DyanmicPhotoListShowActivity.class);
		intent.putExtra("huanxin", true);
		// A local full-size copy is preferred; only when that file is missing does the viewer get
		// the remote path.
		File file = new File(localFullSizePath);
		if (file.exists()) {
			intent.putExtra("uri", Uri.fromFile(file));
		} else {
			intent.putExtra("remotepath", remoteDir);
		}
		// Read acks go only for received, not yet acked, non-group messages.
		if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
				&& message.getChatType() != EMMessage.ChatType.GroupChat) {
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				// Set only after the ack call returns, so a failed ack leaves it false and the
				// next click tries again.
				message.isAcked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The viewer opens whether or not the ack succeeded.
		owner.activity.startActivity(intent);
	}
}
