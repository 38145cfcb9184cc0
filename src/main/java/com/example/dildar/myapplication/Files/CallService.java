package com.example.dildar.myapplication.Files;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.dildar.myapplication.activity.ShowLoadingDialog;

import org.json.JSONObject;

/**
 * Sends params as the JSON body of one request to url + path with the given Volley method. The
 * JSON answer goes to listener.onResponse and a failure to listener.onErrorResponse. With
 * showLoading, the shared loading dialog shows until either arrives.
 */
public class CallService {

    /**
     * Made on first use and then shared by every caller, including the ImageRequests of the
     * activities and the wallpaper grid.
     */
    private static RequestQueue requestQueue;

    /**
     * The app's one Volley request queue.
     */
    public static RequestQueue getRequestQueue(Context context) {
        // Built on the application context, so the queue, which lives as long as the class, holds
        // on to no activity.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    public CallService(String url, String path, final boolean showLoading, int method, JSONObject params,
                       final Context context, final VolleyMethods listener) {
        // Volley calls exactly one of the two listeners for a request, so each path below ends the
        // wait started here.
        if (showLoading)
            ShowLoadingDialog.setUIToWait(context, true);
        // url and path are joined as they are, so any slash between them must be in one of the
        // two.
        JsonObjectRequest request = new JsonObjectRequest(method, url + path, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (showLoading)
                            ShowLoadingDialog.setUIToWait(context, false);
                        listener.onResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (showLoading)
                            ShowLoadingDialog.setUIToWait(context, false);
                        listener.onErrorResponse(error);
                    }
                });
        // Adding the request starts it. Both listeners run later, on the main thread.
        getRequestQueue(context).add(request);
    }
}
