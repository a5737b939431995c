package com.obvezo.appbase.view.wheelview;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {

    /**
     * Gets items count <br/> 获取项计数
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index. <br/> 通过索引获取轮item <br/>
     *
     * @param index the item index index项
     * @return the wheel item text or null 车轮item内容或null
     */
    String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width. If
     * -1 is returned there will be used the default wheel width. <br/>
     * 获取最大项长度。 它是用来确定车轮的宽度。 如果返回-1则使用默认宽度。 <br/>
     *
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
