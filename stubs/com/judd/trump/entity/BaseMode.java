package com.judd.trump.entity;

// Replacement for the com.judd.trump API envelope, written from this app's calls: {"code","message","data"}.
public class BaseMode<T> {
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
