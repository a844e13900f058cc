// Stand-in for OkGo 3 (com.lzy.okgo), which no registry here serves: the error given to onError when the server answers with a non-2xx HTTP status.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {

    public HttpException(String message) {
        super(message);
    }
}
