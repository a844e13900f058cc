// Stand-in for OkGo 3 (com.lzy.okgo), which no registry here serves: a POST request; the params go in the body.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import okhttp3.HttpUrl;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest(HttpUrl url, HttpParams params) {
        return new okhttp3.Request.Builder().url(url).post(params.toRequestBody());
    }
}
