package com.meltelor.hanniusupplier.http;

import java.io.Serializable;

/**
 * The server's envelope {"code": ..., "msg": ..., "data": ...}. code is "SUCCESS" on success or
 * an error name such as "TOKEN_ERROR"; msg and data may be null. The fields are public so that
 * callers can use both r.data and r.getData().
 */
public class BaseResponse<T> implements Serializable {

    /**
     * Gson fills these public fields by name, so renaming one stops the matching server JSON key
     * from being read.
     */
    public String code;
    public String msg;
    public T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
