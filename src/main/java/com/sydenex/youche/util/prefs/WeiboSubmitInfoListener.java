package com.sydenex.youche.util.prefs;

import com.sydenex.youche.network.DataListener;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboSubmitInfoListener implements DataListener {
    final WeiboLoginHandler handler;

    WeiboSubmitInfoListener(WeiboLoginHandler handler) {
        this.handler = handler;
    }

    public void getDataErrorListener(String s, boolean flag) {
        handler.loadingDialog.sendEmptyMessageWhat(0);
    }

    public void getDataSucceedListener(JSONObject json) {
        try {
            // A nonzero status does nothing, and the user stays where they are.
            if (json.getInt("status") == 0) {
                handler.goToInviteCode();
                return;
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            return;
        }
    }
}
