/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry here serves. It holds only
 * the members that this app calls, and hands the real work on to OkHttp 2.7.5.
 */
package com.zhy.http.okhttp;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.request.OkHttpRequestBuilder;

public class OkHttpUtils {

    static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder(CLIENT);
    }

    /**
     * A multipart form: give it files with addFile.
     */
    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder(CLIENT);
    }

    /**
     * A text body: give it with content.
     */
    public static OkHttpRequestBuilder postString() {
        return new OkHttpRequestBuilder(CLIENT);
    }
}
