/*
 * Runnable that, when run, refreshes the chat activity's message adapter with refresh rather than
 * refreshSelectLast.
 */
package com.sydenex.youche.huanxin.applib;

class ChatActivityRunnableStop implements Runnable {
    final ChatActivity activity;

    ChatActivityRunnableStop(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void run() {
        activity.messageAdapter.refresh();
    }
}
