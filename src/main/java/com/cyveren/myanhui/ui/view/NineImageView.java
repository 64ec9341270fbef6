/*
 * Wraps a library nine-grid image view: the constructors inflate a layout containing the grid, and
 * initData attaches the adapter and the list of image URLs. The adapter loads each URL through
 * ImageLoader and opens PhotoBrowserActivity on a tap, passing the whole list and the tapped
 * index. Long presses are consumed.
 */
package com.cyveren.myanhui.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.ui.photo.PhotoBrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class NineImageView extends LinearLayout {
    private Context context;
    private NineGridImageView<String> mNglContent;
    /**
     * One adapter per view, created at field initialization, so it exists before any constructor
     * calls initView.
     */
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String url) {
            ImageLoader.loadUrl(imageView, url);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
            // The browser receives the full list plus the tapped position; for example, tapping
            // the third of five images passes index 2.
            PhotoBrowserActivity.startActivity(context, (ArrayList) list, index);
        }

        @Override
        protected boolean onItemImageLongClick(Context context, ImageView imageView, int index, List<String> list) {
            // Returning true marks the long press as handled, so no further long-click handling
            // runs.
            return true;
        }
    };

    public NineImageView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public NineImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If the inflater service is unavailable, nothing is inflated and mNglContent stays null,
        // which makes initData do nothing.
        if (inflater != null) {
            inflater.inflate(R.layout.view_nine_image, this);
            mNglContent = findViewById(R.id.ngl_images);
        }
    }

    /**
     * Can be called again with a new list: the same adapter is set again each time, and the new
     * list replaces the grid's images.
     */
    public void initData(List<String> list) {
        if (mNglContent != null) {
            mNglContent.setAdapter(mAdapter);
            mNglContent.setImagesData(list, 0);
        }
    }
}
