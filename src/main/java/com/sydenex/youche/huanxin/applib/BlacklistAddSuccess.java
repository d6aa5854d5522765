/*
 * UI-thread step run after a user is added to the blacklist: it dismisses the shared progress
 * dialog and shows a short success toast.
 */
package com.sydenex.youche.huanxin.applib;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.sydenex.youche.R;

class BlacklistAddSuccess implements Runnable {

	final BlacklistAddTask task;
	private final ProgressDialog dialog;
	
	BlacklistAddSuccess(BlacklistAddTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
		Toast.makeText(task.activity.getApplicationContext(), R.string.Add_to_blacklist_success, 0).show();

	}

}
