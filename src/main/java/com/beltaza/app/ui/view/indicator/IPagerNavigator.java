/*
 * Contract for a pager navigator: attach and detach hooks, the three page-change callbacks, and a
 * data refresh call.
 */
package com.beltaza.app.ui.view.indicator;

/**
 * 抽象的pager导航器
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageSelected(int index);

    void onPageScrolled(int index, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
