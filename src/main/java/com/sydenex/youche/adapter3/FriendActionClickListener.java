/*
 * On click, calls the owner's sendFriendAction with 2, the friend's getUnit and getEndTime values,
 * -1L and the row position captured when the listener was built.
 */
package com.sydenex.youche.adapter3;

import android.view.View;

import com.sydenex.youche.model.Statistics;

class FriendActionClickListener implements View.OnClickListener {
		
		private final Statistics friend;
		private final int position;

		public FriendActionClickListener(MessageBacklogAdapter owner, final Statistics friend, int position) {
	        this.owner = owner;
	        this.friend = friend;
	        this.position = position;
	    }	
		
		final MessageBacklogAdapter owner;

	    @Override
	    public void onClick(View v) {
	    	owner.sendFriendAction(2, friend.getUnit(), friend.getEndTime(), -1L, position);
	    }
}
