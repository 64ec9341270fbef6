/*
 * A MyRecyclerview that measures its height against a very large AT_MOST limit, so it can take the
 * full height of its items.
 */
package com.cyveren.myanhui.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class MeasureRecyclerView extends MyRecyclerview {
    public MeasureRecyclerView(Context context) {
        super(context);
    }

    public MeasureRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 fits in the 30 bits a MeasureSpec keeps for the size, because the
        // top 2 bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        setMeasuredDimension(widthSpec, heightSpec);
        super.onMeasure(widthSpec, expandSpec);
    }
}
