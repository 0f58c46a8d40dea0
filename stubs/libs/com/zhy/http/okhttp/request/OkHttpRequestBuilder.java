/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry here serves. It holds only
 * the members that this app calls, and hands the real work on to OkHttp 2.7.5.
 */
package com.zhy.http.okhttp.request;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;

/**
 * Builds a GET, or a POST when it is given content or files.
 */
public class OkHttpRequestBuilder {
    private final OkHttpClient client;
    private String url;
    private String content;
    private MultipartBuilder multipart;

    public OkHttpRequestBuilder(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder content(String content) {
        this.content = content;
        return this;
    }

    public OkHttpRequestBuilder addFile(String name, String filename, File file) {
        if (multipart == null) {
            multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        }
        multipart.addFormDataPart(name, filename,
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url);
        if (multipart != null) {
            builder.post(multipart.build());
        } else if (content != null) {
            builder.post(RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content));
        }
        return new RequestCall(client, builder.build());
    }
}
