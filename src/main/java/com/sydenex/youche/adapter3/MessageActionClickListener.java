/*
 * On click, calls the owner's postVipStatus with the friend's getEndTime value, 2 and the row
 * position that was fixed when this listener was created.
 */
package com.sydenex.youche.adapter3;

import android.view.View;

import com.sydenex.youche.model.Statistics;

class MessageActionClickListener implements View.OnClickListener {
		
		private final Statistics friend;
		private final int position;

		public MessageActionClickListener(MessageBacklogAdapter owner, Statistics friend, int position) {
	        this.owner = owner;
	        this.friend = friend;
	        this.position = position;
	    }	
		
		final MessageBacklogAdapter owner;
	    
	    @Override
	    public void onClick(View v) {
	    	owner.postVipStatus(friend.getEndTime(), 2, position); 
	    }
}
