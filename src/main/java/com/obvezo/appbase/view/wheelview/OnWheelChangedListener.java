package com.obvezo.appbase.view.wheelview;

/**
 * Wheel changed listener interface. <br/> 选择改变监听器 <br/> The onChanged() is invoked when
 * current item changed. <br/> onChange()是当前项变化。 <br/>
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed <br/> 回调方法，当当前item改变时调用 <br/>
     *
     * @param wheel    the wheel view whose state has changed <br/> wheel 滚轮转状态已经发生了变化的
     *                 view。 <br/>
     * @param oldValue the old value of current item <br/> 当前项目的旧值。 <br/>
     * @param newValue the new value of current item <br/> 当前项新值。 <br/>
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
