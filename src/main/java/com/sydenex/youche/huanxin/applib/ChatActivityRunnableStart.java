/*
 * Runnable that, when run, refreshes the chat activity's message adapter and selects the last
 * message.
 */
package com.sydenex.youche.huanxin.applib;

class ChatActivityRunnableStart implements Runnable {
    final ChatActivity activity;

    ChatActivityRunnableStart(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void run() {
        activity.messageAdapter.refreshSelectLast();
    }
}
