package com.sydenex.youche.util.prefs;

import com.sydenex.youche.network.DataListener;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboSubmitInfoListener implements DataListener {
    final WeiboLoginHandler handler;

    WeiboSubmitInfoListener(WeiboLoginHandler handler) {
        this.handler = handler;
    }

    // The account is made already; the invite-code screen opens whether or not the location was
    // saved (goToInviteCode also ends the loading).
    public void getDataErrorListener(String s, boolean flag) {
        handler.goToInviteCode();
    }

    public void getDataSucceedListener(JSONObject json) {
        try {
            if (json.getInt("status") == 0) {
                handler.goToInviteCode();
                return;
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            return;
        }
        handler.goToInviteCode();
    }
}
