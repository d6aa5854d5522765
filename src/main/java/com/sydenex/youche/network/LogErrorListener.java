package com.sydenex.youche.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.util.LogUtil;

/**
 * Only logs the failure, so the caller's DataListener never hears about WeChat errors.
 */
class LogErrorListener implements Response.ErrorListener {
    private final Bean bean;

    LogErrorListener(Bean bean) {
        this.bean = bean;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.logDebug("NETWORK", bean.getActionName() + "请求错误:" + error.toString());
    }
}
