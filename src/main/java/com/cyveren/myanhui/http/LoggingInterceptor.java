/*
 * Declares only a nested Logger callback that takes one message string.
 */
package com.cyveren.myanhui.http;

public class LoggingInterceptor {

    public interface Logger {
        void log(String message);
    }
}
