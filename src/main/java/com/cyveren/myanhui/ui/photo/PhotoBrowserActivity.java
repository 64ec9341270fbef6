/*
 * Shows a list of image URLs full screen in a pager, starting at a given page, with a position
 * label such as 3/8; tapping any image closes the screen. startActivity puts the list and the
 * index into the intent, and initData reads them back. A small PagerAdapter builds one ImageView
 * per page.
 */
package com.cyveren.myanhui.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.ui.base.BaseActivity;

/**
 * 全屏查看图片，左右滑动翻页，点击关闭
 */
public class PhotoBrowserActivity extends BaseActivity {
    private ArrayList<String> mUrls;
    private TextView mIndex;

    /**
     * index is zero-based and picks the page shown first.
     */
    public static void startActivity(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, PhotoBrowserActivity.class);
        intent.putStringArrayListExtra(Config.ARGUMENT, urls);
        intent.putExtra(Config.ARGUMENT2, index);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_photo_browser);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read before the adapter is set, because getCount and showIndex both depend on it.
        mUrls = getIntent().getStringArrayListExtra(Config.ARGUMENT);
        mIndex = findViewById(R.id.index);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built on demand and removed again in destroyItem, so only pages near
                // the current one hold an ImageView.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Every page uses the activity's onClick, which finishes the activity.
                imageView.setOnClickListener(PhotoBrowserActivity.this);
                ImageLoader.loadUrl(imageView, mUrls.get(position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int index = getIntent().getIntExtra(Config.ARGUMENT2, 0);
        // false opens straight on the chosen page. Example: index 2 with 5 URLs shows the third
        // image and the label 3/5.
        viewPager.setCurrentItem(index, false);
        showIndex(index);
    }

    private void showIndex(int position) {
        // Turns the zero-based page into a one-based count over the list size.
        mIndex.setText((position + 1) + "/" + mUrls.size());
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
