/*
 * On click, calls handleFriendRequest with the captured friend, 2, the row position fixed at
 * construction and 1, the same as IgnoreClickListener except for that last value.
 */
package com.sydenex.youche.adapter3;

import android.view.View;

import com.sydenex.youche.model.Statistics;

class IgnoreWithTypeClickListener implements View.OnClickListener {
		
		private final Statistics friend;
		private final int position;

		public IgnoreWithTypeClickListener(MessageBacklogAdapter owner, Statistics friend, int position) {
	        this.owner = owner;
	        this.friend = friend;
	        this.position = position;
	    }
		
		final MessageBacklogAdapter owner;	

	    @Override
	    public void onClick(View v) {
	    	owner.handleFriendRequest(friend, 2, position, 1);        
	    }
}
