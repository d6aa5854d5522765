/*
 * Supplies fixed chat settings to the base settings class: never muted, never removed, the app's
 * package name as password, and logout calls clear on the session helper.
 */
package com.sydenex.youche.huanxin.notification;

import android.content.Context;

import com.sydenex.youche.huanxin.applib.ApplibSettings;
import com.sydenex.youche.huanxin.session.ChatSessionHelper;

/**
 * 环信设置
 */
public class ChatHelper extends ApplibSettings {

	public ChatHelper(Context context) {
		super(context);
	}
	/**
	 * 是否免打扰
	 */
	@Override
	public boolean isMuted() {
		return false;
	}
	

	@Override
	public String getPassword() {
		return context.getPackageName();
	}

	@Override
	public boolean isAccountRemoved() {
		return false;
	}
	public void logout(){
		ChatSessionHelper.getInstance(context).clear();
	}

}
