/*
 * Handles sendRegixRequest replies: it parses the body as JSON and forwards it when
 * ApiRequests.checkStatus accepts it. Unlike ApiResponseListener, it does not log the raw body.
 */
package com.sydenex.youche.network;

import android.content.Context;

import com.android.volley.Response;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class StatusResponseListener implements Response.Listener {
    private final Context context;
    private final DataListener listener;
    private final Bean bean;

    StatusResponseListener(Context context, DataListener listener, Bean bean) {
        this.context = context;
        this.listener = listener;
        this.bean = bean;
    }

    public void handleResponse(String response) {
        try {
            JSONObject data = new JSONObject(response);
            // A rejected status is only logged, and a body that is not JSON only prints a stack
            // trace. In both cases the caller gets no callback.
            if (ApiRequests.checkStatus(data, context)) {
                listener.getDataSucceedListener(data);
            }else {
                LogUtil.logDebug("NETWORK", bean.getActionName() + "数据状态错误");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }
}
