/*
 * Forwards group destruction and member removal events for the open ChatActivity to Runnables
 * posted with runOnUiThread, so their toast and view work runs on the main thread.
 */
package com.sydenex.youche.huanxin.applib;

import com.sydenex.youche.huanxin.notification.GroupChangeAdapter;

class GroupEventListener extends GroupChangeAdapter
{
    final ChatActivity activity;

    GroupEventListener(ChatActivity a)
    {
        activity = a;
    }

    public void onGroupDestroy(String groupId, String groupName)
    {
        activity.runOnUiThread(new GroupDissolvedRunnable(this, groupId));
    }

    public void onUserRemoved(String groupId, String groupName)
    {
        activity.runOnUiThread(new RemovedFromGroupRunnable(this, groupId));
    }
}
