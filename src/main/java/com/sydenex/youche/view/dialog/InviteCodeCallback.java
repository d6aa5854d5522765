/*
 * Receives the reply to the invite-code request that SharePopupWindow sends. On success it stores
 * the code in preferences and shows it. It then puts the code in the titles of both share
 * contents, first building them through prepareInviteShare if either is missing. The error path
 * and the success path both send message 0 to the popup's loadingView.
 */
package com.sydenex.youche.view.dialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.prefs.PrefsHelper;

class InviteCodeCallback implements DataListener {
    final SharePopupWindow popup;

    InviteCodeCallback(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void getDataErrorListener(String str, boolean serverOk) {
        popup.loadingView.sendEmptyMessageWhat(0);
    }

    @Override
    public void getDataSucceedListener(JSONObject jObj) {
        if (jObj.has("invite_code")) {
            try {
                // The code sits in a nested object under the same key, so the payload has the form
                // {"invite_code": {"invite_code": ...}}.
                JSONObject jsonBeanObj = jObj.getJSONObject("invite_code");
                PrefsHelper.setInviteNumber(popup.activity, jsonBeanObj.getString("invite_code"));
                popup.inviteCodeView.setText(PrefsHelper.getInviteNumber(popup.activity));
                if (popup.shareContent == null || popup.qqShareContent == null)
                    popup.prepareInviteShare();
                else {
                    popup.shareContent.setTitle("邀请码【" + PrefsHelper.getInviteNumber(popup.activity)
                            + "】快来帮我赚钱吧~");
                    popup.qqShareContent.setTitle("邀请码【"
                            + PrefsHelper.getInviteNumber(popup.activity) + "】快来帮我赚钱吧~");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after a JSON error and without "invite_code" too, so the indicator still clears.
        popup.loadingView.sendEmptyMessageWhat(0);
    }
}
