/*
 * Sets the chat title to the group's display name followed by its member count in parentheses,
 * keeps it in chatTitle and shows it in the R.id.title view.
 */
package com.sydenex.youche.huanxin.applib;

import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.ui.MainUtil;
import com.easemob.chat.EMGroup;

class GroupTitleUpdater implements Runnable
{
    private final EMGroup group;
    final FetchGroupTask owner;

    GroupTitleUpdater(FetchGroupTask t, EMGroup g)
    {
        owner = t;
        group = g;
    }

    public void run()
    {
        // A group shown as "Riders" with 12 members gives "Riders(12)".
        this.owner.activity.chatTitle = (MainUtil.getGroupUserName(ChatActivity.instance, this.owner.activity.toChatUsername) + "(" + group.getMembers().size() + ")");
        ((TextView)this.owner.activity.findViewById(R.id.title)).setText(this.owner.activity.chatTitle);
    }
}
