/*
 * Html calls getDrawable for each image source. It gets back a LevelListDrawable that has zero
 * bounds and shows an empty ColorDrawable at level 0, so the text lays out at once with no room
 * for the image. When the bitmap loads, it is added as level 1 and selected, its bounds are fitted
 * to the TextView's inner width, and the text is set again so the layout makes room for it.
 */
package com.cyveren.myanhui.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyveren.myanhui.app.ImageLoader;

/**
 * Gives Html an empty drawable for each {@code <img>} at once, loads the image, then fits it to
 * the TextView's width and lays the text out again.
 */
public class MyImageGetter implements Html.ImageGetter {
    private final Context mContext;
    private final TextView mTextView;

    public MyImageGetter(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        // Until the bitmap arrives, the drawable shows a transparent color at level 0 and takes no
        // space.
        drawable.addLevel(0, 0, new ColorDrawable(0));
        drawable.setBounds(0, 0, 0, 0);
        ImageLoader.loadUrlWithListener(mContext, source, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int width = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                // Before the TextView is laid out its width is 0, so the screen width is used
                // instead.
                if (width <= 0) {
                    width = mContext.getResources().getDisplayMetrics().widthPixels;
                }
                drawable.addLevel(1, 1, new BitmapDrawable(mContext.getResources(), resource));
                drawable.setLevel(1);
                // The height keeps the bitmap's aspect ratio. For example, a 400x300 bitmap at
                // width 1000 gets bounds 1000x750; multiplying before dividing limits the integer
                // rounding loss.
                drawable.setBounds(0, 0, width, resource.getHeight() * width / resource.getWidth());
                // Setting the same text again forces a new layout, so the image's new bounds take
                // up space.
                mTextView.setText(mTextView.getText());
            }
        });
        return drawable;
    }
}
