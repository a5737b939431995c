/*
 * Lets the user pick a province category for a brand and returns it to the calling activity.
 * onCreate reads the brand id, and initView sets up the toolbar, the list and the retry listener
 * before calling requestData. A successful response fills the current-location header and appends
 * the city categories to the adapter. A tap on a row stores that category with DBUtils, sets it as
 * the activity result and finishes. Failures switch to the error view, and tapping that view
 * switches back to loading and requests again.
 */
package com.beltaza.app.ui.community.dynamic.province;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.DBUtils;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ProvinceCategory;
import com.beltaza.app.bean.TimelineCategory;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProvinceSelectFragment extends BaseMVPFragment {

    private String mBrandId;
    @Bind(R.id.location_province)
    TextView mLocationProvince;
    @Bind(R.id.current_location)
    View mCurrentLayout;
    @Bind(R.id.count)
    TextView mCount;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter; rows arrive through addData in onSuccess.
     */
    private List<TimelineCategory> mProvinceList = new ArrayList<>();
    private ProvinceAdapter mAdapter;
    /**
     * Local categories from every successful response are appended and never cleared; only the
     * first entry feeds the header.
     */
    private List<TimelineCategory> mLocalCategories = new ArrayList<>();

    /**
     * The screen opens in the loading state until onSuccess or onError switches it.
     */
    @Override
    protected Status getCurrentStatus () {
        return Status.STATUS_LOADING;
    }

    @Override
    public BasePresenter initPresenter () {
        // No presenter; this screen calls the community API itself in requestData.
        return null;
    }

    @Override
    protected int getContentLayout () {
        return R.layout.fragement_community_province;
    }

    @Override
    public void onDestroyView () {
        // The adapter is detached from the RecyclerView before the base class tears the view down,
        // so the list no longer references it.
        mAdapter = null;
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Arguments must be set; the brand id is read under carBrandId, the same key
        // ProvinceContentFragment uses in its bundle.
        mBrandId = getArguments().getString("carBrandId");
    }

    @Override
    protected void initView (View parent) {
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        getToolBarShadow().setBackgroundColor(getResources().getColor(R.color.dividerX1));
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                getActivity().onBackPressed();
            }
        });

        mAdapter = new ProvinceAdapter(mProvinceList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick (View view, int position) {
                // The tapped category is written under the key category and returned as the data
                // extra with RESULT_OK, and then the host activity is finished.
                TimelineCategory category = mAdapter.getItem(position);
                DBUtils.write("category", category);
                Intent intent = new Intent();
                intent.putExtra("data", category);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        setNetworkErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Retry from the error view: back to loading, then a fresh request.
                switchStatus(Status.STATUS_LOADING);
                requestData();
            }
        });
        requestData();
    }

    private void requestData () {
        // Fetches the brand's city categories on the io scheduler and delivers them on a scheduler
        // built from the fragment's handler. A failed response shows its server message, and any
        // throwable shows a fixed message.
        Subscription subscription =
                Api.getCommunityApi().getCityCategoryList(mBrandId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(PausedHandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<CommunityApi.CityCategory>() {
                            @Override
                            public void call (CommunityApi.CityCategory cityCategory) {
                                if (cityCategory.isSuccess()) {
                                    onSuccess(cityCategory.data);
                                } else {
                                    onError(cityCategory.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call (Throwable throwable) {
                                onError("网络异常");
                            }
                        });
        addSubscription(subscription);
    }

    private void onSuccess (ProvinceCategory category) {
        switchStatus(Status.STATUS_NORMAL);
        mLocalCategories.addAll(category.localCategoryList);
        // The current-location header is hidden when there is no local category and otherwise
        // filled from the first one; for example, a postNumber of 5 shows 5 plus the suffix.
        if (mLocalCategories.size() == 0) {
            mCurrentLayout.setVisibility(View.GONE);
        } else {
            mCurrentLayout.setVisibility(View.VISIBLE);
            mLocationProvince.setText(mLocalCategories.get(0).name);
            mCount.setText(mLocalCategories.get(0).postNumber + "帖子");
        }
        // City categories are appended after any rows already in the adapter.
        mAdapter.addData(category.cityCategoryList);
    }

    /**
     * Errors switch to the error view, whose click listener retries, and toast the message.
     */
    private void onError (String msg) {
        switchStatus(Status.STATUS_ERROR);
        Toost.message(msg);
    }

    @Override
    protected String getName () {
        return "切换省份";
    }
}
