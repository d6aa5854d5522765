/*
 * Groups an icon and five text views of a row, with the MessageBacklogAdapter that created it
 * fixed as owner.
 */
package com.sydenex.youche.adapter3;

import android.widget.ImageView;
import android.widget.TextView;

public class MessageHolder {
	final MessageBacklogAdapter owner;

	public MessageHolder(MessageBacklogAdapter owner) {
        this.owner = owner;
    }

	public ImageView icon;
    public TextView time;
    public TextView name;
    public TextView content;    
    public TextView unread; 
    public TextView extra;
}
