/*
 * Handles a user-info reply for MessageBacklogAdapter. When "user" is present, openPersonalInfo
 * starts PersonalInfoActivityV2, either now or after a delay measured from adapter.requestTime.
 * Without "user", it shows a PromptDialog stored on the adapter.
 */
package com.sydenex.youche.adapter3;

import android.content.Intent;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.ui.my.v2.PersonalInfoActivityV2;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.PromptDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback implements DataListener {
	final MessageBacklogAdapter adapter;

	UserInfoCallback(MessageBacklogAdapter messageBacklogAdapter) {
		this.adapter = messageBacklogAdapter;
	}

	@Override
	public void getDataErrorListener(String error, boolean isThrowable) {
		adapter.loadingDialog.sendEmptyMessageWhat(0);
	}

	@Override
	public void getDataSucceedListener(JSONObject result) {
		if (result.has("user")) {
			// With more than 5000 ms elapsed since requestTime, it opens at once. Otherwise it
			// waits 2000 ms minus the elapsed time, so with 500 ms elapsed the delay is 1500 ms.
			if (new Date().getTime() - this.adapter.requestTime > 5000) {
				openPersonalInfo(result);
				adapter.loadingDialog.sendEmptyMessageWhat(0);
			} else {
				adapter.loadingDialog.postDelayed(new DelayedUserInfoTask(this,
						result),
						2000 - (new Date().getTime() - adapter.requestTime));
			}
		} else {
			adapter.loadingDialog.sendEmptyMessageWhat(0);
			adapter.dialog = new PromptDialog(adapter.activity,
					new String[] { "什么情况？不是刚刚还没填写名字，这么快就补完啦？\n亲，不好意思，稍后再试试", null, null },

					null, new DismissClickListener(this), false);
			adapter.dialog.show();
		}
	}

	/**
	 * Opens the profile only when checkLogin passes. The username and userid extras are added only
	 * when the user is not the logged-in one, so viewing oneself starts the screen with no extras.
	 * A JSON error is only logged, and nothing opens.
	 */
	final void openPersonalInfo(JSONObject result) {
		JSONObject userTJO;
		try {
			userTJO = result.getJSONObject("user");
			if (LoginGuard.checkLogin(adapter.activity)) {
				Intent intent = new Intent(adapter.activity,
						PersonalInfoActivityV2.class);
				if (userTJO.getLong("user_id") != UserPrefsHelper
						.getLoginInfo(adapter.activity).getUserId()) {
					intent.putExtra(
							"username",
							userTJO.getString("true_name"));
					intent.putExtra("userid",
							userTJO.getLong("user_id"));
				}
				adapter.activity.startActivityForResult(intent, 2003);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
