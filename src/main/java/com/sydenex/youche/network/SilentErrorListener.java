package com.sydenex.youche.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Drops every network error; sendRequest no longer uses it.
 */
class SilentErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
