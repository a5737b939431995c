// Stand-in for ViewPagerIndicator's com.viewpagerindicator.CirclePageIndicator (served only as an apklib
// of sources needing its own R): a View that draws one circle per page of a ViewPager in a centred row,
// the current page filled (the XML style attributes are not read).
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of the attached ViewPager, spaced one radius apart and centred in the
 * padded area, with the page from onPageSelected filled. Unlike the library, no XML attributes are
 * read, and the 3 dp radius cannot be changed.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mPageFill.setStyle(Paint.Style.FILL);
        mPageFill.setColor(Color.TRANSPARENT);
        mStroke.setStyle(Paint.Style.STROKE);
        mStroke.setColor(0xFFDDDDDD);
        mStroke.setStrokeWidth(density);
        mFill.setStyle(Paint.Style.FILL);
        mFill.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    public void setFillColor(int color) {
        mFill.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        mPageFill.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mStroke.setStrokeWidth(width);
        invalidate();
    }

    private int pageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float step = 3 * mRadius;
        float rowWidth = count * 2 * mRadius + (count - 1) * mRadius;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + mRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * step;
            if (mPageFill.getAlpha() > 0) {
                canvas.drawCircle(x, y, mRadius, mPageFill);
            }
            if (mStroke.getStrokeWidth() > 0) {
                canvas.drawCircle(x, y, mRadius, mStroke);
            }
        }
        canvas.drawCircle(left + Math.min(mCurrentPage, count - 1) * step, y, mRadius, mFill);
    }

    /**
     * Unlike the library, which slides the filled circle with the scroll offset, scrolling is
     * ignored here, so the fill jumps only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
