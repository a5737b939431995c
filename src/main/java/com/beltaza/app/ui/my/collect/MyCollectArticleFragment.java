/*
 * Shows the user's favorited timeline items in a paged list with pull-to-refresh, plus an edit
 * mode for deleting several favorites at once. requestData fetches a page on an io thread and
 * attaches spot details and a city label to each item. It then hands the response to onResponse on
 * the fragment's handler, which replaces or extends mData and reports to the parent
 * MyCollectFragment. Checking items in the adapter calls onItemSelectChange, which rebuilds the
 * selected count and the id list used by the delete dialog and delCollect. The first load starts
 * in onCreate, and the views are wired in onViewCreated.
 */
package com.beltaza.app.ui.my.collect;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.utils.JsonCity;
import com.beltaza.app.utils.SpotSearch;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyCollectArticleFragment extends NetworkFragment<MyCollectApi.DynamicNewsOrPosts> implements OnItemSelectChangeListener {

    /**
     * Page size. A response with exactly this many items is taken to mean another page may exist.
     */
    private final int REQUEST_LIMIT = 10;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.cancel_collect)
    TextView mCancelCollect;
    @Bind(R.id.ll_btns)
    LinearLayout mLlBtns;

    private MyCollectArticleAdapter mAdapter;
    private final List<TimelineModel> mData = new ArrayList<>();
    /**
     * Read from the selectMode argument and stays 0 when there are no arguments. The adapter only
     * learns whether it equals 1.
     */
    private int mMode;

    private MyCollectApi myCollectApi;
    private boolean isEditing = false;

    /**
     * Set by the parent through setMyCollectFragment. onResponse and delCollect call it without a
     * null check, so it must be set before the first page response arrives.
     */
    private MyCollectFragment mMyCollectFragment;

    public void setMyCollectFragment(MyCollectFragment fragment) {
        this.mMyCollectFragment = fragment;
    }

    /**
     * 是否处于编辑模式
     */
    public boolean isEditing() {
        return isEditing;
    }

    /**
     * 设置编辑模式
     * @param editing
     */
    public void setEditing(boolean editing) {
        isEditing = editing;
        // Reads the adapter back from the RecyclerView, so this only works once onViewCreated has
        // attached it.
        MyCollectArticleAdapter adapter = (MyCollectArticleAdapter) mRecyclerView.getAdapter();
        adapter.setEditing(isEditing);
        mLlBtns.setVisibility(isEditing ? View.VISIBLE : View.GONE);

        // Each switch disables the delete button and restores its label without a count until
        // onItemSelectChange runs again.
        mCancelCollect.setEnabled(false);
        mCancelCollect.setText("删除选中收藏");

    }


    @Override
    protected String getName() {
        return "动态";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMode = getArguments().getInt("selectMode");
        }
        // The first page is requested on creation, before onViewCreated runs. The adapter must
        // exist already: the io-thread step of the load sets the city map on it.
        mAdapter = new MyCollectArticleAdapter(this, this, mData, mMode == 1,this);
        requestData(LoadType.New);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_colecte_news_list, container, false);
    }

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        // Reuses the base class's empty container and swaps in this tab's icon and text after
        // super has shown it.
        ImageView imageView = (ImageView) mEmptyContainer.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_articles_empty);
        TextView textView = (TextView) mEmptyContainer.findViewById(R.id.tips);
        textView.setText("还没有收藏动态");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadType.Refresh);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));

        // The edit bar starts hidden and the delete button disabled; setEditing and
        // onItemSelectChange change them later.
        mLlBtns.setVisibility(View.GONE);
        mCancelCollect.setEnabled(false);
        mCancelCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSelectIds is empty when nothing is checked, so a click then does nothing.
                if (!TextUtils.isEmpty(mSelectIds)) {
                    showDeleteDialog();
                }
            }
        });
    }

    private void showDeleteDialog() {
        // The count comes from the last onItemSelectChange, so it matches the ids delCollect will
        // send.
        final String content = "确认删除这" + mSelectCount + "个选中收藏?";
        CenterDialog.create(getActivity(), null, content, "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }, "确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                delCollect();
                dialog.dismiss();
            }
        }).show();
    }

    private void delCollect() {
        // A blocking dialog covers the screen for the whole request and is dismissed first in both
        // the success and the error callback. All selected ids go in one call as mSelectIds, for
        // example "12,34" when two items are checked.
        final DialogPlus blockDialog = BlockDialog.create(getActivity()).show().dialog();
        // 2: post target, 7: delete favorite
        Subscription subscription = Api.getCommunityApi().action(mSelectIds, 2, SocialActionType.UNCOLLECT)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<CommunityApi.ActionResult>() {
                    @Override
                    public void call(CommunityApi.ActionResult response) {
                        blockDialog.dismiss();
                        // On success the first page is reloaded with Refresh and edit mode is
                        // left. The parent is then told, using the editing flag, which is now
                        // false.
                        if (response.isSuccess()) {
                            requestData(LoadType.Refresh);
                            setEditing(false);
                            mCancelCollect.setEnabled(false);
                            mLlBtns.setVisibility(View.GONE);
                            mMyCollectFragment.updateEditMode(isEditing,true);
                        } else {
                            Toost.message(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        blockDialog.dismiss();
                        Toost.message("取消收藏失败,请检查网络连接是否正常。");
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public boolean canLoad() {
        // Blocks loading while the swipe-refresh layout is being dragged.
        return !UiUtils.isSwipeDragged(mSwipeRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    protected void requestData(final LoadType loadType) {
        // Does nothing while isLoading() is true, so a request made during a load is dropped, not
        // queued.
        if (!isLoading()) {
            super.requestData(loadType);

            // The pageTime cursor is 0 for New and Refresh. For More it is the favorite time of
            // the last loaded item. A More with an empty list also sends 0 and so fetches the
            // first page.
            long page_time = 0;
            if (loadType == LoadType.More && mData.size() > 0) {
                page_time = mData.get(mData.size() - 1).getModelData().getFavoriteStatus().getFavoriteTime();
            }
            Subscription subscription = Api.getMyCollectApi().getFavoriteTimelineList(page_time, REQUEST_LIMIT)
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<MyCollectApi.DynamicNewsOrPosts, MyCollectApi.DynamicNewsOrPosts>() {
                        @Override
                        public MyCollectApi.DynamicNewsOrPosts call(MyCollectApi.DynamicNewsOrPosts dynamicData) {
                            if (dynamicData.isSuccess() && dynamicData.getData() != null) {
                                for (final TimelineModel tModel : dynamicData.getData()) {
                                    int type = tModel.getModelData().modelType;
                                    // spot-related timeline types
                                    if (type == 11 || type == 12 || type == 13) {
                                        final String spotId = tModel.getModelData().getSpotId();
                                        // concat asks SpotSearch first and subscribes to the
                                        // network request only after that completes. first() takes
                                        // the first spot the filter lets through, so the network
                                        // call is skipped when the local query yields one. If
                                        // neither yields one, first() errors into the logging
                                        // handler.
                                        Subscription subscription = Observable.concat(
                                                SpotSearch.querySpot(spotId),
                                                Api.getChargingApi().getSpot(spotId)
                                                        .map(new Func1<ChargingApi.SpotDetail, Spot>() {
                                                            @Override
                                                            public Spot call(ChargingApi.SpotDetail spotDetail) {
                                                                // Returns null when the request fails. A successful,
                                                                // non-null result is stored with insertOrReplaceInTx
                                                                // before being returned. A null is then removed by
                                                                // the filter.
                                                                Spot data = null;
                                                                if (spotDetail.isSuccess()) {
                                                                    if (spotDetail.getData() != null) {
                                                                        DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spotDetail.getData());
                                                                    }
                                                                    data = spotDetail.getData();
                                                                }
                                                                return data;
                                                            }
                                                        })
                                        ).filter(ApiUtils.<Spot>filterNon())
                                                .first()
                                                .subscribe(new Action1<Spot>() {
                                                    @Override
                                                    public void call(Spot spot) {
                                                        tModel.getModelData().spot = spot;
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        Ln.e(throwable);
                                                        Ln.e("查询充电点出错");
                                                    }
                                                });
                                        // Registered like the page request, so the lookup is
                                        // tracked with the fragment's other subscriptions.
                                        addSubscription(subscription);
                                    }
                                }
                            }
                            return dynamicData;
                        }
                    })
                    .doOnNext((new Action1<MyCollectApi.DynamicNewsOrPosts>() {
                        @Override
                        public void call(MyCollectApi.DynamicNewsOrPosts dynamicNewsOrPosts) {
                            // Loads the city map on each response and hands it to the adapter
                            // before looking at the data, so the adapter gets it even for an empty
                            // page.
                            Map<String, ConfigCityInfo> map = JsonCity.loadMap();
                            mAdapter.setMap(map);
                            if (dynamicNewsOrPosts.getData() == null) {
                                return;
                            }
                            for (TimelineModel timelineModel : dynamicNewsOrPosts.getData()) {
                                if (timelineModel.getModelData() != null) {
                                    if (timelineModel.getModelData().getCityCode() != null) {
                                        String mUserAddress = timelineModel.getModelData().getCityCode();
                                        // Only six-character codes are used. For "123456" the
                                        // lookups are "120000" for the province, "123400" for the
                                        // city and "123456" for the area. The label becomes the
                                        // three names joined by spaces, and it is set only when
                                        // all three are found.
                                        if (mUserAddress != null && mUserAddress.length() == 6) {
                                            String provice = mUserAddress.substring(0, 2) + "0000";
                                            String city = mUserAddress.substring(0, 4) + "00";
                                            ConfigCityInfo proviceInfo = map.get(provice);
                                            ConfigCityInfo cityInfo = map.get(city);
                                            ConfigCityInfo areaInfo = map.get(mUserAddress);
                                            if (proviceInfo != null && cityInfo != null && areaInfo != null) {
                                                timelineModel.getModelData().getAppRelated().setCityStr(proviceInfo.getName() + " " + cityInfo.getName() + " " + areaInfo.getName());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }))
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MyCollectApi.DynamicNewsOrPosts>() {
                        @Override
                        public void call(MyCollectApi.DynamicNewsOrPosts response) {
                            // Records which load produced this page; onResponse reads it back
                            // through response.isMore().
                            response.setLoadType(loadType);
                            onResponse(response);

                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors that remain after the retries show a network warning and go
                            // to the base class's onError.
                            Toost.networkWarning();
                            onError(throwable);
                        }
                    });
            addSubscription(subscription);
        }
    }


    @Override
    protected void onResponse(MyCollectApi.DynamicNewsOrPosts response) {
        if (response.isSuccess()) {
            // Another page is assumed only after a full page: 10 items sets mHasMore, while 7
            // items or null data clears it.
            mHasMore = response.getData() != null && response.getData().size() == REQUEST_LIMIT;
            if (response.getData() != null) {
                // More appends, while New and Refresh replace the list. Null data on a successful
                // reply empties the list whatever the load type.
                if (response.isMore()) {
                    mData.addAll(response.getData());
                } else {
                    mData.clear();
                    mData.addAll(response.getData());
                }
            } else {
                mData.clear();
            }

            // A fresh first page that arrives while editing clicks the parent's edit view, which
            // runs that control's click handler. Appended pages leave edit mode alone.
            if (isEditing && !response.isMore()) {
                mMyCollectFragment.mEditView.performClick();
            }
        } else {
            Toost.message(response.getMessage());
        }
        // Runs for failed replies too, giving the parent the editing flag and whether any items
        // are left.
        mMyCollectFragment.updateEditMode(isEditing, hasData(),1);
        super.onResponse(response);
    }


    @Override
    protected void onStatusUpdate() {
        super.onStatusUpdate();
        // The refresh spinner stops once no load is running. The adapter is notified on every
        // status change, loading or not.
        if (!isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Selection state rebuilt by onItemSelectChange: the number of checked items and their model
     * ids joined by commas.
     */
    private int mSelectCount = 0;
    private String mSelectIds = "";

    @Override
    public void onItemSelectChange() {
        // Rescans all of mData on every change instead of adjusting the previous count. With items
        // a and b checked, the ids become "a,b" once the trailing comma is cut, and the button
        // shows a count of 2. With none checked, the ids stay empty and the button is disabled.
        mSelectCount = 0;
        mSelectIds = "";
        StringBuilder builder =new StringBuilder();
        for(TimelineModel mItem :mData){
            if(mItem.isChecked()){
                mSelectCount++;
                builder.append(mItem.getModelData().getModelId()).append(",");
            }

        }
        mSelectIds=builder.toString();
        if(mSelectIds.endsWith(",")){
            mSelectIds=mSelectIds.substring(0,mSelectIds.length()-1);
        }
        if(mSelectCount>0){
            mCancelCollect.setEnabled(true);
            mCancelCollect.setText("删除"+mSelectCount+"个选中收藏");
        }else {
            mCancelCollect.setEnabled(false);
            mCancelCollect.setText("删除选中收藏");
        }
    }
}
