/*
 * Reply handler for a task-status update. Success writes a log entry and error does nothing else,
 * but both send message 0 to sessionHelper, so the request's indicator is cleared either way.
 */
package com.sydenex.youche.huanxin.applib;

import org.json.JSONObject;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.LogUtil;

class TaskStatusCallback implements DataListener {
    final ChatActivity activity;

    TaskStatusCallback(final ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void getDataSucceedListener(JSONObject answer) {
        LogUtil.logDebug("聊天室", "任务状态更新成功");
        activity.sessionHelper.sendEmptyMessageWhat(0);
    }

    @Override
    public void getDataErrorListener(String exceptionMsg, boolean extraServerMsg) {
        activity.sessionHelper.sendEmptyMessageWhat(0);
    }
}
