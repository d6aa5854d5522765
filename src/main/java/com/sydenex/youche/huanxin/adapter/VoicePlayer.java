package com.sydenex.youche.huanxin.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

/**
 * 点击语音消息播放，再次点击同一条停止；同一时间只播放一条
 */
public class VoicePlayer implements View.OnClickListener {
	/**
	 * Static, so one clip at a time plays across every row and adapter.
	 */
	public static boolean isPlaying = false;
	public static MediaPlayer player = null;
	private static VoicePlayer current = null;

	private final EMMessage message;
	private final ImageView voiceIcon;
	private final ImageView unreadIcon;
	private final MessageAdapter adapter;
	private final Activity activity;
	private AnimationDrawable voiceAnimation = null;

	public VoicePlayer(EMMessage message, ImageView voiceIcon, ImageView unreadIcon, MessageAdapter adapter,
			Activity activity) {
		this.message = message;
		this.voiceIcon = voiceIcon;
		this.unreadIcon = unreadIcon;
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying && current != null) {
			// chatKey holds the id of the playing message, so a tap on the playing row only stops
			// it; a tap elsewhere stops the old clip and goes on.
			boolean same = message.getMsgId().equals(((ChatActivity) activity).chatKey);
			current.stopPlayVoice();
			if (same) {
				return;
			}
		}
		String path = ((VoiceMessageBody) message.getBody()).getLocalUrl();
		// A sent voice is already local; a received one plays only once its download reached
		// SUCCESS.
		if (message.direct == EMMessage.Direct.SEND) {
			playVoice(path);
		} else if (message.status == EMMessage.Status.SUCCESS) {
			playVoice(path);
		} else if (message.status == EMMessage.Status.INPROGRESS) {
			Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
		} else if (message.status == EMMessage.Status.FAIL) {
			Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
			EMChatManager.getInstance().asyncFetchMessage(message);
		}
	}

	private void playVoice(String filePath) {
		// A missing path or file does nothing and leaves the playing state as it was.
		if (filePath == null || !new File(filePath).exists()) {
			return;
		}
		((ChatActivity) activity).chatKey = message.getMsgId();
		player = new MediaPlayer();
		try {
			player.setDataSource(filePath);
			player.prepare();
			// The natural end runs the same stop as a tap: player released, icon reset.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayVoice();
				}
			});
			// Playing state is set only after prepare succeeds; if prepare throws, isPlaying stays
			// false.
			isPlaying = true;
			current = this;
			player.start();
			showAnimation();
			// 收到的语音播放后视为已听
			if (message.direct == EMMessage.Direct.RECEIVE) {
				if (unreadIcon != null) {
					unreadIcon.setVisibility(View.INVISIBLE);
				}
				// Flagged before the call, so a failed ack is not sent again on a later play.
				if (!message.isAcked) {
					message.isAcked = true;
					try {
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showAnimation() {
		voiceIcon.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.anim.voice_from_icon
				: R.anim.voice_to_icon);
		// The voice icon anim resources must be animation lists, or this cast fails.
		voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
		voiceAnimation.start();
	}

	void stopPlayVoice() {
		if (voiceAnimation != null) {
			voiceAnimation.stop();
		}
		voiceIcon.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.drawable.chatfrom_voice_playbutton
				: R.drawable.chatto_voice_playbutton);
		// release frees the player; null lets the next play build a fresh one.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		isPlaying = false;
		current = null;
		((ChatActivity) activity).chatKey = null;
		// The list redraws after every stop, including a natural end.
		adapter.notifyDataSetChanged();
	}
}
