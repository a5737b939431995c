/*
 * Shows a four-column grid of vehicle brands. It starts in the loading state, fetches the brand
 * list on an I/O thread and handles the result on the fragment's handler, switching to the normal
 * state with the data or to the error state. A tapped brand is passed to the parent fragment, so
 * the parent must be a CommunityContainerFragment.
 */
package com.beltaza.app.ui.community;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;
import com.beltaza.app.R;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.utils.SocialBrandSearch;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BrandsChooseFragment extends BaseMVPFragment implements IChoose {
    @Bind(R.id.list)
    RecyclerView mList;
    private List<VehicleBrand> mData = new ArrayList<>();
    private BrandsChooseAdapter mAdapter;

    @Override
    protected String getName() {
        // Used as the fragment name and as the centered toolbar title in initView.
        return "请选择品牌进入社区";
    }

    @Override
    protected Status getCurrentStatus() {
        // Loading is shown until onResponse or onError switches the status.
        return Status.STATUS_LOADING;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; the data request is made directly from this fragment.
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.content_community_brand_choose;
    }

    @Override
    protected void initView(View parent) {
        UiUtils.requestStatusBarLight(this, true);
        Toolbar toolbar = getToolBar();
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        mList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The column count of 4 matches the layout manager; 15dp is converted to pixels for the
        // item spacing.
        mList.addItemDecoration(new GridSpacingItemDecoration(4, AndroidUtils.dp2px(getActivity(), 15.0F), true));
        // The adapter shares mData, which starts empty, and gets no current brand to highlight.
        mAdapter = new BrandsChooseAdapter(this, mData, null);
        mList.setAdapter(mAdapter);
        // Runs after the adapter is attached, so onResponse always has an adapter to reset.
        requestData();
    }

    private void requestData() {
        // Results go through a scheduler built on the fragment's handler, so callbacks that touch
        // views run there, not on the I/O thread.
        Subscription subscription = SocialBrandSearch.getBrandList()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<List<VehicleBrand>>() {
                    @Override
                    public void call(List<VehicleBrand> vehicleBrands) {
                        BrandsChooseFragment.this.onResponse(vehicleBrands);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        BrandsChooseFragment.this.onError();
                    }
                });

        // Handed to the base fragment, which manages the subscription's lifetime.
        addSubscription(subscription);
    }

    private void onResponse(List<VehicleBrand> brands) {
        switchStatus(Status.STATUS_NORMAL);
        mAdapter.resetData(brands);
    }

    private void onError() {
        switchStatus(Status.STATUS_ERROR);
    }

    @Override
    public void chosen(VehicleBrand brand) {
        ((CommunityContainerFragment) getParentFragment()).chosen(brand);
    }
}
