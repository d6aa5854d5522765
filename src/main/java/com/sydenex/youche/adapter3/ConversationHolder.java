/*
 * Caches the views of one message_item row; ConversationAdapter fills it once on inflation and
 * keeps it as the view's tag.
 */
package com.sydenex.youche.adapter3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ConversationHolder {
    LinearLayout container;
	ImageView avatar;
    TextView nameText;
    TextView contentText;
    TextView timeText;
    View divider;
    TextView badge;
}
