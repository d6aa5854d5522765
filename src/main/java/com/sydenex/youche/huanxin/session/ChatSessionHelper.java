package com.sydenex.youche.huanxin.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 聊天会话的本地账号信息，退出登录时清除
 */
public class ChatSessionHelper {
	private static ChatSessionHelper instance = null;
	private final Context context;

	private ChatSessionHelper(Context context) {
		// The application context is kept so the singleton holds no activity alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized ChatSessionHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ChatSessionHelper(context);
		}
		return instance;
	}

	// 清除保存的环信账号与密码
	public void clear() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// commit writes synchronously, so both keys are gone when clear returns.
		editor.remove("username").remove("pwd").commit();
	}
}
