/*
 * Opens the user info screen for the user described by a JSON object when the bound view is
 * clicked.
 */
package com.sydenex.youche.huanxin.adapter;

import android.view.View;

import com.sydenex.youche.ui.MainUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoClickListener implements View.OnClickListener
{
    private final JSONObject userJson;
    final MessageAdapter owner;

    UserInfoClickListener(MessageAdapter a, JSONObject u)
    {
        owner = a;
        userJson = u;
    }

    public void onClick(View v)
    {
        try {
            // Needs "userid" as a long and "name" in the JSON; if either is missing, the
            // JSONException is printed and no screen opens.
            MainUtil.gotoUserInfo(owner.activity, userJson.getLong("userid"), userJson.getString("name"), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
