package com.obvezo.appbase.view.wheelview;

/**
 * Wheel scrolled listener interface. <br/> 滚轮滚动监听接口。 <br/> The onScrollingStarted() is
 * invoked when scrolling started. <br/> onScrollingStarted()当滚动开始 时调用。 <br/> The
 * onScrollingFinished() is invoked when scrolling ended. <br/> onScrollingFinished()当滚动结束时调
 * 用。 <br/>
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started. <br/> 回调方法，当滚动开始。 <br/>
     *
     * @param wheel the wheel view whose state has changed.<br/> wheel 轮轮状态已经发生了变化view。
     *              <br/>
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended. <br/> 回调方法，当滚动结束。 <br/>
     *
     * @param wheel the wheel view whose state has changed.<br/> wheel 轮轮状态已经发生了变化view。
     *              <br/>
     */
    void onScrollingFinished(WheelView wheel);
}
