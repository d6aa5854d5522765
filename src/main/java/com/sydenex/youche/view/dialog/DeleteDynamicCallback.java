/*
 * Handles the reply to CommentActionPopup.deleteDynamic: on status 0 it shows a toast, tells the
 * listener the message id is gone, and saves empty dynamic data for the delete's type.
 */
package com.sydenex.youche.view.dialog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;

class DeleteDynamicCallback implements DataListener {
    final CommentActionPopup popup;
    private final Context context;
    private final DynamicActionListener listener;
    private final long msgId;
    private final int type;

    DeleteDynamicCallback(CommentActionPopup popup, Context context, DynamicActionListener listener, long msgId, int type) {
        this.popup = popup;
        this.context = context;
        this.listener = listener;
        this.msgId = msgId;
        this.type = type;
    }

    /**
     * A failed request sends message 0 only, with no toast.
     */
    public void getDataErrorListener(String message, boolean flag) {
        this.popup.tipPopup.sendEmptyMessageWhat(0);
    }

    public void getDataSucceedListener(JSONObject result) {
        try {
            // A non-zero status ends with no toast and no listener call; every path still sends
            // message 0 to the tip handler after the try block.
            if (result.getInt("status") == 0) {
                ToastUtil.showToast(this.context, "删除动态成功", 0);
                this.listener.deleteDynamicOk(this.msgId);
                UserPrefsHelper.saveDynamicData(this.context, this.type, "");
            }
        } catch (JSONException exception) {
            this.popup.tipPopup.sendEmptyMessageWhat(0);
            exception.printStackTrace();
        }

        this.popup.tipPopup.sendEmptyMessageWhat(0);
    }
}
