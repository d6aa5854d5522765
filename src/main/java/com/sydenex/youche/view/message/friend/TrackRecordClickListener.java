/*
 * Opens MessageCheckTrackRecordActivity with the contact's getMaxMileage value as the friend_id
 * extra; getChildView attaches it to the detail text only for rows in the group with id 3, outside
 * chat and forward modes.
 */
package com.sydenex.youche.view.message.friend;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.ui.message.MessageCheckTrackRecordActivity;

class TrackRecordClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;
    private final SearchCriteria contact;

    TrackRecordClickListener(FriendListAdapter adapter, SearchCriteria searchCriteria) {
        this.adapter = adapter;
        this.contact = searchCriteria;
    }

    @Override
    public void onClick(View v) {
        Intent friendActive = new Intent(adapter.activity,
                MessageCheckTrackRecordActivity.class);
        friendActive.putExtra("friend_id", contact.getMaxMileage());
        adapter.activity.startActivity(friendActive);
    }
}
