/*
 * Runs on the UI thread after leaving a group fails: it passes 0 to the session helper, then
 * toasts the exception message after a fixed prefix.
 */
package com.sydenex.youche.huanxin.applib;

import com.sydenex.youche.util.ToastUtil;

class ExitGroupFailure implements Runnable {

	private final Exception exception;
	final ExitGroupTask task;
	
	ExitGroupFailure(ExitGroupTask task, Exception exception) {
		this.task = task;
		this.exception = exception;
	}
	
	@Override
	public void run() {
		task.activity.sessionHelper.sendEmptyMessageWhat(0);
		ToastUtil.showToast(ChatActivity.instance , "退出聊天室失败: " + exception.getMessage(), 0);
	}

}
