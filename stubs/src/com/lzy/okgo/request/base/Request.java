// Stand-in for OkGo 3 (com.lzy.okgo), which no registry here serves: the base request: tag, params, headers, execute.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * execute runs the callback's onStart on the main thread, then sends the request through OkGo's
 * OkHttpClient (its interceptors and cookie jar apply) with OkGo's common headers and this
 * request's headers. A failed call (IOException) is retried up to OkGo's retry count. A non-2xx
 * status ends in onError with an HttpException. Otherwise the body is read into memory (so the
 * callback may close the response before reading it; FileCallback gets the live stream) and
 * convertResponse runs on the worker thread; whatever it throws goes to onError.
 */
public abstract class Request<T, R extends Request> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private Object tag;
    private HttpParams params = new HttpParams();
    private final HttpHeaders headers = new HttpHeaders();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        // This replaces the earlier params, whereas OkGo merges them into its own.
        if (params != null) this.params = params;
        return (R) this;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    /** The OkHttp request for the given URL: method, query or body. */
    protected abstract okhttp3.Request.Builder generateRequest(HttpUrl url, HttpParams params);

    public void execute(Callback<T> cb) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start(cb);
        } else {
            MAIN.post(() -> start(cb));
        }
    }

    private void start(Callback<T> cb) {
        cb.onStart(this);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliver(cb, new Response<>(null, new IllegalArgumentException("unexpected url: " + url)));
            return;
        }
        okhttp3.Request.Builder builder = generateRequest(httpUrl, params);
        OkGo.getInstance().getCommonHeaders().applyTo(builder);
        headers.applyTo(builder);
        if (tag != null) builder.tag(tag);
        Call call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        call.enqueue(new CallHandler(cb, OkGo.getInstance().getRetryCount()));
    }

    private void deliver(final Callback<T> cb, final Response<T> response) {
        MAIN.post(() -> {
            if (response.getException() == null) {
                cb.onSuccess(response);
            } else {
                cb.onError(response);
            }
            cb.onFinish();
        });
    }

    private final class CallHandler implements okhttp3.Callback {
        private final Callback<T> cb;
        private int retriesLeft;

        CallHandler(Callback<T> cb, int retries) {
            this.cb = cb;
            this.retriesLeft = retries;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Any IOException is retried here, whereas OkGo retries only socket timeouts.
            if (retriesLeft > 0 && !call.isCanceled()) {
                retriesLeft--;
                call.clone().enqueue(this);
                return;
            }
            deliver(cb, new Response<>(null, e));
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) {
            // Every non-2xx status ends in onError here, whereas OkGo fails only 404 and 5xx and
            // hands other statuses to convertResponse.
            if (!response.isSuccessful()) {
                response.close();
                deliver(cb, new Response<>(null,
                        new HttpException("HTTP " + response.code() + " " + response.message())));
                return;
            }
            try {
                if (!(cb instanceof FileCallback)) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        ResponseBody buffered = ResponseBody.create(body.contentType(), body.bytes());
                        response = response.newBuilder().body(buffered).build();
                    }
                }
                T result = cb.convertResponse(response);
                deliver(cb, new Response<>(result, null));
            } catch (Throwable t) {
                response.close();
                deliver(cb, new Response<>(null, t));
            }
        }
    }
}
