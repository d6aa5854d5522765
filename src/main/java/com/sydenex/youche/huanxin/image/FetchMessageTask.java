/*
 * Runnable that asks the chat manager to fetch the loader task's message asynchronously.
 */
package com.sydenex.youche.huanxin.image;

import com.easemob.chat.EMChatManager;

class FetchMessageTask implements Runnable {

	final ImageLoadTask task;
	
	FetchMessageTask(ImageLoadTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		EMChatManager.getInstance().asyncFetchMessage(task.message);
	}

}
