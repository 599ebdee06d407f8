/*
 * Stand-in for the Umetrip SDK's network layer (not available here): posts a Req's c2s bean as
 * JSON to the stand-in server at UmetripSdk.serverUrl() + service code, with the app id/key and
 * user id headers as they were given, and hands the reply, read into the Resp's s2c class, to its
 * handler.
 */
package com.umetrip.umesdk.busz;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umetrip.umesdk.helper.UmetripSdk;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BusinessClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Gson GSON = new Gson();

    /**
     * Sends the request; appId, appKey and userId may be null (then left out).
     */
    public static void execute(Req req, final Resp resp, String appId, String appKey, String userId) {
        Request.Builder builder = new Request.Builder()
                .url(UmetripSdk.serverUrl() + req.serviceCode)
                .post(RequestBody.create(JSON, GSON.toJson(req.c2s)));
        header(builder, "app_id", appId);
        header(builder, "app_key", appKey);
        header(builder, "third_user_id", userId);
        header(builder, "cache_key", req.cacheKey);
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                resp.fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    resp.fail(message(body));
                    return;
                }
                try {
                    Object data = GSON.fromJson(body, Class.forName(resp.s2cClassName));
                    resp.deliver((Serializable) data);
                } catch (Exception e) {
                    resp.fail(e.getMessage());
                }
            }
        });
    }

    private static void header(Request.Builder builder, String name, String value) {
        if (value != null) {
            builder.header(name, value);
        }
    }

    private static String message(String body) {
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            return o.has("message") ? o.get("message").getAsString() : body;
        } catch (RuntimeException e) {
            return body;
        }
    }
}
