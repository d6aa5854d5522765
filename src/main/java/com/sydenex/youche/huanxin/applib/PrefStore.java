package com.sydenex.youche.huanxin.applib;

import android.content.Context;

import com.sydenex.youche.util.prefs.PrefsHelper;

/**
 * 消息提醒设置（我的-设置-消息提醒：0 新消息，1 声音，2 震动）
 */
public class PrefStore {
	private static PrefStore instance = null;
	private final Context context;

	private PrefStore(Context context) {
		this.context = context;
	}

	/**
	 * Each call replaces the instance; getInstance returns null until init has run.
	 */
	public static synchronized void init(Context context) {
		instance = new PrefStore(context);
	}

	public static PrefStore getInstance() {
		return instance;
	}

	/**
	 * Returns whatever PrefsHelper gives for reminder 0, unchanged.
	 */
	public Boolean getVibrateAndPlayToneOn() {
		return PrefsHelper.getReminder(0, context);
	}

	public Boolean getPlayToneOn() {
		return PrefsHelper.getReminder(1, context);
	}

	public Boolean getVibrateOn() {
		return PrefsHelper.getReminder(2, context);
	}

	// 没有扬声器设置，空值按开启处理
	public Boolean getSpeakerOn() {
		return null;
	}
}
