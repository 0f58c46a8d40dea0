/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry here serves. It holds only
 * the members that this app calls, and hands the real work on to OkHttp 2.7.5.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Runs the request off the main thread. onBefore, then onResponse or onError, then onAfter run on
 * the main thread; parseNetworkResponse runs on the request's thread.
 */
public class RequestCall {
    private final OkHttpClient client;
    private final Request request;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    RequestCall(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        writeTimeOut = millis;
        return this;
    }

    public void execute(final Callback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        OkHttpClient callClient = client.clone();
        if (connTimeOut > 0) callClient.setConnectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        if (readTimeOut > 0) callClient.setReadTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        if (writeTimeOut > 0) callClient.setWriteTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
        callClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                finish(handler, callback, null, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    finish(handler, callback, callback.parseNetworkResponse(response), null);
                } catch (Exception e) {
                    finish(handler, callback, null, e);
                } finally {
                    try {
                        response.body().close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void finish(Handler handler, final Callback callback, final Object result, final Exception error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(request, error);
                } else {
                    callback.onResponse(result);
                }
                callback.onAfter();
            }
        });
    }
}
