/*
 * Hosts the order screens as pager tabs under a centered toolbar title with a back arrow.
 * onViewCreated sets up the toolbar, adds dividers between tabs, attaches MyOrderAdapter to the
 * pager and links the tab bar to it. It then opens the tab given by the "data" argument.
 * switch2Page lets callers jump to a tab later and reloads each attached child order list. While
 * the fragment is resumed, it keeps App's ShowTimeOut1 flag on.
 */
package com.beltaza.app.ui.my.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.INeedFinish;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.obvezo.utils.ReflectUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.eventbus.NotifyType;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class MyOrderFragment extends BaseFragment implements INeedFinish {

    @Bind(R.id.tab)
    TabLayout mTab;

    @Bind(R.id.pager)
    ViewPager mPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    public void onResume() {
        // The flag is set here and cleared in onPause, so it follows whether this screen is in the
        // resumed state.
        App.setShowTimeOut1(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        App.setShowTimeOut1(false);
        super.onPause();
    }

    @Override
    protected String getName() {
        return "我的订单";
    }

    @Override
    @Subscribe
    public void onNotify(final Notify type) {
        // Annotated for the event bus, but it only forwards each notification to BaseFragment.
        super.onNotify(type);
    }

    /**
     * 每10秒发送一次该订单的查询通知
     *
     * @param orderId 订单 ID
     */
    @SuppressWarnings("unused")
    private void orderDetail(final String orderId) {
        Subscription subscription = Observable.interval(0, 10, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<Long>() {
                               @Override
                               public void call(Long aLong) {
                                   EventBus.bus().post(new NotifyType(206, orderId));
                               }
                           },
                        ApiUtils.discardError());
        addSubscription(subscription);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = getToolBar();

        // 浅色状态栏
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key.
                getActivity().onBackPressed();
            }
        });

        mTab.setTabMode(TabLayout.MODE_FIXED);

        // 通过反射取得标签条，设置标签之间的分割线
        try {
            // mTabStrip is the tab bar's inner layout, read by reflection. If the field is missing
            // or not accessible, the error is logged and the tabs simply lack dividers.
            LinearLayout mTabsLinearLayout = (LinearLayout) ReflectUtils.getFieldValue(mTab, "mTabStrip");
            // The 13 dp divider padding keeps the separator lines shorter than the tabs.
            mTabsLinearLayout.setDividerPadding(AndroidUtils.dp2px(getActivity(), 13));
            mTabsLinearLayout.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
            mTabsLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (NoSuchFieldException e) {
            Ln.e(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        MyOrderAdapter adapter = new MyOrderAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        // setupWithViewPager comes after setAdapter so the tabs are built from the adapter's
        // pages.
        mTab.setupWithViewPager(mPager);

        // 按参数选中对应的标签页
        int position = getArguments().getInt("data", 0);
        if (position >= 0 && position < adapter.getCount()) {
            mPager.setCurrentItem(position);
        }
    }

    /**
     * Ignores positions outside the adapter's page range. For example, with three pages, 3 or -1
     * does nothing.
     */
    public void switch2Page(int position) {
        if (position >= 0 && position < mPager.getAdapter().getCount()) {
            mPager.setCurrentItem(position);
            // Every attached child of the three list types is refreshed, not only the selected
            // page, so lists on other tabs reload too. Null entries fail every instanceof test and
            // are skipped.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment f : fragments) {
                if (f instanceof ChargingOrderFragment) {
                    ((ChargingOrderFragment) f).refresh();
                }
                if (f instanceof ErrorOrderFragment) {
                    ((ErrorOrderFragment) f).refresh();
                }
                if (f instanceof FinishOrderFragment) {
                    ((FinishOrderFragment) f).refresh();
                }
            }
        }
    }
}
