// Replacement for the NineGridImageView library, written from this app's calls.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to 9 images in a grid of 3 columns (2 for exactly 4 images); a single image is shown
 * larger. Hidden (GONE) for an empty list.
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_SIZE = 9;
    private final int mGap;
    private NineGridImageViewAdapter<T> mAdapter;
    private List<T> mImages;
    private final List<ImageView> mImageViews = new ArrayList<>();
    private int mColumns;
    private int mCellSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is fixed at 4dp here, and the XML attributes are ignored; the library reads the
        // gap, maximum count and single-image size from them.
        mGap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    /** spanType: only 0 (plain grid) is used. */
    public void setImagesData(List<T> list, int spanType) {
        mImages = list;
        int count = list == null ? 0 : Math.min(list.size(), MAX_SIZE);
        if (count == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        while (mImageViews.size() < count) {
            mImageViews.add(createImageView(mImageViews.size()));
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = mImageViews.get(i);
            addView(imageView);
            mAdapter.onDisplayImage(getContext(), imageView, list.get(i));
        }
        requestLayout();
    }

    private ImageView createImageView(final int index) {
        final ImageView imageView = mAdapter.generateImageView(getContext());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.onItemImageClick(getContext(), imageView, index, mImages);
            }
        });
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mAdapter.onItemImageLongClick(getContext(), imageView, index, mImages);
            }
        });
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = getPaddingTop() + getPaddingBottom();
        if (count > 0) {
            mCellSize = (inner - 2 * mGap) / 3;
            if (count == 1) {
                mColumns = 1;
                mCellSize = mCellSize * 2 + mGap;
            } else {
                mColumns = count == 4 ? 2 : 3;
            }
            int rows = (count + mColumns - 1) / mColumns;
            height += rows * mCellSize + (rows - 1) * mGap;
            int spec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % mColumns) * (mCellSize + mGap);
            int top = getPaddingTop() + (i / mColumns) * (mCellSize + mGap);
            getChildAt(i).layout(left, top, left + mCellSize, top + mCellSize);
        }
    }
}
