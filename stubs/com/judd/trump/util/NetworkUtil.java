package com.judd.trump.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Replacement for com.judd.trump's NetworkUtil, written from this app's calls.
public class NetworkUtil {

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
