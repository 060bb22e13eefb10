package com.pritevan.vms.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.pritevan.vms.AppController;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * A GET whose JSONArray answer goes to the handler's onSuccess and whose error goes to its onError.
 * It carries the signed-in token as DashBoard's calls do.
 */
public class JSONArrayRequest extends JsonArrayRequest {

    public JSONArrayRequest(String url, final ServiceHandler handler, Context context) {
        // Some callers build paths with spaces (dates and times); they are sent as %20.
        super(Request.Method.GET, url.replace(" ", "%20"), null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                handler.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.onError(error);
            }
        });
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        if (AppController.getAuthKey() != null) {
            headers.put("authorization", AppController.getAuthKey());
        }
        return headers;
    }
}
