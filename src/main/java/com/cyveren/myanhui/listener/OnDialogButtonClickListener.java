package com.cyveren.myanhui.listener;

/**
 * Confirm / cancel callbacks of DialogManager's dialog.
 */
public interface OnDialogButtonClickListener {
    void onDialogConfirmClick();

    void onDialogCancelClick();
}
