package com.beltaza.app.ui.view.indicator;

/**
 * Where one pager title sits: its bounds and the bounds of its content, in pixels, as handed to
 * IPagerIndicator.onPositionDataProvide.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;
}
