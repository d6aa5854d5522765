/*
 * Handles the server reply to the cancel-favourite request sent by
 * CommentActionPopup.cancelFavorDynamic. Every path sends message 0 to the popup's tip handler,
 * and a success also tells the listener to drop the item by its message id.
 */
package com.sydenex.youche.view.dialog;

import android.content.Context;

import org.json.JSONObject;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.ToastUtil;

/**
 * Only a reply with status 0 counts as a cancelled favour; any other shows the server's msg.
 */
class CancelFavorCallback implements DataListener {
    final CommentActionPopup popup;
    private final Context context;
    private final DynamicActionListener listener;
    private final long msgId;

    CancelFavorCallback(CommentActionPopup popup, Context context, DynamicActionListener listener, long msgId) {
        this.popup = popup;
        this.context = context;
        this.listener = listener;
        this.msgId = msgId;
    }

    /**
     * A failed request only sends message 0 to the tip handler; no toast is shown and the listener
     * is not called.
     */
    public void getDataErrorListener(String message, boolean flag) {
        this.popup.tipPopup.sendEmptyMessageWhat(0);
    }

    public void getDataSucceedListener(JSONObject result) {
        // optInt with a fallback of -1 means a reply without a status field counts as a failure
        // instead of throwing.
        if (result.optInt("status", -1) != 0) {
            ToastUtil.showToast(this.context, result.optString("msg", "取消收藏失败"), 0);
            this.popup.tipPopup.sendEmptyMessageWhat(0);
            return;
        }
        ToastUtil.showToast(this.context, "取消收藏成功", 0);
        this.popup.tipPopup.sendEmptyMessageWhat(0);
        // The listener hears deleteDynamicOk, the same callback a deleted dynamic uses, so the
        // caller can remove the entry for msgId.
        this.listener.deleteDynamicOk(this.msgId);
    }
}
