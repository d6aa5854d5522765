/*
 * Volley string request used by ApiRequests.sendRequestToAltHost. It attaches the shared device
 * headers and takes its form parameters from the bean through Regix.getdates. Volley reads these
 * parameters only when it writes a request body, as for POST or PUT.
 */
package com.sydenex.youche.network;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.sydenex.youche.network.databean.Bean;

import java.util.Map;

class AltHostParamsRequest extends StringRequest {
    private final Bean bean;
    private final Context context;

    AltHostParamsRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Bean bean, Context context) {
        super(method, url, listener, errorListener);
        this.bean = bean;
        this.context = context;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ApiRequests.buildCommonHeaders(context);
    }

    @Override
    protected Map<String, String> getParams() {
        Regix regix = new Regix();
        return regix.getdates(bean);
    }
}
