package com.sydenex.youche.view.dialog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.ToastUtil;

/**
 * Shows the favour result, using the server's msg text on failure.
 */
class FavorCallback  implements DataListener {
    final CommentActionPopup popup;
    private final Context context;

    FavorCallback(CommentActionPopup popup, Context context) {
        this.popup = popup;
        this.context = context;
    }

    public void getDataErrorListener(String message, boolean flag) {
        this.popup.tipPopup.sendEmptyMessageWhat(0);
    }

    public void getDataSucceedListener(JSONObject result) {
        try {
            if (result.getInt("status") == 0) {
                ToastUtil.showToast(this.context, "收藏成功", 0);
                this.popup.tipPopup.sendEmptyMessageWhat(0);
            } else {
                // A reply without a msg field throws, and the catch branch then hides the loading tip.
                ToastUtil.showToast(this.context, result.getString("msg"), 0);
                this.popup.tipPopup.sendEmptyMessageWhat(0);
            }
        } catch (JSONException exception) {
            // In this catch branch the loading tip is hidden as well.
            exception.printStackTrace();
            this.popup.tipPopup.sendEmptyMessageWhat(0);
        }

    }
}
