package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the okhttputils library's Callback (not available here): receives the outcome of a
 * request. parseNetworkResponse runs on the network thread; every other method is called on the
 * main thread.
 */
public abstract class Callback<T> {

    /** Before the request is sent. */
    public void onBefore(Request request) {
    }

    /** After onResponse or onError. */
    public void onAfter() {
    }

    /** Share of the body received so far (0..1) and its total length. */
    public void inProgress(float progress, long total) {
    }

    /** Turns a 2xx reply into the result handed to onResponse. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /** A failed connection, a non-2xx reply (message = reply body) or a parse failure. */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
