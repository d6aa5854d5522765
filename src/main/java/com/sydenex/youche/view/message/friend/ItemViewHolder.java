/*
 * Package-private cache of a list row's title, name, avatar, icon, action image, progress bar and
 * detail views.
 */
package com.sydenex.youche.view.message.friend;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ItemViewHolder {
    TextView titleText;
    TextView nameText;
    ImageView avatarImage;
    ImageView iconImage;
    ImageView actionImage;
    ProgressBar progressBar;
    TextView detailText;
}
