/*
 * Static chat helpers: a short text label for a message based on its type, and checks that
 * external storage is mounted and that an active network exists.
 */
package com.sydenex.youche.huanxin.notification;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

public class ChatUtils {

	/**
	 * 获取消息文字内容
	 */
	public static String getMessageText(EMMessage message, Context context) {
		String ret = "";
		switch (message.getType()) {
		case LOCATION:
			break;
		case IMAGE:
			break;
		case TXT:
			try {
				// A text message with a type attribute yields "[名片]" for "card" and an empty
				// string otherwise. The plain body text comes back only when the attribute lookup
				// throws.
				String type = message.getStringAttribute("type");
				if (type != null)
					ret = type.equals("card") ? "[名片]" : "";
			} catch (EaseMobException e) {
				ret = ((TextMessageBody) message.getBody()).getMessage();
			}
			break;
		case VOICE:
			ret = "[语音]";
			break;
		case FILE:
			break;
		case VIDEO:
			break;
		default:
			System.err.println("error, unknow type");
			ret = "";
			break;
		}
		return ret;
	}

	//是否有sdcard
	public static boolean isSdcardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	//判断网络是否可用
	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {
		// A null context and no active network both give false.
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null) {
				return activeNetworkInfo.isAvailable();
			}
		}
		return false;
	}

}
