/*
 * On click, starts MessageBacklogHelpAddVipActivity for a result, passing the friend's getEndTime
 * value as friends_id and the captured row position as position.
 */
package com.sydenex.youche.adapter3;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.model.Statistics;
import com.sydenex.youche.ui.message.MessageBacklogHelpAddVipActivity;

class AddVipClickListener implements View.OnClickListener {

	private final Statistics friend;
	private final int position;

	public AddVipClickListener(MessageBacklogAdapter owner, Statistics friend, int position) {
        this.owner = owner;
        this.friend = friend;
        this.position = position;
    }	
	
	final MessageBacklogAdapter owner;
    
    @Override
    public void onClick(View v) {
    	Intent intent = new Intent(owner.activity, MessageBacklogHelpAddVipActivity.class);
        intent.putExtra("friends_id", friend.getEndTime());
        intent.putExtra("position", position);
        // Request code 10 identifies this request when its result returns to owner.activity.
        owner.activity.startActivityForResult(intent, 10);		
    }
}
