package com.obvezo.appbase.view.wheelview;

/**
 * Wheel item click listener interface. <br/> 车轮项的点击监听接口。 <br/> The onItemClicked() is
 * invoked when item was clicked. <br/> onItemClicked() 当项点击时调用 <br/>
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked <br/> 回调方法，当当前项点击 <br/>
     *
     * @param wheel     the wheel view <br/> wheel
     * @param itemIndex the index of clicked item <br/> itemIndex
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
