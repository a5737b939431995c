/*
 * Shows the user's vehicle list in a swipe-to-refresh RecyclerView and loads it through
 * NetworkFragment's request cycle: requestData fetches getMyCar off the main thread, onResponse
 * fills mData, and onStatusUpdate stops the spinner and redraws the adapter. A toolbar button
 * opens AddCarAttestationFragment for a result. On RESULT_OK the screen reloads the list and the
 * stored user, or, when the "type" argument is 1, hands the returned vehicle straight back to its
 * own caller and finishes. Paging is switched off through hasMore and mHasMore.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.obvezo.utils.Ln;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.UserVehicleRecord;
import com.beltaza.app.ui.my.MyApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CarAttestationFragment extends NetworkFragment<MyApi.MyCerCar> implements View.OnClickListener {
    /**
     * Request code used when starting AddCarAttestationFragment; onActivityResult only reacts to
     * this code.
     */
    public static final int REQUEST_CODE_REFRESH = 111;
    private final int REQUEST_CODE_CAR_BRAND = 400;
    private final int LIMIT = 10;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Read from the "type" argument and also passed to the adapter. With 1, a result from the add
     * screen is forwarded to this activity's caller; any other value (default 0) reloads instead.
     */
    private int mType = 0;
    /**
     * 爱车
     */
    private List<UserVehicleRecord> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Starts the first load with LoadType.New before the arguments are read, so the request
        // itself does not depend on mType.
        requestData(LoadType.New);
        Bundle mBundle = getArguments();
        if (mBundle != null && mBundle.containsKey("type"))
            mType = mBundle.getInt("type");
    }

    @Override
    protected String getName() {
        return "我的爱车";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_car_attestation, container, false);
    }

    @Override
    public void showEmpty(boolean anim) {
        super.showEmpty(anim);
        ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_articles_empty);
        ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("暂无相关内容");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置状态栏颜色
        UiUtils.requestStatusBarLight(this, true);

        UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());

        initToolbar(savedInstanceState);

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        // Pull-to-refresh calls requestData with Refresh; requestData ignores it while a load is
        // already running.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadType.Refresh);
            }
        });
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the mData list, mType and this fragment as click listener;
        // DrawableDivider is then built from the same adapter.
        CarAttestationAdapter mAdapter = new CarAttestationAdapter(this, mData, mType, this);
        mList.setAdapter(mAdapter);
        mList.addItemDecoration(new DrawableDivider(mAdapter));

    }

    private void initToolbar(Bundle savedInstanceState) {

        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The button is inflated with the toolbar as parent only to get the Toolbar.LayoutParams
        // that the cast below relies on; gravity END places it at the toolbar's end before it is
        // added.
        ImageView mAddCarView = (ImageView) getLayoutInflater(savedInstanceState).inflate(R.layout.item_header_image, getToolBar(), false);
        mAddCarView.setImageResource(R.drawable.ic_add_car);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) mAddCarView.getLayoutParams();
        params.gravity = Gravity.END;
        mAddCarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards this screen's arguments, including "type", to the add screen and asks
                // for a result under REQUEST_CODE_REFRESH.
                Activities.startActivity(CarAttestationFragment.this, AddCarAttestationFragment.class, getArguments(), REQUEST_CODE_REFRESH);
            }
        });
        getToolBar().addView(mAddCarView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick({})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public boolean canLoad() {
        // Loading is refused while the user is dragging the swipe layout.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public boolean hasMore() {
        // getMyCar takes no paging arguments, so there is never a next page to ask for.
        return false;
    }

    @Override
    public void requestData(final LoadType type) {
        // A call made while isLoading() is true is dropped, so repeated pulls never start a second
        // getMyCar request.
        if (!isLoading()) {
            super.requestData(type);
            Subscription subscription = Api.getMyApi().getMyCar()
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MyApi.MyCerCar>() {
                        @Override
                        public void call(MyApi.MyCerCar mMyCar) {
                            // The response carries the LoadType that started this request into
                            // onResponse.
                            mMyCar.setLoadType(type);
                            onResponse(mMyCar);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }
                    });
            addSubscription(subscription);
        }
    }

    @Override
    protected void onResponse(MyApi.MyCerCar response) {
        // On success, paging is forced off. If the response reports isMore, items are appended;
        // otherwise they replace the list, e.g. a reply of three cars after a refresh leaves mData
        // with exactly those three. A null data list keeps the old items, a failure toasts the
        // server message, and super.onResponse runs in every case.
        if (response.isSuccess()) {
            mHasMore = false;
            if (response.getData() != null) {
                if (response.isMore()) {
                    mData.addAll(response.getData());
                } else {
                    mData.clear();
                    mData.addAll(response.getData());
                }
            }
        } else {
            Toost.message(response.getMessage());
        }
        super.onResponse(response);
    }

    @Override
    protected void onError(Throwable throwable) {
        // Logs the failure and shows the generic network warning before the base class handles the
        // error.
        Ln.e(throwable);
        Toost.networkWarning();
        super.onError(throwable);
    }

    @Override
    protected void onStatusUpdate() {
        super.onStatusUpdate();
        // The spinner is stopped only once loading has finished; the adapter is redrawn on every
        // status change because mData was changed in place.
        if (!isLoading()) mRefreshLayout.setRefreshing(false);
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as backing out of the add screen, leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REFRESH:
                    if (mType == 1) {
                        // Passes the vehicle returned under "data" on to this activity's caller
                        // with RESULT_OK and closes the activity.
                        UserVehicleRecord vehicle = (UserVehicleRecord) data.getSerializableExtra("data");
                        Bundle mBundles = new Bundle();
                        mBundles.putSerializable("data", vehicle);
                        Intent intent = new Intent();
                        intent.putExtras(mBundles);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        requestData(LoadType.Refresh);
                        requestUserInfo();
                    }
                    break;
            }
        }
    }

    /**
     * Refetches the account after a vehicle change and stores it with App.setUser. Unsuccessful or
     * empty replies leave the stored user as it was, and errors are only logged.
     */
    private void requestUserInfo() {
        Subscription subscription = Api.getMyApi().getUserInfo()
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account response) {
                        if (response.isSuccess()) {
                            if (response.getData() != null) App.setUser(response.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                    }
                });
        addSubscription(subscription);
    }


    /**
     * Does the same reload as a successful return from the add screen: the list and the stored
     * user.
     */
    public void refresh() {
        requestData(LoadType.Refresh);
        requestUserInfo();
    }
}
