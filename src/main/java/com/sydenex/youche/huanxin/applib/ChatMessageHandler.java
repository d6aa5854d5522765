package com.sydenex.youche.huanxin.applib;

import android.os.Handler;
import android.os.Message;

class ChatMessageHandler extends Handler {
    final ChatActivity activity;

    ChatMessageHandler(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void handleMessage(Message msg) {
        // msg.what is used as an index into micImages, so it must be in range.
        activity.micImage.setImageDrawable(activity.micImages[msg.what]);
    }
}
