package com.sydenex.youche.huanxin.applib;

import android.view.View;

/**
 * Hides the more and expression panels on click; this does nothing if both are already hidden.
 */
class HidePanelsListener implements View.OnClickListener
{
    final ChatActivity activity;

    HidePanelsListener(ChatActivity a)
    {
        this.activity = a;
    }

    public void onClick(View v)
    {
        this.activity.morePanel.setVisibility(View.GONE);
        this.activity.expressionPanel.setVisibility(View.GONE);
    }
}
