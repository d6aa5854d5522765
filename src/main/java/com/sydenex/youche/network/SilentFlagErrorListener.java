package com.sydenex.youche.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Drops every network error; sendRequestToAltHost no longer uses it.
 */
class SilentFlagErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
