/*
 * Chat logout callback. On success it opens the login screen from the current top activity and
 * then finishes that activity through the ActivityStack; errors and progress reports are ignored.
 */
package com.sydenex.youche.manger;

import android.content.Intent;

import com.sydenex.youche.ui.LoginActivity;
import com.easemob.EMCallBack;

class LogoutCallback implements EMCallBack {

	@Override
	public void onError(int code, String message) {
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onSuccess() {
		Intent i = new Intent(ApplicationController.getActivityManager()
				.getTopActivity(), LoginActivity.class);
		ApplicationController.getActivityManager().getTopActivity()
				.startActivity(i);
		ApplicationController.getActivityManager().finishActivity(
				ApplicationController.getActivityManager().getTopActivity());
	}

}
