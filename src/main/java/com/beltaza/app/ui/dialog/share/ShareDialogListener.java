package com.beltaza.app.ui.dialog.share;

/**
 * 社交对话框操作监听
 */
public abstract class ShareDialogListener {
    /**
     * 收藏
     */
    public void onCollectClick() {
    }

    /**
     * 删除
     */
    public void onDeleteClick() {
    }

    /**
     * 状态改变监听
     *
     * @param data 数据
     */
    public void onHiddenChanged(Object data, int action) {
    }

    /**
     * 贴子属性改变
     *
     * @param data 数据
     */
    public void onFeatureChanged(Object data, int action) {
    }
}
