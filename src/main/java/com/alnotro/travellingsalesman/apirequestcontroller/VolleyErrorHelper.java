/*
 * Maps a Volley failure to a user-facing string. Four error types get fixed text. A server error
 * that carries a response body is first searched for the server's own simple_message. Every path
 * returns a non-null string, and getServerMessage catches its own failures.
 */
package com.alnotro.travellingsalesman.apirequestcontroller;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Turns a volley error into a message for the user
 */
public class VolleyErrorHelper {

    public static String getMessage(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "connection timed out! please try again";
        } else if (error instanceof NoConnectionError) {
            return "unable to connect to server! please check your internet connection";
        } else if (error instanceof AuthFailureError) {
            return "oops!session expired.please login";
        } else if (error instanceof ServerError && error.networkResponse != null) {
            // A ServerError with no networkResponse skips this branch and gets the generic text
            // below, as do ParseError and any other type.
            return getServerMessage(error.networkResponse);
        }
        return "something went wrong! please try after sometime";
    }

    // the server answers errors in its envelope: {"status": "error", "messages": {"simple_message": ...}}
    private static String getServerMessage(NetworkResponse response) {
        try {
            // A null body or a body that is not JSON throws here and is caught, which leads to the
            // server fallback text.
            JSONObject json = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
            JSONObject messages = json.optJSONObject("messages");
            // optString returns an empty string for a missing key, so {"messages":{}} falls
            // through, while {"messages":{"simple_message":"Invalid code"}} returns "Invalid
            // code".
            if (messages != null && !messages.optString("simple_message").isEmpty()) {
                return messages.optString("simple_message");
            }
        } catch (Exception e) {
            // not a json body
        }
        return "server error! please try after sometime";
    }
}
