// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.chat.EMChat): not the real SDK.
// The IM client is kept in this process; see EMChatManager.
package com.easemob.chat;

import android.app.ActivityThread;
import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();

	private Context appContext;
	private boolean debugMode;
	private boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/** The application's context: the one given to init, else the running application. */
	public Context getAppContext() {
		return appContext != null ? appContext : ActivityThread.currentApplication();
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setAppInited() {
		appInited = true;
	}
}
