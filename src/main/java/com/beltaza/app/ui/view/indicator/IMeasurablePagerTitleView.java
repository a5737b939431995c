/*
 * Adds four getters to the pager title view contract, reporting the left, top, right and bottom
 * edges of the title's content.
 */
package com.beltaza.app.ui.view.indicator;

/**
 * 带内容区域测量信息的IPagerTitleView
 * getContentLeft(), getContentRight()：选择器每个选项卡的水平边界，即选项卡内容的left和right
 * getContentTop(), getContentBottom()：选择器每个选项卡的垂直边界
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
