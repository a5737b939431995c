/*
 * Shows the saved charging spots as a paged list with pull-to-refresh, and lets several spots be
 * selected and removed in one request. Loads go through requestData, which fetches one page off
 * the main thread. The results then pass to onResponse, which appends to or replaces mData, the
 * list the adapter draws from. Edit mode is switched from outside through setEditing. The fragment
 * is also the adapter's OnItemSelectChangeListener, so onItemSelectChange rebuilds the selected
 * ids and count that the delete button, the confirmation dialog and delCollect use. A successful
 * delete reloads the first page and leaves edit mode.
 */
package com.beltaza.app.ui.my.collect;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.utils.JsonCity;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyCollectChargerPointFragment extends NetworkFragment<MyApi.FavoriteSpotList> implements OnItemSelectChangeListener {
    /**
     * Page size sent with every list request. A response with exactly this many items is taken to
     * mean another page may follow.
     */
    private final static int REQUEST_LIMIT = 10;
    /**
     * Last page that loaded successfully. A More load asks for mPage + 1, and any other load asks
     * for page 1.
     */
    private int mPage = 1;
    private MyCollectChargerPointAdapter mAdapter;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.cancel_collect)
    TextView mCancelCollect;
    @Bind(R.id.ll_btns)
    LinearLayout mLlBtns;
    /**
     * The adapter holds this same list, so it is only changed in place and never reassigned.
     */
    private List<Spot> mData = new ArrayList<>();

    public void setMyCollectFragment(MyCollectFragment myCollectFragment) {

    }

    public boolean isEditing() {
        return mIsEditing;
    }

    /**
     * Pushes the flag to the adapter and shows the button bar only while editing. The delete
     * button is reset to disabled with its default label because the selection is not recounted
     * here. It reads mRecyclerView, so it needs the view to be bound.
     */
    public void setEditing(boolean editing) {
        mIsEditing = editing;
        ((MyCollectChargerPointAdapter)mRecyclerView.getAdapter()).setEditing(mIsEditing);
        mLlBtns.setVisibility(mIsEditing ? View.VISIBLE : View.GONE);
        mCancelCollect.setVisibility(View.VISIBLE);
        mCancelCollect.setEnabled(false);
        mCancelCollect.setText("删除选中收藏");
    }

    private boolean mIsEditing = false;
    private int mSelectMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, mSelectMode stays 0 and the adapter's select behaviour stays off.
        if (getArguments() != null) {
            mSelectMode = getArguments().getInt("selectMode");
        }
        // The first page is requested when the fragment is created, not when its view appears.
        // The adapter must exist already: the io-thread step of the load sets the city map on it.
        // A selectMode of 1 turns on the adapter's select behaviour.
        mAdapter = new MyCollectChargerPointAdapter(MyCollectChargerPointFragment.this, MyCollectChargerPointFragment.this, mData, mSelectMode == 1, this);
        requestData(LoadType.New);
    }

    @Override
    protected String getName() {
        return "站点收藏";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_colecte_news_list, parent, false);
    }

    /**
     * Calls super to show the empty container, then swaps its icon and tip text for ones specific
     * to this list.
     */
    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_plug_empty);
        ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("还没有收藏充电点");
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
        // The adapter gets mData itself, so onResponse changes that list and onStatusUpdate only
        // notifies.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(this));

        // The bar starts hidden and the button disabled. setEditing and onItemSelectChange change
        // them later.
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

        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void showDeleteDialog() {
        // mSelectCount comes from the last onItemSelectChange; three checked spots put 3 into the
        // question.
        String tips = "确认删除这"+mSelectCount+"个选中收藏?";
        CenterDialog.create(getActivity(), null, tips, "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }, "确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                // Starts the delete request before closing the dialog; its result arrives later on
                // the handler.
                delCollect();
                dialog.dismiss();
            }
        }).show();
    }

    private void delCollect() {
        // This blocking dialog stays up until one of the two callbacks below dismisses it.
        final DialogPlus blockDialog = BlockDialog.create(getActivity()).show().dialog();
        // Sends the comma-joined ids in a single call on the io scheduler, retrying as
        // ApiUtils.timeoutRetry allows. Results come back through the fragment's handler.
        Subscription subscription = Api.getMyCollectApi().uncollect(mSelectIds).subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel response) {
                        blockDialog.dismiss();
                        if (response.isSuccess()) {
                            // Reloads page 1 so the removed spots disappear, then leaves edit
                            // mode. setEditing makes the delete button visible, so the next two
                            // lines disable and hide it again. The reload is skipped if another
                            // load is still running.
                            requestData(LoadType.New);
                            setEditing(false);
                            mCancelCollect.setEnabled(false);
                            mCancelCollect.setVisibility(View.GONE);
                        } else {
                            Toost.message("取消收藏失败,请检查网络连接是否正常。");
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

    /**
     * Returns false while UiUtils.isSwipeDragged reports the refresh layout as dragged.
     */
    @Override
    public boolean canLoad() {
        return !UiUtils.isSwipeDragged(mSwipeRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    protected void requestData(final LoadType loadType) {
        // Only one load runs at a time. A refresh, a scroll load or the reload after a delete is
        // dropped while another is in flight.
        if (isLoading()) {
            return;
        }
        super.requestData(loadType);
        // Suppose pages 1 and 2 have loaded, so mPage is 2. A More load then requests page 3 with
        // limit 10, while New or Refresh requests page 1.
        final int page = loadType == LoadType.More ? (mPage + 1) : 1;
        Subscription subscription = Api.getMyApi()
                .getFavoriteSpotList(REQUEST_LIMIT, page)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnNext(new Action1<MyApi.FavoriteSpotList>() {
                    @Override
                    public void call(MyApi.FavoriteSpotList spotList) {
                        Map<String, ConfigCityInfo> map = JsonCity.loadMap();
                        mAdapter.setMap(map);
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.FavoriteSpotList>() {
                    @Override
                    public void call(MyApi.FavoriteSpotList spotList) {
                        // mPage moves only on success, so a failed More load asks for the same
                        // page next time.
                        if (spotList.isSuccess()) {
                            mPage = page;
                        }
                        // The load type travels with the response so that onResponse can tell an
                        // append from a replace.
                        spotList.setLoadType(loadType);
                        onResponse(spotList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                        Ln.e(throwable);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected void onResponse(MyApi.FavoriteSpotList response) {
        if (response.isSuccess()) {
            // Ten items means more may follow. Seven items, or null data, ends paging, and null
            // data leaves mData unchanged.
            mHasMore = response.getData() != null && response.getData().size() == REQUEST_LIMIT;
            if (response.getData() != null) {
                // A More response appends to the list; New and Refresh replace its contents.
                if (response.isMore()) {
                    mData.addAll(response.getData());
                } else {
                    mData.clear();
                    mData.addAll(response.getData());
                }
            }

            // After a replace, the selection is recounted from the new items' checked flags, so
            // the ids and count drop spots that are no longer listed.
            if(mIsEditing && !response.isMore()){
                onItemSelectChange();
            }

        } else {
            Toost.message(response.getMessage());
        }
        // super runs last, after mData is updated, so hasData sees the new list.
        super.onResponse(response);
    }

    @Override
    public void onStatusUpdate() {
        super.onStatusUpdate();
        // The spinner stops only once no load is in flight. The adapter is then notified because
        // mData was changed in place.
        if (!isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private String mSelectIds = "";
    private int mSelectCount = 0;

    @Override
    public void onItemSelectChange() {
        // Rebuilds the selection from scratch on every change. If spots 12 and 30 are checked, the
        // result is "12,30" after the trailing comma is cut, with a count of 2.
        mSelectCount = 0;
        mSelectIds = "";
        StringBuilder stringBuilder = new StringBuilder();
        for (Spot spot : mData) {
            if (spot.isChecked()) {
                ++mSelectCount;
                stringBuilder.append(spot.getId()).append(",");
            }
        }
        mSelectIds = stringBuilder.toString();
        if (mSelectIds.endsWith(",")) {
            mSelectIds = mSelectIds.substring(0, mSelectIds.length() - 1);
        }

        // A nonzero count enables the button and puts the count into its label; zero restores the
        // disabled default.
        if (mSelectCount > 0) {
            mCancelCollect.setEnabled(true);
            mCancelCollect.setText("删除" + mSelectCount + "个选中收藏");
        } else {
            mCancelCollect.setEnabled(false);
            mCancelCollect.setText("删除选中收藏");
        }
    }
}
