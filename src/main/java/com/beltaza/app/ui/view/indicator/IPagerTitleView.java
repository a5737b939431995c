package com.beltaza.app.ui.view.indicator;

/**
 * 导航器title, 配合ViewPager, 启到高亮等作用.
 */
public interface IPagerTitleView {
    /**
     * 进入
     *
     * @param index        位置
     * @param totalCount   数量
     * @param enterPercent 进入时的百分比 [0.0 - 1.0]
     * @param leftToRight  方向, true: left -> right
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     * 离开
     *
     * @param index          位置
     * @param totalCount     数量
     * @param leavePercent   离开时的百分比 [0.0 - 1.0]
     * @param leftToRight    方向, true: left -> right
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * 选中
     * @param index 位置
     * @param totalCount 数目
     */
    void onSelected(int index, int totalCount);

    /**
     * 未选中
     * @param index 位置
     * @param totalCount 数量
     */
    void onDeselected(int index, int totalCount);
}
