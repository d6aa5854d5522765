/*
 * Handles the reply to ContactsAdapter.sendFriendRequest: a JSON status of 0 shows a short toast
 * saying the request was sent and to wait. Other statuses show nothing, and a reply without an
 * integer status only prints a stack trace.
 */
package com.sydenex.youche.view.message.friend;

import android.widget.Toast;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FriendRequestCallback implements DataListener{
	final ContactsAdapter adapter;
	FriendRequestCallback(ContactsAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void getDataErrorListener(String data, boolean isshow) {
	}
	@Override
	public void getDataSucceedListener(JSONObject data) {
		try {
			if(data.getInt("status")==0){
				ToastUtil.showToast(adapter.context, "申请消息已发送，请耐心等候",Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
