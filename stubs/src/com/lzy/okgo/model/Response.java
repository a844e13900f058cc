// Stand-in for OkGo 3 (com.lzy.okgo), which no registry here serves: the result handed to onSuccess and onError.
package com.lzy.okgo.model;

/**
 * Holds either the converted body (success) or the exception that ended the request (error).
 */
public class Response<T> {

    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
