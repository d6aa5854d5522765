/*
 * Reads the notification flags in the n object of a server response; failed requests are ignored.
 */
package com.sydenex.youche.ui;

import com.sydenex.youche.network.DataListener;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationCountListener implements DataListener {
    final HomeActivityV2 homeActivity;

    NotificationCountListener(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void getDataErrorListener(String json, boolean isTimeoutError) {
    }

    @Override
    public void getDataSucceedListener(JSONObject response) {
        if (response.has("n")) {
            try {
                JSONObject numberJson = response.getJSONObject("n");
                // Each flag (rn, an, qn, ccn, cbn) is compared with 1 only after has() confirms it
                // exists, so a missing flag is skipped. A flag that is present but not an int
                // throws a JSONException, caught below, and the later flags are then not read.
                if (numberJson.has("rn") && numberJson.getInt("rn") == 1) {
                }
                if (numberJson.has("an") && numberJson.getInt("an") == 1) {
                }
                if (numberJson.has("qn") && numberJson.getInt("qn") == 1) {
                }

                if (numberJson.has("ccn") && numberJson.getInt("ccn") == 1) {
                }

                if (numberJson.has("cbn") && numberJson.getInt("cbn") == 1) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
