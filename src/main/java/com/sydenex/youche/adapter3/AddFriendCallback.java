/*
 * Handles the server reply to a friend-request action on one row of MessageBacklogAdapter. With
 * status 0 and position 1, it finds or creates the local contact record, stamps it with time,
 * saves it, removes row index and opens ChatActivity for the user. With status 0 and any other
 * position, it only removes the row. Message 0 is sent to loadingDialog on each path except a JSON
 * error.
 */
package com.sydenex.youche.adapter3;

import android.content.Intent;

import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AddFriendCallback implements DataListener {
	/**
	 * position is the action code tested in getDataSucceedListener, while index is the row to
	 * remove.
	 */
	private final int position;
	private final long userId;
	private final String userName;
	private final long time;
	private final int index;
	final MessageBacklogAdapter adapter;

	AddFriendCallback(MessageBacklogAdapter messageBacklogAdapter,
			int position, long userId, String userName, long time, int index) {
		this.adapter = messageBacklogAdapter;
		this.position = position;
		this.userId = userId;
		this.userName = userName;
		this.time = time;
		this.index = index;
	}

	@Override
	public void getDataErrorListener(String error, boolean isThrowable) {
		adapter.loadingDialog.sendEmptyMessageWhat(0);
	}

	@Override
	public void getDataSucceedListener(JSONObject result) {
		try {
			// Only status 0 changes the row; any other status leaves it as it is and only
			// dismisses the loading dialog. A missing "status" key throws and is only logged.
			if (result.getInt("status") == 0) {
				// 1 accepts the friend request, anything else ignores it
				if (position == 1) {
					// When no contact exists, a new record gets userId through setMaxMileage and
					// userName through setBrand.
					SearchCriteria u = adapter.contactManager.getFriendByUserId(userId);

					if (u == null) {
						u = new SearchCriteria();

						u.setMaxMileage(userId);
						u.setBrand(userName);
					}

					// time is stored on both existing and new records and is also turned into the
					// remark by getCustomerTypeName.
					u.setMinMileage(time);

					u.setRemark(CommonUtils.getCustomerTypeName(time));
					u.setFilterType(1);

					adapter.contactManager.saveFriend(u);

					Intent intent = new Intent(adapter.activity, ChatActivity.class);
					intent.putExtra("userid", userId);

					intent.putExtra("username", userName);
					intent.putExtra("from", "addfriend");

					// index is the row captured when the request was made, so the list must not
					// have shifted since then.
					adapter.items.remove(index);

					adapter.notifyDataSetChanged();
					adapter.activity.startActivity(intent);
					ToastUtil.showToast(adapter.activity,
							"添加成功", 0);
					adapter.loadingDialog.sendEmptyMessageWhat(0);
				} else {
					ToastUtil.showToast(adapter.activity, "忽略成功",
							0);
					adapter.items.remove(index);
					adapter.notifyDataSetChanged();
					adapter.loadingDialog.sendEmptyMessageWhat(0);
				}
			} else {
				adapter.loadingDialog.sendEmptyMessageWhat(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
