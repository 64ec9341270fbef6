/*
 * Builds the placeholder view that list adapters show when a list has no rows.
 */
package com.cyveren.myanhui.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Empty-list view for the list adapters: the given image centred in the list area.
 */
public class EmptyViewUtil {

    /**
     * Each call makes a new view, because a view can have only one parent. The frame fills the
     * list area, and the wrap-content icon sits in its centre through Gravity.CENTER.
     */
    public static View getEmptyView(Context context, int iconRes) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }
}
