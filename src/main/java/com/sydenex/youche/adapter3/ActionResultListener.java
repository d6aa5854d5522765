/*
 * Handles the network reply for an action on a Statistics entry of MessageBacklogAdapter: on
 * status 0 it opens a chat or the add-friends screen, or shows a toast, then drops the entry at
 * index from the adapter's list and refreshes it.
 */
package com.sydenex.youche.adapter3;

import android.content.Intent;

import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.model.Statistics;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.ui.message.MessageAddFriends;
import com.sydenex.youche.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ActionResultListener implements DataListener {
	final MessageBacklogAdapter owner;
	
	private final int type;
	private final int position;
	private final Statistics friend;
	private final int index;
	
    public ActionResultListener(MessageBacklogAdapter owner, int type, int position, Statistics friend, int index) {
        this.owner = owner;
        this.type = type;
        this.position = position;
        this.friend = friend;
        this.index = index;
    }

    @Override
    public void getDataErrorListener(String msg, boolean needError) {
    	// Both callbacks send message 0 to loadingDialog first, so that step happens on error and
    	// success alike.
    	owner.loadingDialog.sendEmptyMessageWhat(0);
    }

    @Override
    public void getDataSucceedListener(JSONObject response) {
    	owner.loadingDialog.sendEmptyMessageWhat(0);
		
		try {
			// getInt throws JSONException when status is missing or not a number; the catch only
			// prints it, leaving the list unchanged.
			int success = response.getInt("status");
			if (success == 0) {
				if (type == 1) {
					// With type 1, position 0 opens ChatActivity with from, userid and username
					// extras; any other position opens MessageAddFriends with userid only.
					if (position == 0) {
						Intent intent = new Intent(owner.activity, ChatActivity.class);
				        intent.putExtra("from","creation");
				        intent.putExtra("userid", friend.getEndTime());
				        intent.putExtra("username", friend.getUnit());
				        owner.activity.startActivity(intent);						
					} else {
						Intent intent = new Intent(owner.activity, MessageAddFriends.class);
				        intent.putExtra("userid", friend.getEndTime());
				        owner.activity.startActivity(intent);						
					}					
				} else {
					ToastUtil.showToast(
                            owner.activity, "忽略成功", 0);
				}
				
				// Removal is by index, so whatever entry sits at that index when the reply arrives
				// is the one removed.
				owner.items.remove(index);
				owner.notifyDataSetChanged();								
			}			
		} catch (JSONException e) {				
			e.printStackTrace();
		}
    }
}
