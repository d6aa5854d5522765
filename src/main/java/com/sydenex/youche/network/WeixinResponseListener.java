/*
 * Handles sendWeixinRequest replies: it logs the body and forwards any body that parses as JSON to
 * the success callback without a status check. A body that is not JSON only prints a stack trace,
 * with no callback.
 */
package com.sydenex.youche.network;

import com.android.volley.Response;
import com.sydenex.youche.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class WeixinResponseListener implements Response.Listener {
    private final DataListener listener;

    WeixinResponseListener(DataListener listener) {
        this.listener = listener;
    }

    public void handleResponse(String response) {
        LogUtil.logInfo("微信请求，数据为->" + response);
        try {
            JSONObject data = new JSONObject(response);
            listener.getDataSucceedListener(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }
}
