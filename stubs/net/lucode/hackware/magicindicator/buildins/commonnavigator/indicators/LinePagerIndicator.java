// Replacement for the MagicIndicator library, written from this app's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/** A line at the bottom under the current title: as wide as the title, or a fixed width in MODE_EXACTLY. */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mLineHeight;
    private final float mLineWidth;
    private int mMode;
    private Integer[] mColors;
    private List<View> mTitles;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 3 * density;
        mLineWidth = 20 * density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setColors(Integer... colors) {
        mColors = colors;
    }

    @Override
    public void setTitleViews(List<View> titles) {
        mTitles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles == null || mTitles.isEmpty() || mColors == null || mColors.length == 0) return;
        View from = mTitles.get(Math.min(mPosition, mTitles.size() - 1));
        View to = mTitles.get(Math.min(mPosition + 1, mTitles.size() - 1));
        float fromCenter = (from.getLeft() + from.getRight()) / 2f;
        float center = fromCenter + ((to.getLeft() + to.getRight()) / 2f - fromCenter) * mOffset;
        // Any mode but MODE_EXACTLY spans the whole title view, so the library's wrap-content
        // mode, which fits the text, has no effect here.
        float width = mMode == MODE_EXACTLY ? mLineWidth
                : from.getWidth() + (to.getWidth() - from.getWidth()) * mOffset;
        mRect.set(center - width / 2, getHeight() - mLineHeight, center + width / 2, getHeight());
        // The colour jumps from page to page, where the real indicator blends each page's colour
        // into the next one's.
        mPaint.setColor(mColors[mPosition % mColors.length]);
        canvas.drawRoundRect(mRect, mLineHeight / 2, mLineHeight / 2, mPaint);
    }
}
