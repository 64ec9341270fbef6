/*
 * Hands out one shared, stateless builder of two-button confirm dialogs.
 */
package com.cyveren.myanhui.manager;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.cyveren.myanhui.listener.OnDialogButtonClickListener;

/**
 * Builds the app's confirm dialogs (取消 / 确定); the caller shows them.
 */
public class DialogManager {
    /**
     * Created eagerly at class load; it holds no state, so sharing it across screens is harmless.
     */
    private static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Titles the dialog 提示; 取消 calls onDialogCancelClick and 确定 calls onDialogConfirmClick, after
     * which AlertDialog closes itself. The listener is dereferenced on either click, so it must
     * not be null. A new dialog is made each call and is not shown here.
     */
    public AlertDialog initDialog(Context context, String message, final OnDialogButtonClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogCancelClick();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogConfirmClick();
                    }
                })
                .create();
    }
}
