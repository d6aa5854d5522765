package com.sydenex.youche.huanxin.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 聊天消息行的控件
 */
public class MessageViewHolder {
	/**
	 * Package-private so the listeners and callbacks in this package update the row views
	 * directly.
	 */
	ImageView icon;
	ImageView avatar;
	ImageView failIcon;
	ImageView sexIcon;
	ImageView unreadIcon;
	TextView text;
	TextView nameText;
	TextView cardName;
	TextView locationText;
	TextView forwardText;
	TextView infoText;
	TextView ackedText;
	TextView deliveredText;
	ProgressBar progress;
	RelativeLayout bubbleLayout;
	LinearLayout tagLayout;
	LinearLayout cardLayout;
}
