package com.sydenex.youche.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Drops every network error, so callers of sendRequest never get an error callback.
 */
class SilentErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
