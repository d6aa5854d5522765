/*
 * Volley request built by sendRequest. It adds the common device headers and fills the form
 * parameters from the bean through Regix.getdates. Volley writes these parameters only as a body
 * for methods that carry one, so for DELETE they are not sent.
 */
package com.sydenex.youche.network;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.sydenex.youche.network.databean.Bean;

import java.util.Map;

class ParamsStringRequest extends StringRequest {
    private final Bean bean;
    private final Context context;

    ParamsStringRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener,
                        Bean bean, Context context) {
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
        // A new Regix is created for each call, so each time Volley asks for parameters they are
        // read from the bean's current state.
        Regix regix = new Regix();
        return regix.getdates(bean);
    }
}
