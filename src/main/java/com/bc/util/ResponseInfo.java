/*
 * Holds an HTTP response's status code, raw body bytes and message. The getters return an empty
 * array or an empty string in place of null, so callers need no null checks.
 */
package com.bc.util;

import android.text.TextUtils;

import java.net.HttpURLConnection;

public class ResponseInfo {
    public int code;
    public byte[] body;
    public String message;

    public int getCode() {
        return code;
    }

    public byte[] getBody() {
        if (body == null) {
            return new byte[0];
        }
        return body;
    }

    public String getMessage() {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }

        return "";
    }

    /**
     * Any 2xx status counts as success: 200 and 299 pass, while 199 and 300 do not.
     */
    public boolean isSuccess() {
        return code >= HttpURLConnection.HTTP_OK && code <= 299;
    }

    @Override
    public String toString() {
        return "ResponseInfo{" +
                "code=" + code +
                ", result='" + body + '\'' +
                ", msg='" + message + '\'' +
                '}';
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
