/*
 * Switches the chat bottom bar to voice mode on click. It closes the emoji and more panels, shows
 * voiceBottom and hides activityChatBottomLinearLayout, the reverse of what ShowInputListener
 * does.
 */
package com.sydenex.youche.huanxin.applib;

import android.view.View;

class ExtraPanelToggleListener
        implements View.OnClickListener
{
    final ChatActivity activity;

    ExtraPanelToggleListener(ChatActivity a)
    {
        activity = a;
    }

    public void onClick(View v)
    {
        // Only panels that are VISIBLE are set GONE; an INVISIBLE panel keeps its state.
        if (this.activity.emojiIconContainer.getVisibility() == View.VISIBLE) {
            this.activity.emojiIconContainer.setVisibility(View.GONE);
        }
        if (this.activity.activity_chat_bottom_more_linear_layout.getVisibility() == View.VISIBLE) {
            this.activity.activity_chat_bottom_more_linear_layout.setVisibility(View.GONE);
        }
        this.activity.voiceBottom.setVisibility(View.VISIBLE);
        this.activity.activityChatBottomLinearLayout.setVisibility(View.GONE);
    }
}
