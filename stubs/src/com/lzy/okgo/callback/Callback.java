// Stand-in for OkGo 3 (com.lzy.okgo), which no registry here serves: the callback a request reports to.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * onStart runs on the main thread before the call is sent, so it may still change the request's
 * headers. convertResponse runs on OkHttp's worker thread. onSuccess or onError, then onFinish,
 * and downloadProgress are posted to the main looper.
 */
public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void downloadProgress(Progress progress);

    T convertResponse(okhttp3.Response response) throws Throwable;
}
