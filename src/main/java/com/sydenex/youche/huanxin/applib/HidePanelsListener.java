/*
 * Hides the more panel and the emoji panel each time the bound view is clicked, whatever their
 * current visibility.
 */
package com.sydenex.youche.huanxin.applib;

import android.view.View;

class HidePanelsListener implements View.OnClickListener
{
    final ChatActivity activity;

    HidePanelsListener(ChatActivity a)
    {
        this.activity = a;
    }

    public void onClick(View v)
    {
        this.activity.activity_chat_bottom_more_linear_layout.setVisibility(View.GONE);
        this.activity.emojiIconContainer.setVisibility(View.GONE);
    }
}
