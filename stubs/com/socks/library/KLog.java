// Replacement for the KLog logging library, written from this app's calls: logs to android.util.Log.
package com.socks.library;

import android.util.Log;

public final class KLog {

    private static final String TAG = "KLog";
    private static boolean sShow = true;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        sShow = isShowLog;
    }

    public static void d(Object msg) {
        if (sShow) Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object... msgs) {
        if (sShow) Log.d(tag, join(msgs));
    }

    public static void e(String tag, Object... msgs) {
        if (sShow) Log.e(tag, join(msgs));
    }

    /**
     * Logs the string as it is, unlike KLog, which formats the JSON with indentation before
     * printing it.
     */
    public static void json(String json) {
        if (sShow) Log.d(TAG, String.valueOf(json));
    }

    private static String join(Object... msgs) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msgs) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(o);
        }
        return sb.toString();
    }
}
