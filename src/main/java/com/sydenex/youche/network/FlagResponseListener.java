/*
 * Handles replies to sendRequestToAltHost: it logs the body, parses it as JSON and forwards it to
 * the success callback when ApiRequests.checkFlag accepts it.
 */
package com.sydenex.youche.network;

import android.content.Context;

import com.android.volley.Response;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FlagResponseListener implements Response.Listener {
    private final Bean bean;
    private final Context context;
    private final DataListener listener;

    FlagResponseListener(Bean bean, Context context, DataListener listener) {
        this.bean = bean;
        this.context = context;
        this.listener = listener;
    }

    public void parseResponse(String response) {
        LogUtil.logInfoTagged("NETWORK", bean.getActionName() + "返回的数据为－>" + response);
        try {
            JSONObject data = new JSONObject(response);
            // checkFlag rejects replies with no readable boolean flag. Those, like bodies that
            // fail to parse, reach neither the success nor the error callback.
            if (ApiRequests.checkFlag(data, context))
                listener.getDataSucceedListener(data);
            else LogUtil.logDebug("NETWORK", bean.getActionName() + "数据状态错误");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast holds because the paired AltHostParamsRequest delivers a String.
        parseResponse((String) response);
    }


}
