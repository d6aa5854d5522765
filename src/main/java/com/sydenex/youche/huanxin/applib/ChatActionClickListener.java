/*
 * Click listener that ends the chat by calling exitChat on the owning ChatActivity whenever its
 * view is clicked.
 */
package com.sydenex.youche.huanxin.applib;

import android.view.View;

class ChatActionClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatActionClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onClick(View v) {
        activity.exitChat();
    }
}
