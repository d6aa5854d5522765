/*
 * Holds the five child views of one system message row, which SystemMessageAdapter looks up, and
 * keeps the owning adapter.
 */
package com.sydenex.youche.adapter3;

import android.widget.ImageView;
import android.widget.TextView;

public class SystemMessageHolder {
	final SystemMessageAdapter adapter;
	public ImageView avatar;
	public TextView titleText;
	public TextView contentText;
	public TextView timeText;
	public TextView statusText;
	
	public SystemMessageHolder(SystemMessageAdapter adapter){
		this.adapter = adapter;
	}
}
