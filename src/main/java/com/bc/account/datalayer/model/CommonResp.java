package com.bc.account.datalayer.model;

/**
 * Common envelope of the account server: a result code, a message and the payload.
 */
public class CommonResp<T> {

    public static final String CODE_SUCCESS = "0";

    public String code;
    public String msg;
    public T data;

    public boolean isSuccessful() {
        return CODE_SUCCESS.equals(code);
    }

    @Override
    public String toString() {
        return "CommonResp{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
