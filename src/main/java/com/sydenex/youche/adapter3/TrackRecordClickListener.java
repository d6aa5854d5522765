/*
 * Opens MessageCheckTrackRecordActivity from the adapter's context for the friend in the tapped
 * row, passing that friend's maxMileage under "friend_id". FriendListAdapter attaches this
 * listener only outside mode 0, and only when minMileage is 3.
 */
package com.sydenex.youche.adapter3;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.ui.message.MessageCheckTrackRecordActivity;

class TrackRecordClickListener implements View.OnClickListener {
	final FriendListAdapter adapter;
	private final SearchCriteria friend;

	TrackRecordClickListener(FriendListAdapter adapter, SearchCriteria friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, MessageCheckTrackRecordActivity.class);
		intent.putExtra("friend_id", friend.getMaxMileage());		
		adapter.context.startActivity(intent);
	}
}
