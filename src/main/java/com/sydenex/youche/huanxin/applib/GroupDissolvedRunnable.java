/*
 * Runs on the UI thread after a group is destroyed, but acts only if that group is the open chat.
 * In that case it shows a toast, drops the group from the saved friend list and leaves the chat.
 */
package com.sydenex.youche.huanxin.applib;

import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;

class GroupDissolvedRunnable implements Runnable
{
    private final String groupId;
    final GroupEventListener owner;

    GroupDissolvedRunnable(GroupEventListener g, String s)
    {
        owner = g;
        groupId = s;
    }

    public void run()
    {
        if (owner.activity.toChatUsername.equals(this.groupId))
        {
            ToastUtil.showToast(ChatActivity.instance, "群主解散了该群", 0);
            // The stored entry is "@group@" followed by the id, e.g. "@group@123" for chat 123.
            UserPrefsHelper.removeFriend("@group@" + owner.activity.toChatUsername, ChatActivity.instance);
            owner.activity.exitChat();
        }
    }
}
