/*
 * Send-button handler: it requires a login through LoginGuard, then submits non-empty input and
 * hides the emoji panel if it is on screen. When the field is empty it shows a toast instead.
 */
package com.sydenex.youche.view.util;

import android.view.View;

import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.ToastUtil;

class SubmitCommentClickListener implements View.OnClickListener
{
    final CommentPanel panel;

    SubmitCommentClickListener(CommentPanel commentPanel)
    {
        panel = commentPanel;
    }

    public void onClick(View view)
    {
        if(!LoginGuard.checkLogin(panel.context))
        {
            return;
        }
        // Checks the raw length, so whitespace-only text passes here even though submitComment
        // trims it to an empty string.
        if(panel.inputEdit.getText().length() > 0)
        {
            panel.submitComment();
            if(panel.expressionPanel.isShown())
            {
                panel.hideExpressionPanel();
            }
        } else
        {
            ToastUtil.showToast(panel.context, "\u8BF7\u8F93\u5165\u60A8\u7684\u8BC4\u8BBA", 0);
        }
    }
}
