/*
 * Caches the child views of one friend row so FriendListAdapter looks each one up only when the
 * row is first inflated. It also keeps the owning adapter.
 */
package com.sydenex.youche.adapter3;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FriendViewHolder {
	final FriendListAdapter adapter;
	TextView nameText;
	TextView remarkText;
	ImageView avatar;
	ImageView flagIcon;
	TextView trackRecordButton;
	ImageView sexIcon;	
	RelativeLayout container;
	ProgressBar progressBar;		

	FriendViewHolder(FriendListAdapter adapter){
		this.adapter = adapter;
	}
}
