/*
 * Caches a group row's title text and arrow image, stored as that row's view tag.
 */
package com.sydenex.youche.view.message.friend;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
	TextView titleView;
	ImageView arrowView;
}
