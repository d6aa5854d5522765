/*
 * Hides the more panel and the emoji panel on every focus change of the watched view, whether
 * focus is gained or lost.
 */
package com.sydenex.youche.huanxin.applib;

import android.view.View;

class FocusChangeHideListener
        implements View.OnFocusChangeListener
{
    final ChatActivity activity;

    FocusChangeHideListener(ChatActivity a)
    {
        this.activity = a;
    }

    public void onFocusChange(View v, boolean hasFocus)
    {
        this.activity.activity_chat_bottom_more_linear_layout.setVisibility(View.GONE);
        this.activity.emojiIconContainer.setVisibility(View.GONE);
    }
}
