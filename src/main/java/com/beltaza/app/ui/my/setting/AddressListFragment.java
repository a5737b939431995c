/*
 * Screen listing the user's addresses, used either to pick a delivery address (type 0) or to
 * manage them. onCreate reads the mode from the "data" argument and starts the first load, and
 * onViewCreated sets up the toolbar, pull-to-refresh, endless scroll and an AddressListAdapter
 * that shares mData. requestData fetches the list on an io thread and builds each address's
 * display string from a city map. It then delivers the result on the fragment handler to
 * onResponse, which fills mData, and onStatusUpdate redraws the list. Results from the add and
 * edit screens (request code 33) either go straight back to the caller in picking mode or trigger
 * a refresh.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.UserAddress;
import com.beltaza.app.utils.JsonCity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddressListFragment extends NetworkFragment<MyApi.AddressList> {

    public static final String NAME = "选择收货地址";

    /**
     * A response with exactly this many entries counts as a full page.
     */
    private static final int LIMIT = 20;
    private int mPage = 1;

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.close_layout)
    LinearLayout mCloseLayout;
    @Bind(R.id.close)
    View mClose;
    private AddressListAdapter mAdapter;
    private List<UserAddress> mData = new ArrayList<>();
    /**
     * Picking mode by default; onCreate replaces it when the arguments carry "data".
     */
    private int mType = 0; //0:点击item 直接返回地址

    @Override
    protected View onViewCreating(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_manage, container, false);
    }

    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.content_address_manage, viewGroup, false);
    }

    @Override
    public void showEmpty(boolean animation) {
        // After the base empty view is shown, its icon, tip text and add button are set up. The
        // button starts the add screen with the same request code 33 as the add button in the
        // layout.
        super.showEmpty(animation);
        ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.iic_null_address);
        ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("暂无收货地址");
        mEmptyContainer.findViewById(R.id.add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activities.startActivity(AddressListFragment.this, AddAddressFragment.class,33);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // getArguments() must be non-null here; without a "data" key the mode stays 0.
        if(getArguments().containsKey("data")) {
            mType = getArguments().getInt("data", 0);
        }
        // The first load begins here, before onViewCreated has created the list and the adapter.
        requestData(LoadType.New);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getName() {
        // The title follows the mode: the picking title for 0, the address-management title
        // otherwise.
        return mType == 0?NAME:"地址管理";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadType.Refresh);
            }
        });

        // The scroll listener receives this fragment as its more-callback, which supplies canLoad,
        // hasMore and requestData.
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this same mData list, so onResponse's changes appear once
        // onStatusUpdate notifies it.
        mAdapter = new AddressListAdapter(this, mData, this);
        mAdapter.setType(mType);
        mList.setAdapter(mAdapter);
        // The divider's drawable and size both come from the adapter.
        mList.addItemDecoration(new DrawableDivider(mAdapter));
    }

    @OnClick({R.id.close, R.id.add_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                mCloseLayout.setVisibility(View.GONE);
                break;

            case R.id.add_address:
                Activities.startActivity(this, AddAddressFragment.class, 33);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            // In picking mode, an address coming back from the add or edit screen is forwarded
            // as-is to this screen's caller and the screen closes. Any other OK result reloads the
            // list.
            if(requestCode == 33 && mType == 0) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else {
                requestData(LoadType.Refresh);
            }
        }
    }

    @Override
    public boolean canLoad() {
        // While the user is dragging the refresh layout, endless loading is held back so two loads
        // do not start together.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    public boolean hasMore() {
        // Endless scroll is always told there is no further page.
        return false;
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public void requestData(LoadType type) {
        // Only one request runs at a time: a call made while loading is ignored, including one
        // from pull-to-refresh.
        if (isLoading()) return;
        super.requestData(type);

        Subscription subscription = Api.getMyApi().getAddressList(0)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnNext(new Action1<MyApi.AddressList>() {
                    @Override
                    public void call(MyApi.AddressList addressList) {
                        // failed responses may carry no data; onResponse handles them
                        if (addressList.getData() == null) {
                            return;
                        }
                        // This block runs on the io thread before observeOn, so loading the city
                        // map and building the strings stay off the handler thread.
                        Map<String, ConfigCityInfo> map = JsonCity.loadMap();
                        for (UserAddress address : addressList.getData()) {
                            if (address != null && address.getCityCode() != null) {
                                String cityCode = address.getCityCode();
                                // Only 6-digit codes get a display string. For example, "123456"
                                // gives province "120000" and city "123400"; neither equals the
                                // code, so the text is "province.city.district address". "123400"
                                // equals its city, giving "province.city address", and "120000"
                                // equals both, giving "province address".
                                if (cityCode != null && cityCode.length() == 6) {
                                    String provice = cityCode.substring(0, 2) + "0000";
                                    String city = cityCode.substring(0, 4) + "00";
                                    if (provice.equals(city) && provice.equals(cityCode)) {
                                        address.setAddressStr(map.get(provice).getName() + " " + address.getAddress());
                                    } else if (city.equals(cityCode)) {
                                        address.setAddressStr(map.get(provice).getName() + "." + map.get(city).getName() + " " + address.getAddress());
                                    } else {
                                        address.setAddressStr(map.get(provice).getName() + "." + map.get(city).getName() + "." + map.get(cityCode).getName() + " " + address.getAddress());
                                    }
                                }
                            }
                        }
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.AddressList>() {
                    @Override
                    public void call(MyApi.AddressList response) {
                        // Tags the response with this request's load type before handing it to
                        // onResponse.
                        response.setLoadType(type);
                        onResponse(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected void onResponse(MyApi.AddressList response) {
        if (response.isSuccess()) {
            // mHasMore is true only when a page holds exactly LIMIT (20) entries; 19 entries or
            // null data mean there is nothing more.
            mHasMore = response.getData() != null && response.getData().size() == LIMIT;
            if (response.getData() != null) {
                // Further pages are appended, while other loads replace mData's contents in place,
                // so the adapter's reference to the same list stays valid.
                if (response.isMore()) {
                    mData.addAll(response.getData());
                } else {
                    mData.clear();
                    mData.addAll(response.getData());
                }
            }
        } else
            Toost.message(response.getMessage());
        // Base handling runs in both cases, after mData has been updated.
        super.onResponse(response);
    }

    @Override
    protected void onError(Throwable throwable) {
        // Shows the network warning, then passes the error to the base handling.
        Toost.networkWarning();
        super.onError(throwable);
    }

    @Override
    protected void onStatusUpdate() {
        super.onStatusUpdate();
        // The refresh spinner stops only once no load is in progress, and the adapter is redrawn
        // on every status change so the rows and footer match mData.
        if (!isLoading())
            mRefreshLayout.setRefreshing(false);
        mList.getAdapter().notifyDataSetChanged();
    }
}
