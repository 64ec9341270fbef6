package com.judd.trump.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Replacement for com.judd.trump's TimeUtil, written from this app's calls.
public class TimeUtil {

    public static String milliseconds2StringMDHM(long milliseconds) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(milliseconds));
    }
}
