/*
 * Completes a comment submission started by CommentPanel.submitComment. On status 0 it gives
 * pendingReply the server id, stamps it with the current time in seconds in reply mode 0, passes
 * it to the callback, clears the input and reply target, and shows a toast. Every path ends by
 * sending message 0 to the panel's progress handler.
 */
package com.sydenex.youche.view.util;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.ToastUtil;

class ReplyResponseListener implements DataListener
{
    final CommentPanel panel;

    ReplyResponseListener(CommentPanel commentPanel)
    {
        panel = commentPanel;
    }

    public void getDataErrorListener(String errorDesc, boolean errorCode)
    {
        panel.progress.sendEmptyMessageWhat(0);
    }

    public void getDataSucceedListener(JSONObject data)
    {
        try
        {
            if(data.getInt("status") == 0)
            {
                // The callback is skipped while answerId is not positive, which holds until a
                // submit has had an answer. The toast still shows.
                if(panel.callback != null && panel.answerId > 0L)
                {
                    panel.pendingReply.setId(data.getLong("id"));
                    switch(panel.replyMode)
                    {
                    default:
                        break;

                    case 0:
                        panel.pendingReply.setPrice((new Date()).getTime() / 1000L);
                        break;
                    }
                    panel.callback.sendRepalyOk(panel.answerId, panel.pendingReply);
                    panel.inputEdit.setText("");
                    panel.setReplyTarget(null);
                }
                ToastUtil.showToast(panel.context, "\u8BC4\u8BBA\u6210\u529F", 0);
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            // On a JSON error, message 0 is sent here and again after the catch.
            panel.progress.sendEmptyMessageWhat(0);
        }
        panel.progress.sendEmptyMessageWhat(0);
    }
}
