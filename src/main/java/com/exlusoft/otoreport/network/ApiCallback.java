/*
 * Exactly one of the two methods is called per request, with either the parsed body or the
 * failure's text.
 */
package com.exlusoft.otoreport.network;

import org.json.JSONObject;

/**
 * The answer to a server request, called on the request's background thread.
 */
public interface ApiCallback {

    void onSuccess(JSONObject response);

    void onError(String message);
}
