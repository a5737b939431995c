/*
 * Lists the current user's comments of one social type, chosen by the subclass through
 * getSocialType, in a paged, pull-to-refresh RecyclerView. requestData fetches pages of ten, using
 * the creation time of the last loaded comment as the cursor. On the io thread it loads the city
 * map into the adapter and starts a spot lookup for each comment, local search first and network
 * second. onResponse replaces or appends the page through the adapter and, for first pages,
 * reports the total to the parent MyCommentFragment. Post-action notifications remove a matching
 * comment and report the reduced total.
 */
package com.beltaza.app.ui.my.site;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.bean.SocialAction;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.my.MyApi.MyPlugComment;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.app.utils.JsonCity;
import com.beltaza.app.utils.SpotSearch;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseSpotCommentFragment extends BaseMVPFragment implements BaseRecyclerViewAdapter.OnLoadingMoreListener {

    public static final String NAME = "点评";

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Page size; a reply with exactly this many comments is taken to mean more may follow.
     */
    private final int LIMIT = 10;
    private SpotCommentAdapter mAdapter;
    /**
     * Handed to the adapter in onCreate. This class never adds to it, but reads it for the paging
     * cursor, the error-state choice and deletion lookups.
     */
    private List<SocialModel> mData = new ArrayList<>();

    /**
     * Set from each first-page reply and decremented per deletion; it can go below zero, but is
     * clamped at zero when reported to the parent.
     */
    private int mTotalComment = 0;
    /**
     * Cursor of the most recent request: zero for a first page, otherwise the ctime of the last
     * loaded comment. onResponse reads it to tell whether the reply it handles was a first page.
     */
    private long mPageTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested here, before initView builds the adapter. getCurrentStatus
        // keeps the loading state shown meanwhile. The adapter must exist already: the io-thread
        // step of the load sets the city map on it.
        mAdapter = new SpotCommentAdapter(this, mData, getSocialType());
        requestData(LoadType.New);
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.content_comment;
    }

    @Override
    protected void initView(View parent) {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadType.New);
            }
        });

        // False while nothing is loaded, so no load-more is offered before the first page arrives;
        // onSuccess recomputes it from every page.
        mAdapter.setHasMore(mData.size() >= LIMIT);
        mAdapter.setOnLoadingMoreListener(this);

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));

        mList.addItemDecoration(new DrawableDivider(mAdapter));
        mList.setAdapter(mAdapter);
        CommonUtils.setRecyclerViewLoadMore(mAdapter, mList);

        // Shown by the adapter when it has no rows. Tapping it shows the loading state and
        // requests the first page again, as does tapping the network-error view below.
        View emptyView = mLayoutInflater.inflate(R.layout.fragment_progress_stub_empty, mList, false);
        ImageView icon = (ImageView) emptyView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_comment_nothing);
        TextView tips = (TextView) emptyView.findViewById(R.id.tips);
        tips.setText("暂无" + getName());
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchStatus(Status.STATUS_LOADING);
                requestData(LoadType.New);
            }
        });
        mAdapter.setEmptyView(emptyView);

        setNetworkErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchStatus(Status.STATUS_LOADING);
                requestData(LoadType.New);
            }
        });
    }

    @Override
    public void requestMoreData() {
        requestData(LoadType.More);
    }

    /**
     * Sent to the API as the comment type, and passed to the adapter and to the parent's
     * updateCommentCount so the parent knows which count to change.
     */
    abstract public int getSocialType();

    public void requestData(final LoadType type) {
        // A More request with no loaded comments falls back to a first-page request. Example: if
        // the last loaded comment has ctime 1500, a More load calls getMyComment(type, 1500, 10),
        // while a New load always sends 0.
        mPageTime = 0;
        if (LoadType.More == type && mData.size() > 0) {
            mPageTime = mData.get(mData.size() - 1).getCtime();
        }
        Subscription subscription = Api.getMyApi().getMyComment(getSocialType(), mPageTime, LIMIT)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnNext(new Action1<MyPlugComment>() {
                    @Override
                    public void call(MyPlugComment myPlugComment) {
                        mAdapter.setMap(JsonCity.loadMap());
                    }
                })
                .map(new Func1<MyPlugComment, MyPlugComment>() {
                    @Override
                    public MyPlugComment call(MyPlugComment myPlugComment) {
                        if (myPlugComment.isSuccess() && myPlugComment.getData() != null
                                && myPlugComment.getData().getSpotCommentlist() != null) {
                            for (final SocialModel model : myPlugComment.getData().getSpotCommentlist()) {
                                String spotId = model.getSpotId();
                                // concat subscribes to the network request only after the local
                                // query completes, and first() stops at the first item that passes
                                // filterNon. The network is therefore hit only when the local
                                // search yields no such spot. If neither source yields one,
                                // first() errors and the error action below just logs it.
                                Subscription spotSubscription = Observable.concat(
                                        SpotSearch.querySpot(spotId),
                                        Api.getChargingApi().getSpot(spotId)
                                                .map(new Func1<ChargingApi.SpotDetail, Spot>() {
                                                    @Override
                                                    public Spot call(ChargingApi.SpotDetail spotDetail) {
                                                        // A successful detail with data is saved through the
                                                        // spot DAO before being returned; a failed reply
                                                        // yields null, which is left to the filterNon step.
                                                        if (spotDetail.isSuccess()) {
                                                            if (spotDetail.getData() != null) {
                                                                DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao()
                                                                        .insertOrReplaceInTx(spotDetail.getData());
                                                            }
                                                            return spotDetail.getData();
                                                        }
                                                        return null;
                                                    }
                                                })
                                )
                                .filter(ApiUtils.filterNon())
                                .first()
                                .subscribe(new Action1<Spot>() {
                                    @Override
                                    public void call(Spot spot) {
                                        // This assignment happens whenever the lookup completes,
                                        // which can be after the page has already been passed to
                                        // onResponse.
                                        model.spot = spot;
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Ln.e(throwable);
                                        Ln.e("查询充电点出错");
                                    }
                                });
                                addSubscription(spotSubscription);
                            }
                        }
                        return myPlugComment;
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyPlugComment>() {
                    @Override
                    public void call(MyPlugComment list) {
                        list.setLoadType(type);
                        onResponse(list);
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        // Any error still thrown after the timeout retries ends here with a fixed
                        // message.
                        onError("网络异常");
                    }
                });
        addSubscription(subscription);
    }

    protected void onResponse(MyPlugComment response) {
        if (response.isSuccess()) {
            switchStatus(Status.STATUS_NORMAL);
            // Only a first-page reply stops the refresh spinner, stores the total and reports it
            // to the parent, which must be a MyCommentFragment or the cast fails.
            if (response.getData() != null && mPageTime == 0) {
                stopRefresh();
                MyCommentFragment fragment = (MyCommentFragment) getParentFragment();
                mTotalComment = response.getData().getTotal();
                fragment.updateCommentCount(mTotalComment, getSocialType());
            }
            // A reply with no data or no comment list is treated as a page of zero comments, so
            // hasMore becomes false.
            boolean isOk = response.getData() != null && response.getData().getSpotCommentlist() != null;
            if (isOk) {
                onSuccess(response.getData().getSpotCommentlist());
            } else {
                onSuccess(new ArrayList<SocialModel>(0));
            }
        } else {
            onError(response.getMessage());
        }
    }

    public void onSuccess(List<SocialModel> models) {
        // The adapter's loading-more state, not the request type, decides between appending and
        // replacing. More stays on only when exactly LIMIT came back: 10 comments keep it on, 7
        // turn it off.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(models.size() == LIMIT, models);
        } else {
            mAdapter.setHasMore(models.size() == LIMIT);
            mAdapter.resetData(models);
        }
    }

    public void onError(String msg) {
        Toost.message(msg);
        stopRefresh();
        if (mAdapter.isLoadingMore()) {
            switchStatus(Status.STATUS_NORMAL);
            mAdapter.loadMoreFailure();
        } else {
            // A failed first-page load keeps the content view if comments are already listed, and
            // switches to the error view only when there are none.
            if (mData.size() > 0) {
                switchStatus(Status.STATUS_NORMAL);
            } else {
                switchStatus(Status.STATUS_ERROR);
            }
        }
    }

    private void stopRefresh() {
        // The null check covers replies arriving after unbind; the layout is re-enabled on every
        // stop.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(true);
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onNotify(final Notify type) {
        super.onNotify(type);
        // The switch runs as an action posted to the fragment's handler rather than directly
        // inside onNotify.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                switch (type.getType()) {
                    case NotifyType.TYPE_POST_ACTION:
                        SocialAction action = (SocialAction) type.getExtra();
                        doAction(action);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 动态被删除
     *
     * @param action
     */
    private void doAction(SocialAction action) {
        // Only action code 8 is handled. The list is scanned for the first comment whose non-null
        // modelId equals the action's, and nothing changes if none matches.
        if (action.action == 8) {
            int pos = -1;
            for (int i = 0; i < mData.size(); i++) {
                String modeId = mData.get(i).modelId;
                if (modeId != null && modeId.equals(action.modelId)) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                mAdapter.remove(pos);
                mTotalComment--;
                // 删除后更新点评总数
                MyCommentFragment fragment = (MyCommentFragment) getParentFragment();
                // Example: with a total of 1, one removal reports 0; a further removal leaves
                // mTotalComment at -1 but still reports 0.
                fragment.updateCommentCount(mTotalComment > 0 ? mTotalComment : 0, getSocialType());
            }
            return;
        }
    }
}
