/*
 * Loads the city hierarchy from JsonCity and shows a bottom dialog with three linked wheels for
 * province, city and district. show subscribes to the load and passes the list to chooseAddress.
 * chooseAddress seeds the wheels from the first entry at each level and attaches change listeners
 * that cascade downward: turning a wheel replaces the adapters of the wheels below it and resets
 * them to row 0. The fields mProvince, mCity and mAddress hold the current choice and are shared
 * by those listeners. The confirm button packs them, in that order, into the three-element list
 * that getAddress turns back into text.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.view.wheelview.OnWheelChangedListener;
import com.obvezo.appbase.view.wheelview.WheelView;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.utils.JsonCity;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class AddressPickDialog {
    /**
     * Current selection, rewritten by the wheel listeners and read by the confirm button. When a
     * level has no children, the lower fields point at the same object as the level above.
     */
    private ConfigCityInfo mProvince;
    private ConfigCityInfo mCity;
    private ConfigCityInfo mAddress;
    /**
     * Child lists backing the city and district wheels. The listeners index into them with the
     * wheel position, so each list is replaced before the matching wheel's adapter is.
     */
    private List<ConfigCityInfo> mCityDatas;
    private List<ConfigCityInfo> mDistrictDatas;

    /**
     * Exact string match against six fixed names. A null argument throws NullPointerException from
     * city.equals.
     */
    public static boolean isDirectCity(String city) {
        return city.equals("北京市") || city.equals("天津市") || city.equals("重庆市") || city.equals("上海市") ||
                city.equals("香港特别行政区") || city.equals("澳门特别行政区");
    }

    /**
     * Expects at least three entries, in the province, city, district order built by the confirm
     * button, and collapses repeated names. [A,A,A] gives "A" and [A,B,B] gives "A.B". Anything
     * else joins all three, so [A,A,C] gives "A.A.C".
     */
    public static String getAddress(List<ConfigCityInfo> address, boolean isAll) {
        String countryName = address.get(0).getName();
        String cityName = address.get(1).getName();
        String areaName = address.get(2).getName();
        if (countryName.equals(cityName) && countryName.equals(areaName)) {
            return countryName;
        } else if (!countryName.equals(cityName) && cityName.equals(areaName)) {
            return countryName + "." + areaName;
        } else {
            return countryName + "." + cityName + "." + areaName;
        }
    }

    /**
     * No scheduler is applied, so the load inside OnSubscribe and the chooseAddress call both run
     * during subscribe on the caller's thread. A load failure reaches the error action, which
     * shows a network warning instead of opening the dialog.
     */
    public void show(final BaseFragment fragment, final IDialog.OnChooseListener listener) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<ConfigCityInfo>>() {
            @Override
            public void call(Subscriber<? super List<ConfigCityInfo>> subscriber) {
                try {
                    subscriber.onNext(JsonCity.loadList());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                    Ln.e(e);
                }
            }
        }).subscribe(new Action1<List<ConfigCityInfo>>() {
            @Override
            public void call(List<ConfigCityInfo> cityInfos) {
                chooseAddress(fragment.getActivity(), cityInfos, listener);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toost.networkWarning();
                Ln.e(throwable);
            }
        });
        fragment.addSubscription(subscription);
    }

    /**
     * Requires mDatas to be non-empty, and its first province to have at least one city with at
     * least one district; otherwise the seeding get(0) calls throw before any wheel is set up.
     * Each call overwrites the selection fields, so one AddressPickDialog instance tracks only its
     * most recent dialog.
     */
    private BottomDialog chooseAddress(final Activity activity, final List<ConfigCityInfo> mDatas, final IDialog.OnChooseListener sureListener) {
        BottomDialog bottomDialog = new BottomDialog.Builder(activity)
                .content(R.layout.dialog_content_date_choose)
                .header(R.layout.dialog_bottom_header)
                .build();
        final DialogPlus dialog = bottomDialog.getDialog();
        mCityDatas = mDatas.get(0).getSub();
        mDistrictDatas = mDatas.get(0).getSub().get(0).getSub();
        mProvince = mDatas.get(0);
        mCity = mCityDatas.get(0);
        mAddress = mDistrictDatas.get(0);
        final WheelView wvProvince = (WheelView) dialog.findViewById(R.id.wheel_view1);
        AddressWheelAdapter provinceAdapter = new AddressWheelAdapter(activity, mDatas);
        initWheelViewAdapter(provinceAdapter, activity.getApplicationContext());
        provinceAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        wvProvince.setViewAdapter(provinceAdapter);
        wvProvince.setDrawShadows(false);
        // Only the province wheel wraps around. The city and district wheels stop at their first
        // and last rows.
        wvProvince.setCyclic(true);
        final WheelView wvCity = (WheelView) dialog.findViewById(R.id.wheel_view2);
        AddressWheelAdapter cityAdapter = new AddressWheelAdapter(activity, mDatas.get(0).getSub());
        initWheelViewAdapter(cityAdapter, activity.getApplicationContext());
        cityAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        wvCity.setViewAdapter(cityAdapter);
        wvCity.setDrawShadows(false);
        wvCity.setCyclic(false);
        final WheelView wvDistrict = (WheelView) dialog.findViewById(R.id.wheel_view3);
        wvDistrict.setCyclic(true);
        wvDistrict.setDrawShadows(false);
        AddressWheelAdapter districtAdapter = new AddressWheelAdapter(activity, mDatas.get(0).getSub().get(0).getSub());
        initWheelViewAdapter(districtAdapter, activity.getApplicationContext());
        districtAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        wvDistrict.setViewAdapter(districtAdapter);
        // Overrides the earlier setCyclic(true), leaving the district wheel non-cyclic like the
        // city wheel.
        wvDistrict.setCyclic(false);
        final OnWheelChangedListener wvProvinceListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Example: a province with a null or empty sub list sets both mCity and mAddress
                // to the province itself. Confirming then yields [P,P,P], and getAddress prints
                // just its name. The emptied child lists make both lower wheels show a single
                // blank row.
                mProvince = mDatas.get(newValue);
                if (mProvince == null || mProvince.getSub() == null || mProvince.getSub().size() <= 0) {
                    // 没有城市数据,区域数据也为空
                    mCity = mProvince;
                    mAddress = mProvince;
                    mCityDatas = new ArrayList<>();
                } else {
                    mCityDatas = mProvince.getSub();
                    mCity = mCityDatas.get(0);
                }
                // Derives the district list from the first city, because the city wheel is reset
                // to row 0 below.
                if (mCityDatas == null || mCityDatas.size() <= 0) {
                    // 没有城市数据
                    mAddress = mCity;
                    mDistrictDatas = new ArrayList<>();
                } else if (mCityDatas.get(0).getSub() == null || mCityDatas.get(0).getSub().size() <= 0) {
                    // 第一个城市没有区域数据
                    mAddress = mCity;
                    mDistrictDatas = new ArrayList<>();
                } else {
                    mDistrictDatas = mCityDatas.get(0).getSub();
                    mAddress = mDistrictDatas.get(0);
                }
                AddressWheelAdapter cityAdapter = new AddressWheelAdapter(activity, mCityDatas);
                AddressWheelAdapter districtAdapter = new AddressWheelAdapter(activity, mDistrictDatas);
                initWheelViewAdapter(cityAdapter, activity.getApplicationContext());
                initWheelViewAdapter(districtAdapter, activity.getApplicationContext());
                cityAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                districtAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                wvCity.setViewAdapter(cityAdapter);
                wvCity.setCurrentItem(0);
                wvDistrict.setViewAdapter(districtAdapter);
                wvDistrict.setCurrentItem(0);
            }
        };

        OnWheelChangedListener wvCityListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // An empty city list still shows one blank row in AddressWheelAdapter, so index 0
                // can arrive with size 0. Returning here keeps mCity at the value the province
                // listener chose.
                if (newValue >= mCityDatas.size()) {
                    return;
                }
                mCity = mCityDatas.get(newValue);
                if (mCity == null || mCity.getSub() == null || mCity.getSub().size() <= 0) {
                    mAddress = mCity;
                    mDistrictDatas = new ArrayList<>();
                } else {
                    mDistrictDatas = mCity.getSub();
                    mAddress = mDistrictDatas.get(0);
                }
                AddressWheelAdapter districtAdapter = new AddressWheelAdapter(activity, mDistrictDatas);
                initWheelViewAdapter(districtAdapter, activity.getApplicationContext());
                districtAdapter.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                wvDistrict.setViewAdapter(districtAdapter);
                wvDistrict.setCurrentItem(0);
            }
        };

        final OnWheelChangedListener wvDistrictListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // Same guard for the blank placeholder row. mAddress then keeps the city or
                // province assigned by the listeners above.
                if (newValue < mDistrictDatas.size()) {
                    mAddress = mDistrictDatas.get(newValue);
                }
            }
        };
        wvProvince.addChangingListener(wvProvinceListener);
        wvCity.addChangingListener(wvCityListener);
        wvDistrict.addChangingListener(wvDistrictListener);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Always three entries in province, city, district order, matching what getAddress
                // reads. The listener runs before dismiss, so it receives the dialog while it is
                // still open.
                List<ConfigCityInfo> cityInfos = new ArrayList<>();
                cityInfos.add(mProvince);
                cityInfos.add(mCity);
                cityInfos.add(mAddress);
                sureListener.onChoose(dialog, v,cityInfos);
                dialog.dismiss();
            }
        });
        dialog.show();
        return bottomDialog;
    }

    /**
     * Applies the shared look: the text color from resources, size 16, and right and bottom
     * padding of 10 dp converted to pixels for the given context.
     */
    private void initWheelViewAdapter(AddressWheelAdapter adapter, Context context) {
        adapter.setTextColor(context.getResources().getColor(R.color.textColor));
        adapter.setTextSize(16);
        adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10),
                AndroidUtils.dp2px(context, 10));
    }
}
