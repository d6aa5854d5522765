/*
 * UI-thread step run after adding a user to the blacklist throws: it dismisses the shared progress
 * dialog and shows a short failure toast.
 */
package com.sydenex.youche.huanxin.applib;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.sydenex.youche.R;

class BlacklistAddFailure implements Runnable {

	final BlacklistAddTask task;
	private final ProgressDialog dialog;
	
	BlacklistAddFailure(BlacklistAddTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
		Toast.makeText(task.activity.getApplicationContext(), R.string.Add_to_blacklist_failure, 0).show();

	}

}
