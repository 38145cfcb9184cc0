package com.example.dildar.myapplication.Files;

import com.android.volley.VolleyError;

/**
 * Receives the outcome of a CallService request: the answer, or the Volley error.
 */
public interface VolleyMethods {

    /**
     * CallService passes the JSONObject it received here.
     */
    void onResponse(Object response);

    void onErrorResponse(VolleyError error);
}
