/*
 * Saves the invite code from a server response into the preferences; request errors are ignored.
 */
package com.sydenex.youche.ui;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.prefs.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

class InviteCodeListener implements DataListener {
    final HomeActivityV2 homeActivity;

    InviteCodeListener(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void getDataErrorListener(String json, boolean isTimeoutError) {
    }

    @Override
    public void getDataSucceedListener(JSONObject response) {
        if (response.has("invite_code")) {
            try {
                // The code is two levels deep, at response.invite_code.invite_code. A missing
                // outer key skips saving; a missing inner key throws a JSONException, which is
                // caught and printed, and nothing is stored.
                JSONObject invite_code = response.getJSONObject("invite_code");
                // 保存邀请码
                PrefsHelper.setInviteNumber(homeActivity.mContext, invite_code.getString("invite_code"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
