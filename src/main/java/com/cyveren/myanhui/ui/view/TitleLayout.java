/*
 * A reusable title bar that fills itself from the title layout when constructed, then looks up its
 * title text, left and right image and text views, and the two side button containers. Callers get
 * these views through the getters and set text, icons and click listeners on them directly. The
 * two visibility helpers let a caller show one of a pair and hide the other, or drop a whole side.
 */
package com.cyveren.myanhui.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyveren.myanhui.R;

public class TitleLayout extends LinearLayout {
    private TextView titleTv;
    private ImageView leftImageIv;
    private TextView leftTextTv;
    private ImageView rightImageIv;
    private TextView rightTextTv;
    private FrameLayout leftLayoutBtn, rightLayoutBtn;
    private Context context;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children of this LinearLayout,
        // so initView must run after it; findViewById only finds attached views.
        layoutInflater.inflate(R.layout.title, this);
        initView();
    }

    private void initView() {
        titleTv = findViewById(R.id.title_tv);
        leftTextTv = findViewById(R.id.left_text_tv);
        leftImageIv = findViewById(R.id.left_image_iv);
        rightTextTv = findViewById(R.id.right_text_tv);
        rightImageIv = findViewById(R.id.right_image_iv);
        leftLayoutBtn = findViewById(R.id.left_layout_btn);
        rightLayoutBtn = findViewById(R.id.right_layout_btn);

    }

    public FrameLayout getLeftLayoutBtn() {
        return leftLayoutBtn;
    }

    public FrameLayout getRightLayoutBtn() {
        return rightLayoutBtn;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public ImageView getLeftImageIv() {
        return leftImageIv;
    }

    public ImageView getRightImageIv() {
        return rightImageIv;
    }

    public TextView getLeftTextTv() {
        return leftTextTv;
    }

    public TextView getRightTextTv() {
        return rightTextTv;
    }

    // Shows the first view and hides the second one.
    public void setViewVisible(View v1, View v2) {
        v1.setVisibility(View.VISIBLE);
        // GONE, unlike INVISIBLE, frees the hidden view's space, so the shown view can take its
        // slot.
        v2.setVisibility(View.GONE);
    }
    // Hides the given view.
    public void setLayoutGone(View layoutBtn) {
        layoutBtn.setVisibility(View.GONE);
    }
}
