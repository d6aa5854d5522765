/*
 * Send callback used by the chat activity for passthrough messages. Success only writes a log
 * entry, and errors and progress reports have no effect.
 */
package com.sydenex.youche.huanxin.applib;

import com.sydenex.youche.util.LogUtil;
import com.easemob.EMCallBack;

class ChatSendCallback implements EMCallBack {
    final ChatActivity activity;

    ChatSendCallback(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onSuccess() {
        LogUtil.logInfoTagged("聊天室", "透传消息发送成功");
    }

    public void onError(int code, String error) {

    }

    public void onProgress(int progress, String status) {

    }
}
