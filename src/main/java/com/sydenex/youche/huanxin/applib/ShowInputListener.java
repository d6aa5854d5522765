package com.sydenex.youche.huanxin.applib;

import android.view.View;

//显示输入的listener
class ShowInputListener
        implements View.OnClickListener
{
    final ChatActivity activity;

    ShowInputListener(ChatActivity a)
    {
        activity = a;
    }

    /**
     * Focuses the input box and then swaps the voice bar for the text bar.
     */
    public void onClick(View v)
    {
        activity.inputBox.requestFocus();
        activity.voiceBottom.setVisibility(View.GONE);
        activity.activityChatBottomLinearLayout.setVisibility(View.VISIBLE);
    }
}
