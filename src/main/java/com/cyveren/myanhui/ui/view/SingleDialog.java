/*
 * Shows app-wide alert dialogs through static methods that share one AlertDialog reference. Each
 * call first dismisses a dialog that is still showing, so at most one dialog opened here is
 * visible at a time. Nothing is shown unless the context is an Activity that is not finishing.
 */
package com.cyveren.myanhui.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 自定义共用对话框
 */
public class SingleDialog {
    /**
     * Holds the last dialog shown, so the next call can close it.
     */
    private static AlertDialog alertDialog = null;

    /**
     * @param clickListener OnClickListener	添加按钮的相关事件处理
     */
    public static void show(Context context, DialogInterface.OnClickListener clickListener) {
        // A dialog needs a live Activity window, so other contexts and finishing activities are
        // silently skipped.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;

        if ((alertDialog != null) && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }


        alertDialog = new AlertDialog.Builder(context).setTitle("提示")
                .setMessage("请先登录").setCancelable(true)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", clickListener)
                .create();
        // Once closed, the dialog and its Activity are let go.
        alertDialog.setOnDismissListener(d -> {
            // The identity check keeps a late dismiss of an older dialog from clearing the
            // reference to a newer one.
            if (alertDialog == d) alertDialog = null;
        });

        alertDialog.show();
    }

    public static void showLoginByOther(Context context, DialogInterface.OnClickListener clickListenerCancel,
                                        DialogInterface.OnClickListener clickListenerRelogin) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;

        if ((alertDialog != null) && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // Not cancelable, so the user must pick either exit or log in again.
        alertDialog = new AlertDialog.Builder(context).setTitle("提示")
                .setMessage("您的账号在别的设备上登录，您被迫下线！").setCancelable(false)
                .setNegativeButton("退出", clickListenerCancel)
                .setPositiveButton("重新登录", clickListenerRelogin)
                .create();
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.show();

    }

}
