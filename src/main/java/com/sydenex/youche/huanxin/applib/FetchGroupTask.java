/*
 * Worker-thread job that fetches one group from the server, stores it locally and posts
 * GroupTitleUpdater with that group to the UI thread; any exception posts EmptyRunnable instead.
 */
package com.sydenex.youche.huanxin.applib;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

class FetchGroupTask implements Runnable {

	final ChatActivity activity;
	private final String groupId;
	
	FetchGroupTask(ChatActivity activity, String groupId) {
		this.activity = activity;
		this.groupId = groupId;
	}
	
	@Override
	public void run() {
		try {
			EMGroup group = EMGroupManager.getInstance().getGroupFromServer(groupId);
			EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
			activity.runOnUiThread(new GroupTitleUpdater(this, group));
		} catch (Exception e) {
			activity.runOnUiThread(new EmptyRunnable(this));
		}
	}

}
