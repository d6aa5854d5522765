/*
 * Handles the reply to the comment delete sent by CommentActionPopup.deleteComment. Status 0
 * notifies the listener with the comment and message ids and shows a success toast; any other
 * status shows the server's msg text.
 */
package com.sydenex.youche.view.dialog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.ToastUtil;

class DeleteCommentCallback  implements DataListener {
    final CommentActionPopup popup;
    private final DynamicActionListener listener;
    private final long commentId;
    private final long msgId;
    private final Context context;

    DeleteCommentCallback(CommentActionPopup popup, DynamicActionListener listener, long commentId, long msgId, Context context) {
        this.popup = popup;
        this.listener = listener;
        this.commentId = commentId;
        this.msgId = msgId;
        this.context = context;
    }

    /**
     * A failed request sends message 0 only, with no toast and no listener call.
     */
    public void getDataErrorListener(String message, boolean flag) {
        this.popup.tipPopup.sendEmptyMessageWhat(0);
    }

    public void getDataSucceedListener(JSONObject result) {
        try {
            // getInt and getString throw when the field is missing; the catch only logs, and
            // message 0 still reaches the tip handler after the try block on every path.
            if (result.getInt("status") == 0) {
                this.listener.deleteok(this.commentId, this.msgId);
                ToastUtil.showToast(this.context, "删除成功", 0);
            } else {
                ToastUtil.showToast(this.context, result.getString("msg"), 0);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        this.popup.tipPopup.sendEmptyMessageWhat(0);
    }
}
