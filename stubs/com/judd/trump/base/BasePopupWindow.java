package com.judd.trump.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

// Replacement for com.judd.trump's popup base class, written from this app's calls (PopList).
public class BasePopupWindow extends PopupWindow {
    protected Context mContext;
    protected View mView;

    protected View getView(int layoutId) {
        mView = LayoutInflater.from(mContext).inflate(layoutId, null);
        return mView;
    }

    protected void initPopup() {
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
