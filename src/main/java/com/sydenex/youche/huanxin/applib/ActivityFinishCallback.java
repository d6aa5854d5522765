/*
 * Network callback that ends the chat screen the same way on error or success: it passes 0 to the
 * activity's session helper's sendEmptyMessageWhat, sets the result to RESULT_OK, then calls
 * exitChat.
 */
package com.sydenex.youche.huanxin.applib;

import android.app.Activity;

import com.sydenex.youche.network.DataListener;

import org.json.JSONObject;

class ActivityFinishCallback implements DataListener {

	final ChatActivity activity;
	
	ActivityFinishCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getDataErrorListener(String msg, boolean network) {
		activity.sessionHelper.sendEmptyMessageWhat(0);
        activity.setResult(Activity.RESULT_OK);
        activity.exitChat();
	}

	@Override
	public void getDataSucceedListener(JSONObject responseObject) {
		activity.sessionHelper.sendEmptyMessageWhat(0);
        activity.setResult(Activity.RESULT_OK);
        activity.exitChat();
	}

}
