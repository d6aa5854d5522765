/*
 * Worker-thread job that leaves the group whose id is toChatUsername, clears its local
 * conversation, removes its "@group@"-prefixed friend entry, then posts ExitGroupSuccess to the UI
 * thread.
 */
package com.sydenex.youche.huanxin.applib;

import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.util.UserPrefsHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

class ExitGroupTask implements Runnable {

	final ChatActivity activity;
	
	ExitGroupTask(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
            EMGroupManager.getInstance().exitFromGroup(activity.toChatUsername);
            EMChatManager.getInstance().clearConversation(activity.toChatUsername);
            UserPrefsHelper.removeFriend("@group@"+activity.toChatUsername, ApplicationController.getInstance());
            activity.runOnUiThread(new ExitGroupSuccess(this));
        } catch (final Exception e) {
        	activity.runOnUiThread(new ExitGroupFailure(this, e));
        }
	}

}
