/*
 * Caches the views of one nrc_user_item row; UserListAdapter fills every field once when it
 * inflates the row and then reuses the holder through the view's tag.
 */
package com.sydenex.youche.adapter2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class UserHolder {
	final UserListAdapter owner;

	public UserHolder(UserListAdapter owner) {
        this.owner = owner;
    }

	public LinearLayout container;	
	public LinearLayout userInfoLayout;
	
	public ImageView avatar;
	public ImageView genderIcon;
	public ProgressBar avatarProgress;
	public TextView nameText;
	public ImageView levelIcon;
	
	public LinearLayout extraLayout;	
	public ImageView extraIcon;
	public TextView extraText;
}
