package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.FormBody;

/**
 * Stand-in for the okhttputils library's PostFormBuilder (not available here): a form POST request
 * with an empty form.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(newRequest(url).post(new FormBody.Builder().build()).build());
    }
}
