/*
 * Sends a Volley request and has Gson turn the UTF-8 body into an instance of clazz, which is then
 * delivered to the listener. Malformed JSON is routed to the error listener instead.
 */
package com.alnotro.travellingsalesman.apirequestcontroller;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;

/**
 * Volley request whose json response is parsed by Gson into the given class
 */
public class VolleyRequestController<T> extends Request<T> {

    /**
     * A new Gson is made per request instance and is only used on Volley's parsing thread.
     */
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Response.Listener<T> listener;

    /**
     * GET request
     */
    public VolleyRequestController(String url, Class<T> clazz, Response.Listener<T> listener,
                                   Response.ErrorListener errorListener) {
        // The convenience constructor always uses GET; other methods need the four-argument form.
        this(Method.GET, url, clazz, listener, errorListener);
    }

    public VolleyRequestController(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                                   Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is always read as UTF-8, whatever charset the Content-Type header names.
            String json = new String(response.data, StandardCharsets.UTF_8);
            // An empty body makes Gson return null, so the listener can receive null on success.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            // A JsonSyntaxException becomes a ParseError, which Volley hands to the error listener
            // rather than deliverResponse.
            return Response.error(new ParseError(e));
        }
    }
}
