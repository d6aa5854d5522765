/*
 * Handles the server reply to ignoring a request. With status 0 it shows a toast, removes row
 * position and refreshes the list. Message 0 is sent to loadingDialog in every case.
 */
package com.sydenex.youche.adapter3;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class IgnoreFriendCallback implements DataListener {
	final MessageBacklogAdapter adapter;
	private final int position;

	IgnoreFriendCallback(MessageBacklogAdapter messageBacklogAdapter,
			int position) {
		this.adapter = messageBacklogAdapter;
		this.position = position;
	}

	@Override
	public void getDataErrorListener(String error, boolean isThrowable) {
		adapter.loadingDialog.sendEmptyMessageWhat(0);
	}

	@Override
	public void getDataSucceedListener(JSONObject result) {
		try {
			if (result.getInt("status") == 0) {
				ToastUtil.showToast(this.adapter.activity, "忽略成功",
						0);
				adapter.items.remove(position);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Placed after the try so it runs on a non-zero status and on a JSON error too.
		adapter.loadingDialog.sendEmptyMessageWhat(0);
	}
}
