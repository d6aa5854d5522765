/*
 * Runs on the UI thread after a group is left and requests members for that same chat id.
 */
package com.sydenex.youche.huanxin.applib;

class ExitGroupSuccess implements Runnable {

	final ExitGroupTask task;
	
	ExitGroupSuccess(ExitGroupTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.activity.requestGroupMembers(task.activity.toChatUsername);
	}

}
