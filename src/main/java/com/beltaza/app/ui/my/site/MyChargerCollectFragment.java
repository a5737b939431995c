/*
 * Shows the user's favourited charging spots as a paged, pull-to-refresh list with an edit mode
 * for deleting selected favourites. requestData fetches LIMIT spots per page on an io thread and
 * loads the city map into the adapter there. The result is then delivered through the fragment
 * handler to onResponse, which replaces or appends to mData and sets mHasMore. The adapter,
 * onResponse and setItemSelectDelete all work on the same mData list. The toolbar Edit text
 * toggles edit mode and the delete bar; confirming a delete sends the selected ids, leaves edit
 * mode and reloads from page 1.
 */
package com.beltaza.app.ui.my.site;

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
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.my.Dialogs;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.utils.JsonCity;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 充电点收藏
 */
public class MyChargerCollectFragment extends NetworkFragment<MyApi.FavoriteSpotList> implements View.OnClickListener {
    /**
     * Page size, and also the test for further pages: a response holding exactly 20 spots sets
     * mHasMore.
     */
    private final int LIMIT = 20;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.cancel_collect_layout)
    View mCancelLayout;
    @Bind(R.id.cancel_collect)
    TextView mCancel;

    /**
     * Last page that loaded successfully. More requests ask for mPage + 1, while New and Refresh start
     * again at 1.
     */
    private int mPage = 1;
    /**
     * Built over mData itself, so whatever onResponse puts in the list shows after
     * notifyDataSetChanged.
     */
    private ChargerCollectAdapter mAdapter;

    /**
     * Never reassigned, only cleared and refilled, so the adapter's reference stays valid.
     */
    private List<Spot> mData = new ArrayList<>();
    /**
     * Edit/Done toggle added to the toolbar; it stays invisible until a response brings at least
     * one spot.
     */
    private TextView mEditView;
    private boolean editMode = false;   //是否是编辑模式
    /**
     * Recomputed from the checked spots by setItemSelectDelete; with ids 5 and 9 checked they hold
     * 2 and "5,9".
     */
    private int mSelectCount;
    private String mSelectIds;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());


        // The first load starts before the view exists. onResponse and onStatusUpdate touch views,
        // so they depend on results being delivered through the fragment handler. The adapter
        // must exist already: the io-thread step of the load sets the city map on it.
        mAdapter = new ChargerCollectAdapter(this, mData, this);
        requestData(LoadType.New);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected String getName() {
        return "站点收藏";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charger_collect, container, false);
    }

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        ImageView icon = (ImageView) mEmptyContainer.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_plug_empty);
        TextView tips = (TextView) mEmptyContainer.findViewById(R.id.tips);
        tips.setText("还没有收藏充电点");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), "站点收藏");
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Inflated with the toolbar as parent so the layout params are Toolbar.LayoutParams, which
        // the gravity cast below depends on.
        mEditView = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_my_setting, getToolBar(), false);
        mEditView.setText("编辑");
        mEditView.setTextColor(getResources().getColor(R.color.textColorSelected));
        mEditView.setTextSize(16);
        mEditView.setVisibility(View.INVISIBLE);
        ((Toolbar.LayoutParams) mEditView.getLayoutParams()).gravity = Gravity.END;
        getToolBar().addView(mEditView);
        mEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the list is empty, so edit mode is never entered with
                // nothing to select.
                if (mData.size() > 0) {
                    setEditMode();
                }
            }
        });


        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadType.Refresh);
            }
        });
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(mAdapter);
        mList.addItemDecoration(new DrawableDivider(mAdapter));
    }

    /**
     * Flips the mode, relabels the toggle, shows or hides the delete bar with a fresh selection
     * count, then switches the adapter's rows.
     */
    private void setEditMode() {
        editMode = !editMode;
        mEditView.setText(editMode ? "完成" : "编辑");
        setItemSelectDelete();
        ((ChargerCollectAdapter) mList.getAdapter()).setEditMode(editMode);
    }

    /**
     * Reports false while the refresh layout is being dragged.
     */
    @Override
    public boolean canLoad() {
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    @OnClick({})
    public void onClick(View view) {

    }

    /**
     * True once mData holds at least one spot.
     */
    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public void requestData(final LoadType type) {
        // Only one load runs at a time; a request made while another is in flight is dropped, not
        // queued.
        if (isLoading()) {
            return;
        }
        super.requestData(type);
        // With mPage at 3, More asks for page 4, while New and Refresh both ask for page 1.
        final int page = type == LoadType.More ? mPage + 1 : 1;
        Subscription subscription = Api.getMyApi()
                .getFavoriteSpotList(LIMIT, page)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnNext(new Action1<MyApi.FavoriteSpotList>() {
                    @Override
                    public void call(MyApi.FavoriteSpotList favoriteSpotList) {
                        Map<String, ConfigCityInfo> map = JsonCity.loadMap();
                        mAdapter.setMap(map);
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.FavoriteSpotList>() {
                    @Override
                    public void call(MyApi.FavoriteSpotList response) {
                        // Tagging the load type lets onResponse tell, through isMore, whether to
                        // append or replace.
                        response.setLoadType(type);
                        // mPage moves only when a page arrives; on a failure it keeps its last
                        // value, so the next More request asks for the same page again.
                        if (response.isSuccess()) {
                            mPage = page;
                        }
                        onResponse(response);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                });


        // Handed to the base fragment so it is tracked with the fragment's other subscriptions.
        addSubscription(subscription);


    }

    @Override
    protected void onResponse(MyApi.FavoriteSpotList response) {
        if (response.isSuccess()) {
            mHasMore = response.getData() != null && response.getData().size() == LIMIT;
            if (response.getData() != null) {
                // More appends the page; New and Refresh replace the whole list, and null data
                // empties it.
                if (response.isMore()) {
                    mData.addAll(response.getData());
                } else {
                    mData.clear();
                    mData.addAll(response.getData());
                }
            } else {
                mData.clear();
            }
            if (mData.size() > 0) {
                mEditView.setVisibility(View.VISIBLE);
            }
            // The list has changed, so the selection count and ids are rebuilt from the new mData.
            if (editMode) {
                setItemSelectDelete();
            }

        } else {
            // On failure mData is left untouched and the server's message is shown.
            Toost.message(response.getMessage());
        }
        // The base handling runs only after mData has been updated.
        super.onResponse(response);
    }

    @Override
    protected void onError(Throwable e) {
        Toost.networkWarning();
        super.onError(e);
    }

    @Override
    protected void onStatusUpdate() {
        super.onStatusUpdate();
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows the delete bar only in edit mode and recounts the checked spots in mData. With ids 5
     * and 9 checked, the builder holds "5,9,", the trailing comma is cut to give "5,9", and the
     * button reads 删除2个选中收藏.
     */
    public void setItemSelectDelete() {
        mCancelLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        StringBuilder sb = new StringBuilder();
        mSelectIds = "";
        mSelectCount = 0;
        for (Spot plug : mData) {
            if (plug.isChecked()) {
                mSelectCount++;
                sb.append(plug.getId()).append(",");
            }
        }

        if (mSelectCount > 0) {
            mCancel.setEnabled(true);
            mCancel.setText("删除" + mSelectCount + "个选中收藏");
            mSelectIds = sb.toString();
            if (mSelectIds.endsWith(",")) {
                mSelectIds = mSelectIds.substring(0, mSelectIds.length() - 1);
            }
            // The listener reads the fields at click time, so a later recount changes what it
            // deletes.
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delCollect(mSelectIds, mSelectCount);
                }
            });
        } else {
            // With nothing checked, the button is disabled and mSelectIds stays "".
            mCancel.setEnabled(false);
            mCancel.setText("删除选中收藏");
        }
    }

    /**
     * Asks for confirmation, then sends collect with 0 and the comma-joined ids while a blocking
     * dialog is shown; the dialog is dismissed on both success and error.
     */
    private void delCollect(final String pid, final int num) {
        String text = "确认删除这" + num + "个选中收藏?";
        Dialogs.deleteCollect(getActivity(), text, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final DialogPlus blockDialog = BlockDialog.create(getActivity()).show().dialog();
                Subscription subscription = Api.getMyApi().collect(0, pid)
                        .subscribeOn(Schedulers.io())
                        .retry(ApiUtils.timeoutRetry())
                        .observeOn(PausedHandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel baseModel) {
                                blockDialog.dismiss();
                                if (baseModel.isSuccess()) {
                                    // setEditMode toggles, and the delete bar is only reachable in
                                    // edit mode, so this leaves edit mode before the list reloads
                                    // from page 1.
                                    setEditMode();
                                    requestData(LoadType.Refresh);
                                } else {
                                    Toost.message(baseModel.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                blockDialog.dismiss();
                                Toost.networkWarning();
                            }
                        });
                addSubscription(subscription);

            }
        });
    }

}
