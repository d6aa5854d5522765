/*
 * Opens the message context menu when a message view is long-pressed, passing the row position so
 * the chosen action can be applied to that row.
 */
package com.sydenex.youche.huanxin.adapter;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.huanxin.applib.ContextMenu;
import com.easemob.chat.EMMessage;

class MessageLongClickListener
        implements View.OnLongClickListener
{
    private final int position;
    final MessageAdapter owner;

    MessageLongClickListener(MessageAdapter a, int p)
    {
        this.owner = a;
        position = p;
    }

    public boolean onLongClick(View v)
    {
        // Request code 3 identifies this result to the activity; because "card" is present,
        // ContextMenu shows its card layout and ignores the type extra.
        owner.activity.startActivityForResult(new Intent(this.owner.activity, ContextMenu.class).putExtra("position", position).putExtra("card", true).putExtra("type", EMMessage.Type.TXT.ordinal()), 3);
        return true;
    }
}
