/*
 * Handles a status request: on failure it sends message 0 through the activity handler, and on
 * success it reads the optional status field as an int.
 */
package com.sydenex.youche.ui;

import com.sydenex.youche.network.DataListener;

import org.json.JSONException;
import org.json.JSONObject;

class StatusListener implements DataListener {
    final HomeActivityV2 homeActivity;

    StatusListener(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void getDataErrorListener(String json, boolean isTimeoutError) {
        homeActivity.myHandle.sendEmptyMessageWhat(0);
    }

    @Override
    public void getDataSucceedListener(JSONObject response) {
        try {
            if (response.has("status")) {
                // A status value that is not an int throws a JSONException, which is caught and
                // printed.
                response.getInt("status");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
