package com.sydenex.youche.huanxin.applib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import com.sydenex.youche.R;
import com.easemob.chat.EMMessage;

/**
 * 新消息通知：状态栏通知、提示音与震动，按消息提醒设置
 */
public class ChatNotifier {
	/**
	 * One id for every chat notification, so each new one replaces the last; it is also the
	 * PendingIntent request code.
	 */
	private static final int NOTIFY_ID = 341;
	private static final String CHANNEL_ID = "chat";

	private final Context context;
	private final MessageHintProvider hintProvider;
	private final ImProvider settings;
	/**
	 * Starting at 0 lets the first tone through; later ones are at least 1000 ms apart.
	 */
	private long lastNotifyTime = 0;

	ChatNotifier(Context context, MessageHintProvider hintProvider, ImProvider settings) {
		this.context = context;
		this.hintProvider = hintProvider;
		this.settings = settings;
	}

	/**
	 * 状态栏显示新消息，label 为发送者或群名
	 */
	public void showNotification(EMMessage message, String label) {
		// 消息提醒关闭或免打扰时不通知
		if (settings.isMuted() || !settings.isConnected()) {
			return;
		}
		String text = hintProvider.getDigestWithLabel(message, label);
		// A null or empty digest means no notification, no tone and no vibration.
		if (text == null || text.equals("")) {
			return;
		}
		Intent intent = hintProvider.getIntent(message);
		// Required to start an activity from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The same request code with FLAG_UPDATE_CURRENT swaps in the newest message's intent;
		// FLAG_IMMUTABLE is required from API 31.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels are required from API 26; creating an existing channel again keeps the user's
		// settings for it.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.logo)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(text).setTicker(text).setWhen(System.currentTimeMillis())
				.setAutoCancel(true).setContentIntent(pendingIntent);
		manager.notify(NOTIFY_ID, builder.build());
		vibrateAndPlayTone();
	}

	/**
	 * 当前聊天收到的消息只提示音与震动
	 */
	public void notifyCurrentChat(EMMessage message) {
		if (!settings.isMuted() && settings.isConnected()) {
			vibrateAndPlayTone();
		}
	}

	/**
	 * 其他会话的消息显示通知
	 */
	public void notifyOtherChat(EMMessage message, String label) {
		// Same rules as showNotification: muted, disconnected or an empty digest shows nothing.
		showNotification(message, label);
	}

	private void vibrateAndPlayTone() {
		// 一秒内的多条消息只提示一次
		if (System.currentTimeMillis() - lastNotifyTime < 1000) {
			return;
		}
		lastNotifyTime = System.currentTimeMillis();
		if (settings.isGroupsLoaded()) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				// Wait 0 ms, buzz 180, pause 80, buzz 120; -1 plays the pattern once.
				vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
			}
		}
		if (settings.isAutoLoginEnabled()) {
			Ringtone ringtone = RingtoneManager.getRingtone(context,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (ringtone != null) {
				ringtone.play();
			}
		}
	}
}
