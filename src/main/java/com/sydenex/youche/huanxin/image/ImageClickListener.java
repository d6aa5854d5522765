/*
 * Click handler for a loaded chat image: it opens the photo viewer with either a Uri for the
 * thumbnail file or the remote path, first marking a received, unacknowledged message as read.
 */
package com.sydenex.youche.huanxin.image;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sydenex.youche.activity.DyanmicPhotoListShowActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.io.File;

class ImageClickListener implements View.OnClickListener {

	final ImageLoadTask task;
	
	ImageClickListener(ImageLoadTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(View v) {
		if (task.localPath != null) {
			Intent intent = new Intent(task.activity, DyanmicPhotoListShowActivity.class);
			intent.putExtra("huanxin", true);
			// The Uri is built from the thumbnail file, not from the full local image.
			File file = new File(task.thumbnailPath);
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				intent.putExtra("uri", uri);
            } else {
                // Without a thumbnail on disk the viewer gets only the remote path.
                intent.putExtra("remotepath", task.remotePath);
            }
			
			task.message.getChatType();
			EMMessage.ChatType type = EMMessage.ChatType.Chat;
            // 设置为已读
            if (task.message != null && task.message.direct == EMMessage.Direct.RECEIVE && !task.message.isAcked) {
                 // The flag is set before the read ack is sent, so a failing ack is only logged
                 // and is not retried on a later click.
                 task.message.isAcked = true;
              try {
            	  EMChatManager.getInstance().ackMessageRead(task.message.getFrom(), task.message.getMsgId());
              }catch (Exception e) {
            	  e.printStackTrace();
              }
            }
			task.activity.startActivity(intent);
		}
	}

}
