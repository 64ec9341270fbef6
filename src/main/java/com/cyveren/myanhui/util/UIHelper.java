/*
 * Converts dp to pixels rounded to the nearest pixel, so 10 dp at density 2.75 gives 27.5 + 0.5 =
 * 28. Also reads the platform status_bar_height dimension, returning 0 when the platform defines
 * none.
 */
package com.cyveren.myanhui.util;

import android.content.Context;

/**
 * Screen size helpers for this app.
 */
public class UIHelper {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
