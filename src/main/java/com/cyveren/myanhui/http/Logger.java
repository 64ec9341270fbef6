/*
 * Passes each message from the HTTP logging interceptor to LogUtils as an info log, prefixed with
 * "http : ".
 */
package com.cyveren.myanhui.http;

public class Logger implements LoggingInterceptor.Logger{
    @Override
    public void log(String s) {
        LogUtils.i("http : "+s);
    }
}
