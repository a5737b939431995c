package com.beltaza.app.ui.view.indicator;

import java.util.List;

/**
 * 指示器
 */
public interface IPagerIndicator {
    /**
     * 准备提供位置数据, 在此方法内部进行位置数据计算
     *
     * @param positionDataList 位置数据(left, top, right, bottom, contentLeft, contentTop, contentRight, contentBottom)
     */
    void onPositionDataProvide(List<PositionData> positionDataList);

    /**
     * 页面正在被滚动，回调该方法
     *
     * @param position             当前页面的序号（左边那个）
     * @param positionOffset       当前页面偏移的百分比
     * @param positionOffsetPixels 当前页面偏移的像素位置
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * @param state {@link android.support.v4.view.ViewPager#SCROLL_STATE_IDLE}
     *              {@link android.support.v4.view.ViewPager#SCROLL_STATE_DRAGGING}
     *              {@link android.support.v4.view.ViewPager#SCROLL_STATE_SETTLING}
     */
    void onPageScrollStateChanged(int state);

    /**
     * 当某页面被选中时回调
     *
     * @param position 被选中的页面的序号
     */
    void onPageSelected(int position);
}
