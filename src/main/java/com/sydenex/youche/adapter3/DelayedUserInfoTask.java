/*
 * Runnable that UserInfoCallback posts on loadingDialog to delay the profile screen; it sends
 * message 0 and then opens the profile with the stored result.
 */
package com.sydenex.youche.adapter3;

import org.json.JSONObject;

class DelayedUserInfoTask implements Runnable {
	final UserInfoCallback owner;
	private final JSONObject result;

	DelayedUserInfoTask(UserInfoCallback infoCallback, JSONObject result) {
		this.owner = infoCallback;
		this.result = result;
	}

	@Override
	public void run() {
		owner.adapter.loadingDialog.sendEmptyMessageWhat(0);
		owner.openPersonalInfo(result);
	}
}
