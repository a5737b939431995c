package com.obvezo.appbase.view.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface.<br/> 车轮适配器接口 <br/> The adapter supplies the wheel with item views
 * on demand. <br/> 在需求上提供 了wheel item 的布局。 <br/>
 */
public interface WheelViewAdapter {
    /**
     * Gets items count 获取项计数 <br/>
     *
     * @return the count of wheel items 轮item的数量
     */
    int getItemsCount();

    /**
     * Get a View that displays an item at the specified position in the
     * data set. You can either create a View manually or inflate it from an
     * XML layout file. When the View is inflated, the parent View (GridView,
     * ListView...) will apply layout parameters defined in the layout file.
     * You can also define different layout parameters for each View by
     * calling {@link android.view.View#setLayoutParams(android.view.ViewGroup.LayoutParams)}.
     * <p/>
     * <br/>获取显示特定位置项的View。你可以单独创建视图或从XML布局文件中填充数据。当填充View时，父视图
     * <br/>（GridView ListView）布局文件中将被应用定义布局参数，你还可以定义不同的布局参数，
     * <br/>通过调用View.setLayoutParams(ViewGroup.LayoutParams)中每个View
     *
     * @param index       the item index 项的索引
     * @param convertView the old view to reuse if possible. <br/>如果可能的话复用一个旧
     *                    的view，Note: You should check that this view is non-null and of an
     *                    appropriate type. If it is not, you will have to create a new one.
     *                    注意：你应该检查这视图非空并且类型适当，如果不是的话，你将不得不创建一个新的
     * @param parent      the parent that this view will eventually be attached to.
     *                    <br/>此视图最终将被附加到的父视图。
     * @return the wheel item View. <br/>轮item查看
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets a View used for an empty item. <br/>获取空项的视图
     *
     * @param convertView the old view to reuse if possible. <br/>如果可能的话复用一个旧
     *                    的view，Note: You should check that this view is non-null and of an
     *                    appropriate type. If it is not, you will have to create a new one.
     *                    注意：你应该检查这视图非空并且类型适当，如果不是的话，你将不得不创建一个新的
     * @param parent      the parent that this view will eventually be attached to. <br/>
     *                    此视图最终将被附加到的父视图。
     * @return the empty item View. <br/>空项的视图
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * <br/>当发生变化时，注册一个观察器，被调用adapter
     *
     * @param observer the object that gets notified when the data set changes.
     *                 <br/>对象获得的时候通知数据集改变
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter using <br/>注销先前通过
     * {@link #registerDataSetObserver(DataSetObserver)} 注册的观察器
     *
     * @param observer the object to unregister. <br/>对象注销
     */
    void unregisterDataSetObserver(DataSetObserver observer);

}
