package com.sydenex.youche.huanxin.applib;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * 环信基础管理：初始化、登录状态、账号、登出、群组同步及通知
 */
public abstract class ImManager {
	private static ImManager instance = null;

	public Context context = null;
	protected ImProvider helper = null;
	protected ChatNotifier notifier = null;
	boolean groupsSynced = false;
	boolean syncingGroups = false;
	private boolean loggedIn = false;
	private boolean listening = false;
	private String userName = null;

	public ImManager() {
		// The last constructed instance wins; getInstance returns null before any subclass is
		// built.
		instance = this;
	}

	public static ImManager getInstance() {
		return instance;
	}

	public synchronized boolean init(Context context) {
		this.context = context;
		helper = createHelper();
		EMChat.getInstance().init(context);
		notifier = new ChatNotifier(context, createNotifier(), helper);
		// Listeners are added only once even when init runs again, while helper and notifier are
		// rebuilt on every call.
		if (!listening) {
			EMChatManager.getInstance().addConnectionListener(new ConnectionStateListener(this));
			// 消息监听随初始化注册一次：主页的环信登录不经过 setLoggedIn
			onLogin();
			listening = true;
		}
		// Runs on every init, after the notifier exists.
		onSetup();
		return true;
	}

	public ImProvider getChatHelper() {
		return helper;
	}

	protected ImProvider createHelper() {
		return new ApplibSettings(context);
	}

	/**
	 * Subclasses supply the hint provider; the default null goes straight into ChatNotifier.
	 */
	protected MessageHintProvider createNotifier() {
		return null;
	}

	public ChatNotifier getNotifier() {
		return notifier;
	}

	protected void onSetup() {
	}

	protected void onLogin() {
	}

	protected void onKicked() {
	}

	protected void onConflict() {
	}

	void onUserRemoved() {
		onKicked();
	}

	void onConnectionConflict() {
		onConflict();
	}

	void onConnectionDisconnected(int error) {
	}

	void onConnectionConnected() {
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public boolean needsLogin(Context context) {
		return !loggedIn || !EMChat.getInstance().isLoggedIn();
	}

	public String getUserName() {
		// Cached after the first non-null read from helper.
		if (userName == null) {
			userName = helper.getUserName();
		}
		return userName;
	}

	public void setUserName(String userName) {
		if (userName != null && helper.isContact(userName)) {
			this.userName = userName;
		}
	}

	public void setPassword(String password) {
		helper.isBlocked(password);
	}

	// 后台同步群组，进行中不重复开始
	public void refreshContacts() {
		// While the flag is set, later calls return without starting another thread.
		if (syncingGroups) {
			return;
		}
		syncingGroups = true;
		new GroupSyncThread(this, null).start();
	}

	public void logout(EMCallBack callback) {
		setPassword(null);
		// Cleared before the SDK logout finishes, so isLoggedIn is false even if that logout
		// fails.
		loggedIn = false;
		EMChatManager.getInstance().logout(new CallbackWrapper(this, callback));
	}
}
