/*
 * Writes info-level messages to the Android log under the fixed tag "MyAnHui".
 */
package com.cyveren.myanhui.http;

import android.util.Log;

public class LogUtils {

    public static void i(String msg) {
        Log.i("MyAnHui", msg);
    }
}
