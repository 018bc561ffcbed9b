/*
 * A per-thread slot for one HttpURLConnection: the request thread stores its connection before
 * reading, and the callback on that same thread later takes it out and disconnects it.
 */
package com.exlusoft.otoreport.network;

import java.net.HttpURLConnection;

/**
 * Keeps the connection of the request whose callback is running open until that callback calls
 * finishRequest(). Callbacks run on their request's own thread, so each thread holds its own.
 */
public class Api {

    private static final ThreadLocal<HttpURLConnection> OPEN = new ThreadLocal<>();

    public static void holdRequest(HttpURLConnection connection) {
        OPEN.set(connection);
    }

    /** Ends the request that the current thread holds open, if any. */
    public static void finishRequest() {
        HttpURLConnection connection = OPEN.get();
        // Cleared before disconnecting, so the thread keeps no reference, and a second call finds
        // nothing and does nothing.
        OPEN.remove();
        if (connection != null) connection.disconnect();
    }
}
