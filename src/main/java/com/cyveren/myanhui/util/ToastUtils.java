/*
 * Shows short toasts on the application instance. showSingleToast keeps the toast it last made in
 * a static field and cancels it before showing the next one, while showToast never touches that
 * field.
 */
package com.cyveren.myanhui.util;

import android.widget.Toast;

import com.cyveren.myanhui.app.TApp;

/**
 * Toasts on the application context; showSingleToast replaces the one on screen.
 */
public class ToastUtils {
    private static Toast sToast;

    public static void showToast(String msg) {
        Toast.makeText(TApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showSingleToast(String msg) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(TApp.getInstance(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
