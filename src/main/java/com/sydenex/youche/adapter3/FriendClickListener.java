/*
 * Handles a tap on a friend row. In the adapter's mode 0 it opens ChatActivity with the friend's
 * brand under "username" and maxMileage under "userid"; in any other mode it opens the profile
 * through MainUtil.gotoUserInfo with that same maxMileage value.
 */
package com.sydenex.youche.adapter3;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.ui.MainUtil;

class FriendClickListener implements View.OnClickListener {
	final FriendListAdapter adapter;
	private final SearchCriteria friend;

	FriendClickListener(FriendListAdapter adapter, SearchCriteria friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	@Override
	public void onClick(View v) {						
		if(adapter.mode == 0){
			Intent intent = new Intent(adapter.context, ChatActivity.class);
			intent.putExtra("username", friend.getBrand());
			intent.putExtra("userid", friend.getMaxMileage());
			adapter.context.startActivity(intent);
		}else{
			MainUtil.gotoUserInfo(adapter.context, friend.getMaxMileage());
		}
	}
}
