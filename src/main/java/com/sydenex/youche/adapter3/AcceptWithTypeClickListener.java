/*
 * On click, calls the owner's handleFriendRequest with the captured friend, 1, the row position
 * fixed at construction, and a trailing 1 instead of the 0 that AcceptClickListener sends.
 */
package com.sydenex.youche.adapter3;

import android.view.View;

import com.sydenex.youche.model.Statistics;

class AcceptWithTypeClickListener implements View.OnClickListener {
	
	private final Statistics friend;
	private final int position;

	public AcceptWithTypeClickListener(MessageBacklogAdapter owner, Statistics friend, int position) {
        this.owner = owner;
        this.friend = friend;
        this.position = position;
    }
	
	final MessageBacklogAdapter owner;	

    @Override
    public void onClick(View v) {
    	owner.handleFriendRequest(friend, 1, position, 1);
    }
}
