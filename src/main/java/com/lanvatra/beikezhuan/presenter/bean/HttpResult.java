package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Envelope of every backend answer: {"code": 200, "message": "...", "data": {...}}.
 * code 200 is success; any other code carries the reason in message.
 */
public class HttpResult<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
