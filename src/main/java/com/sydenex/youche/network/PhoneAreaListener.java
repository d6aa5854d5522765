package com.sydenex.youche.network;

import com.android.volley.Response;
import com.sydenex.youche.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards any JSON reply without checking it. A reply that is not JSON goes to the listener's
 * error callback.
 */
class PhoneAreaListener implements Response.Listener {
    private final DataListener listener;

    PhoneAreaListener(DataListener listener) {
        this.listener = listener;
    }

    public void handleResponse(String response) {
        LogUtil.logInfo("获取手机归属地请求，数据为->" + response);
        try {
            JSONObject data = new JSONObject(response);
            listener.getDataSucceedListener(data);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.getDataErrorListener("", false);
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }
}
