/*
 * Tapping the input field hides the emoji panel when it is VISIBLE (0). In any other state the tap
 * does nothing.
 */
package com.sydenex.youche.view.util;

import android.view.View;

class PanelHideClickListener implements View.OnClickListener
{
    final CommentPanel panel;

    PanelHideClickListener(CommentPanel commentPanel)
    {
        panel = commentPanel;
    }

    public void onClick(View view)
    {
        if(panel.expressionPanel.getVisibility() == 0)
        {
            panel.hideExpressionPanel();
        }
    }
}
