/*
 * Runs on the UI thread when the user is removed from a group. If that group is the open chat, it
 * shows a toast, removes "@group@" plus the id from the friend list and exits the chat.
 */
package com.sydenex.youche.huanxin.applib;

import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;

class RemovedFromGroupRunnable implements Runnable
{
    private final String groupId;
    final GroupEventListener owner;

    RemovedFromGroupRunnable(GroupEventListener g, String s)
    {
        owner = g;
        groupId = s;
    }

    public void run()
    {
        // Removal events for any other group are ignored here.
        if (owner.activity.toChatUsername.equals(this.groupId))
        {
            ToastUtil.showToast(ChatActivity.instance, "您被群主请出了该群", 0);
            UserPrefsHelper.removeFriend("@group@"+owner.activity.toChatUsername, ChatActivity.instance);
            this.owner.activity.exitChat();
        }
    }
}
