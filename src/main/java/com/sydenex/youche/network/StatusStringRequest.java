/*
 * GET request for sendRegixRequest. Its parameters are in the URL built from Regix.geturl, so it
 * adds only the common headers from ApiRequests.buildCommonHeaders.
 */
package com.sydenex.youche.network;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class StatusStringRequest extends StringRequest {
    private final Context context;

    StatusStringRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, Context context) {
        super(url, listener, errorListener);
        this.context = context;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ApiRequests.buildCommonHeaders(context);
    }
}
