/*
 * Reserves and paints solid-colour dividers for RecyclerView items, and counts header and footer
 * rows when the adapter is a BaseRecylerAdapter. getItemOffsets adds mHeight of space below each
 * data item in vertical layouts, or to its right otherwise. onDrawOver then paints horizontal
 * dividers under every visible row except the last and, when enabled, vertical dividers between
 * grid columns. drawHorizontal stores the grid's span count in mSpanCount and drawVertical reads
 * that stored value, so the two must run in that order, as onDrawOver does.
 */
package com.cyveren.myanhui.ui.view.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyveren.myanhui.ui.view.recyclerview.adapter.BaseRecylerAdapter;

public class DividerGridDecoration extends RecyclerView.ItemDecoration {
    /**
     * One drawable is reused for every divider, and only its bounds change between draws.
     */
    private ColorDrawable mColorDrawable;
    private int mHeight;
    /**
     * getSpanCount replaces this on each drawHorizontal call, so a value from setSpanCount lasts
     * only until the next draw.
     */
    private int mSpanCount;
    /**
     * When false, the last data item gets no divider from either draw method, while headers and
     * footers are not subject to this flag.
     */
    private boolean mDrawLastItem = false;
    private boolean mDrawVertical = false;
    private int mPaddingLeft;
    private int mPaddingRight;

    /**
     * 把 Item 之间的分割线的 宽(高) 考虑进去
     */
    public DividerGridDecoration(int color, int height, int paddingLeft, int paddingRight) {
        // Vertical dividers stay off with this constructor, and the paddings inset only the drawn
        // lines, not the offsets.
        mColorDrawable = new ColorDrawable(color);
        mHeight = height;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    /**
     * The paddings stay 0 here, so horizontal lines span the parent's padded width and vertical
     * lines its padded height.
     */
    public DividerGridDecoration(int color, int height, boolean drawVertical) {
        mColorDrawable = new ColorDrawable(color);
        mHeight = height;
        mDrawVertical = drawVertical;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.mDrawLastItem = drawLastItem;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        int headerCount = 0;//header数量
        int footerCount = 0;//footer数量
        if (parent.getAdapter() instanceof BaseRecylerAdapter) {
            headerCount = ((BaseRecylerAdapter) parent.getAdapter()).getHeaderCount();
            footerCount = ((BaseRecylerAdapter) parent.getAdapter()).getFooterCount();
        }
        // Any other layout manager keeps HORIZONTAL and so gets a right offset.
        int orientation = RecyclerView.HORIZONTAL;//滚动的方向
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
        }
        // Only data items get space, so with 1 header, 1 footer and 10 items in total, positions 1
        // through 8 get an offset.
        if (position >= headerCount && position < parent.getAdapter().getItemCount() - footerCount) {//在header item 和 footer item的position范围内的item
            if (orientation == RecyclerView.VERTICAL) {
                outRect.bottom = mHeight;
            } else {
                outRect.right = mHeight;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //最后的列绘制水平方向的分割线
        drawHorizontal(c, parent);
        //如果设置成 true ，则多余的 item 绘制垂直方向的分割线
        if (mDrawVertical)
            drawVertical(c, parent);
    }

    /**
     * Returns -1 for layout managers other than grid or staggered grid, which turns off the
     * last-row skip in drawHorizontal.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    /**
     * draw horizontal divider
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        //header数量
        int headerCount = 0;
        int itemCount = 0; //数据数量（除去头尾部布局）
        if (parent.getAdapter() instanceof BaseRecylerAdapter) {
            headerCount = ((BaseRecylerAdapter) parent.getAdapter()).getHeadersCount();
            itemCount = ((BaseRecylerAdapter) parent.getAdapter()).getItemCount() - headerCount
                    - ((BaseRecylerAdapter) parent.getAdapter()).getFootersCount();
        } else {
            itemCount = parent.getAdapter().getItemCount();
        }
        // This is the index one past the last data item: with 2 headers and 5 data items it is 7,
        // so position 6 is the last data item.
        int dataItemCount = itemCount + headerCount;
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;
        final int childCount = parent.getChildCount();
        mSpanCount = getSpanCount(parent);
        // In a grid, a single partial or full row draws nothing, while a span of -1 lets every
        // child pass this check.
        if (childCount > mSpanCount) {
            for (int i = 0; i < childCount; ++i) {
                // skip the children that sit in the last row
                if (mSpanCount > 0) {
                    // This skips the trailing row. For example, with span 3 and 9 children,
                    // indices 6, 7 and 8 are skipped. With 7 children only index 6 is skipped.
                    if (i >= childCount - (childCount % mSpanCount == 0 ? mSpanCount : childCount % mSpanCount))
                        continue;
                }
                final View child = parent.getChildAt(i);
                final int position = parent.getChildAdapterPosition(child);
                // Every header, footer and data position passes except the last data item, which
                // is drawn only when mDrawLastItem is set.
                if ((position >= headerCount && position < dataItemCount - 1) || (position == dataItemCount - 1 && mDrawLastItem) ||
                        position < headerCount || position >= dataItemCount) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                            .getLayoutParams();
                    // The divider begins right below the child's bottom margin and is mHeight
                    // tall, matching the offset reserved in getItemOffsets for vertical lists.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + mHeight;
                    mColorDrawable.setBounds(left, top, right, bottom);
                    mColorDrawable.draw(c);
                }
            }
        }
    }

    /**
     * draw vertical divider
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        //header数量
        int headerCount = 0;
        int itemCount = 0; //数据数量（除去头尾部布局）
        if (parent.getAdapter() instanceof BaseRecylerAdapter) {
            headerCount = ((BaseRecylerAdapter) parent.getAdapter()).getHeadersCount();
            itemCount = ((BaseRecylerAdapter) parent.getAdapter()).getItemCount() - headerCount
                    - ((BaseRecylerAdapter) parent.getAdapter()).getFootersCount();
        } else {
            itemCount = parent.getAdapter().getItemCount();
        }
        int dataItemCount = itemCount + headerCount;
        // The left and right paddings inset the vertical line's top and bottom ends.
        int top = parent.getPaddingTop() + mPaddingLeft;
        int bottom = parent.getHeight() - parent.getPaddingBottom() - mPaddingRight;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Skips children whose index falls in the last column, so with mSpanCount 3 it skips
            // indices 2, 5 and 8.
            if (i % mSpanCount + 1 == mSpanCount) continue;
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if ((position >= headerCount && position < dataItemCount - 1) || (position == dataItemCount - 1 && mDrawLastItem) ||
                    position < headerCount || position >= dataItemCount) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // The line is centred on the child's right edge plus margin, so with mHeight 4 it
                // spans 2 px on either side.
                final int left = child.getRight() + params.rightMargin - mHeight / 2;
                final int right = left + mHeight;
                mColorDrawable.setBounds(left, top, right, bottom);
                mColorDrawable.draw(c);
            }
        }
    }
}
