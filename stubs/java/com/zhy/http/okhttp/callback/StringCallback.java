package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/**
 * Stand-in for the okhttputils library's StringCallback (not available here): hands on the reply
 * body as text.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
