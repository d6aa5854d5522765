/*
 * Keeps a row's two text views together with its owning NoticeListAdapter.
 */
package com.sydenex.youche.adapter3;

import android.widget.TextView;

/**
 * [持有两个文本控件]
 */
public class TextViewHolder {
	final NoticeListAdapter owner;
	public TextView labelText;
	public TextView valueText;
	public TextViewHolder(NoticeListAdapter owner) {
		this.owner = owner;
	}
}
