/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry here serves. It holds only
 * the members that this app calls, and hands the real work on to OkHttp 2.7.5.
 */
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public abstract class Callback<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    /**
     * The share of the body read so far, from 0 to 1.
     */
    public void inProgress(float progress) {
    }

    /**
     * Runs off the main thread; an exception thrown here goes to onError.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
