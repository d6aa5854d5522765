/*
 * Error handler for sendRegixRequest. It logs the action name with the VolleyError text, then
 * calls the error callback with an empty description and false, the same values as the offline
 * case.
 */
package com.sydenex.youche.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.util.LogUtil;

/**
 * Logs the failure and passes it to the caller's error callback.
 */
class StatusErrorListener implements Response.ErrorListener {
    private final Bean bean;
    private final DataListener listener;

    StatusErrorListener(Bean bean, DataListener listener) {
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.logDebug("NETWORK", bean.getActionName() + "请求错误:" + error.toString());
        listener.getDataErrorListener("", false);
    }
}
