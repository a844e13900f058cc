package com.liangyuan.tanka.http;

import com.meltelor.hanniusupplier.http.BaseResponse;

import java.io.Serializable;

/**
 * The server's envelope without data, used for BaseResponse<Void> requests. code is a String
 * because the server sends names such as "SUCCESS".
 */
public class SimpleResponse implements Serializable {

    public String code;
    public String msg;

    /** The same code and msg as a BaseResponse with no data. */
    public BaseResponse<Void> toBaseResponse() {
        BaseResponse<Void> response = new BaseResponse<>();
        response.code = code;
        response.msg = msg;
        return response;
    }
}
