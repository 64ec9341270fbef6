/*
 * Draws dashed horizontal lines over a RecyclerView, one under every visible child and one above
 * the first visible child. Each line spans the parent's width minus its padding and the extra left
 * and right insets given to the constructor. No item offsets are reserved, so the lines sit on the
 * child edges.
 */
package com.cyveren.myanhui.ui.view.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DashlineItemDivider extends RecyclerView.ItemDecoration {

    //虚线的颜色
    private int mPaintColor = Color.BLACK;
    //两侧间隔
    private int mPaddingLeft = 0;
    private int mPaddingRight = 0;

    /**
     * 构造函数
     */
    public DashlineItemDivider(int paintColor) {
        // The insets stay 0 here, so the line runs between the parent's left and right padding.
        mPaintColor = paintColor;
    }

    public DashlineItemDivider(int paintColor, int paddingLeft, int paddingRight) {
        mPaintColor = paintColor;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft() + mPaddingLeft;
        final int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;

        final int childCount = parent.getChildCount();

        //draw bottom line of each child, plus the top line of the first one
        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // The line sits just past the child's bottom margin, so with bottom 200 and margin 8
            // it is drawn at y=208.
            final int bottomY = child.getBottom() + params.bottomMargin;
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(mPaintColor);
            Path path = new Path();
            //确定起点
            path.moveTo(left, bottomY);
            path.lineTo(right, bottomY);
            //为画笔绘制虚线路径 参数意思是 过长多长距离后绘制路径,然后跳过多长距离接着绘出路径，可多次重复，然后再跳过........ 最后一个参数是相对第一段路径的偏移量
            paint.setPathEffect(new DashPathEffect(new float[]{15, 10, 15, 10}, 5));
            c.drawPath(path, paint);

            // Only the first visible child also gets a top line, so the topmost row is bordered
            // above as well as below.
            if (i == 0) {
                final int topY = child.getTop() + params.topMargin;
                Paint topPaint = new Paint();
                topPaint.setStyle(Paint.Style.STROKE);
                topPaint.setColor(mPaintColor);
                Path topPath = new Path();
                // 确定起点
                topPath.moveTo(left, topY);
                topPath.lineTo(right, topY);
                topPaint.setPathEffect(new DashPathEffect(new float[]{15, 10, 15, 10}, 5));
                c.drawPath(topPath, topPaint);
            }
        }
    }
}
