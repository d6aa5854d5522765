/*
 * After a successful request, submits the share for the popup's pending item and type, then clears
 * the pending item; errors are ignored.
 */
package com.sydenex.youche.view.dialog;

import org.json.JSONObject;

import com.sydenex.youche.network.DataListener;

class MsgIdSubmitCallback implements DataListener {
    final SharePopupWindow popup;

    MsgIdSubmitCallback(SharePopupWindow popup) {
        this.popup = popup;
    }

    public void getDataErrorListener(String message, boolean flag) {
    }

    public void getDataSucceedListener(JSONObject result) {
        // pendingShare must still be set here, and its message id must parse as a long.
        this.popup.submitShare(this.popup.activity, Long.parseLong(this.popup.pendingShare.getMsg_id()), this.popup.pendingType);
        this.popup.pendingShare = null;
    }
}
