// Stand-in for OkGo 3 (com.lzy.okgo), which no registry here serves: a GET request; the params go in the query.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest(HttpUrl url, HttpParams params) {
        return new okhttp3.Request.Builder().url(params.appendQuery(url)).get();
    }
}
