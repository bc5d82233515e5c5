/*
 * Downloads a URL with GET and passes the response body to the listener unchanged, as a byte
 * array.
 */
package com.alnotro.travellingsalesman.apirequestcontroller;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Volley GET request that hands back the raw bytes of a downloaded file
 */
public class VolleyFileRequestController extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;

    public VolleyFileRequestController(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The bytes are not decoded. Volley's cache entry is built from the response headers.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
