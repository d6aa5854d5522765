/*
 * Toggles the emoji panel. 8 is View.GONE, so a gone panel is shown, which also hides the
 * keyboard; any other visibility, INVISIBLE included, hides the panel.
 */
package com.sydenex.youche.view.util;

import android.view.View;

class ExpressionToggleListener implements View.OnClickListener
{
    final CommentPanel panel;
    ExpressionToggleListener(CommentPanel commentPanel)
    {
        panel = commentPanel;
    }

    public void onClick(View view)
    {
        if(panel.expressionPanel.getVisibility() == 8)
        {
            panel.showExpressionPanel();
        } else
        {
            panel.hideExpressionPanel();
        }
    }
}
