package com.sydenex.youche.huanxin.applib;

import android.view.View;

/**
 * Switches the input area to the voice bar.
 */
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
        // Closes the expression and more panels first, so neither stays open over the voice bar.
        if (this.activity.expressionPanel.getVisibility() == View.VISIBLE) {
            this.activity.expressionPanel.setVisibility(View.GONE);
        }
        if (this.activity.morePanel.getVisibility() == View.VISIBLE) {
            this.activity.morePanel.setVisibility(View.GONE);
        }
        this.activity.voiceBar.setVisibility(View.VISIBLE);
        this.activity.textBar.setVisibility(View.GONE);
    }
}
