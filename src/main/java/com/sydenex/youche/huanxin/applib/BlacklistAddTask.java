/*
 * Worker-thread job that adds one user to the chat SDK blacklist and then hands the outcome to the
 * UI thread as BlacklistAddSuccess or BlacklistAddFailure, each of which dismisses the same
 * progress dialog.
 */
package com.sydenex.youche.huanxin.applib;

import android.app.ProgressDialog;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

class BlacklistAddTask implements Runnable {

	private final String username;
	private final ProgressDialog dialog;
	final ChatActivity activity;
	
	BlacklistAddTask(ChatActivity activity, String username, ProgressDialog dialog) {
		this.activity = activity;
		this.username = username;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			EMContactManager.getInstance().addUserToBlackList(username, false);
			// Both outcomes are posted with runOnUiThread because the dialog and the Toast must be
			// touched on the UI thread.
			activity.runOnUiThread(new BlacklistAddSuccess(this, dialog));
		} catch (EaseMobException e) {
			e.printStackTrace();
			activity.runOnUiThread(new BlacklistAddFailure(this, dialog));
		}

	}

}
