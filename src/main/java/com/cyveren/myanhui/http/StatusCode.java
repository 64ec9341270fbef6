/*
 * Pairs each client-side failure kind with a numeric code, 1001 through 1006, and a Chinese
 * message for the user, both read through getters.
 */
package com.cyveren.myanhui.http;

public enum StatusCode {
    ERROR_DATA_ERROR(1001, "数据错误"),
    TIME_OUT(1002, "网络连接超时"),
    ERROR_NETWORK(1003, "网络连接失败，请检查网络"),
    ERROR_DATA_PARSE(1004, "数据解析错误"),
    ERROR_UNKOWN(1005, "未知错误"),
    ERROR_UNKOWN_EXCEPTION(1006, "未知异常");

    private final int code;
    private final String message;

    StatusCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
