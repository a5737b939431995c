/*
 * Shows one user's timeline in a pull-to-refresh RecyclerView, loaded a page at a time. onCreate
 * picks the user, creates the fragment-owned adapter over mData, and starts both the first page
 * load and a user-info load. requestData fetches a page on the io thread using mTime as the
 * cursor, fills in spot and city details for the items, then hands the page to onResponse on the
 * handler scheduler. onResponse replaces or appends mData and moves mTime on, and onStatusUpdate
 * redraws the list. Pull-to-refresh and an OK activity result both reset mTime to 0 and reload.
 */
package com.beltaza.app.ui.my.mainpage;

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
import android.widget.TextView;

import butterknife.Bind;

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
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.community.topic.TopicErrorException;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.utils.JsonCity;
import com.beltaza.app.utils.SpotSearch;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserDynamicFragment extends NetworkFragment<MyApi.UserDynamicData> {

    /**
     * Any result with RESULT_OK reaches onActivityResult below, which reloads whatever the request
     * code was.
     */
    public static final int REQUEST_CODE_DETAIL = 11;

    /**
     * Page size sent to getDynamic; a page with exactly this many items is taken to mean more may
     * follow.
     */
    private final int REQUEST_LIMIT = 20;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Final list shared with the adapter; it is only cleared and appended to, never replaced, so
     * the adapter always sees the current items.
     */
    private final ArrayList<TimelineModel> mData = new ArrayList<>();
    private UserDynamicAdapter mAdapter;

    /**
     * Its id keys both requests; onCreate sets it and loadUserInfo may replace it with fresher
     * data.
     */
    private AccountUser mUser = null;
    /**
     * Paging cursor: 0 asks for the first page, and onResponse sets it to the last loaded item's
     * timeline time.
     */
    private long mTime = 0;

    /**
     * The user goes under the "data" key that onCreate reads; a null user makes onCreate fall back
     * to the current account user.
     */
    public static UserDynamicFragment newInstance(AccountUser user) {
        Bundle args = new Bundle();
        args.putSerializable("data", user);
        UserDynamicFragment fragment = new UserDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {//传入用户
            mUser = (AccountUser) args.getSerializable("data");
        }
        if (mUser == null) {//无用户，即查看当前账号
            mUser = App.getAccountUser();
        }

        // The adapter lives with the fragment, not the view, so mData survives view recreation and
        // is reattached in onViewCreated. It must exist before requestData: the io-thread step of
        // the load sets the city map on it.
        mAdapter = new UserDynamicAdapter(getActivity(), mData, mUser, this, this);

        // Both loads start before any view exists; loadUserInfo touches views only once
        // isViewCreated is true.
        requestData(LoadType.New);
        loadUserInfo();
    }

    @Override
    protected String getName() {
        return "用户动态";
    }

    /**
     * Fetches the user's account info by id on the io thread, retrying on timeouts. On success it
     * replaces mUser and, if the view exists, gives the new user to the adapter. A failure only
     * logs and shows a network warning, so the previous mUser stays in use.
     */
    public void loadUserInfo() {
        Subscription subScription = Api.getMyApi().getInfo(mUser.getId())
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account userInfo) {
                        if (userInfo.isSuccess()) {
                            mUser = userInfo.getData();
                            if (isViewCreated()) {
                                ((UserDynamicAdapter) mList.getAdapter()).setUser(mUser);
                                mList.getAdapter().notifyDataSetChanged();

                                // With no items the empty view is showing, so its join-date line
                                // is filled from the newly loaded register time.
                                if (!hasData()) {
                                    setJoinTime();
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Ln.e(throwable);
                Toost.networkWarning();
            }
        });
        addSubscription(subScription);
    }

    /**
     * Called both from showEmpty and after user info arrives; the guard makes it a no-op until the
     * empty view and the user's detail info both exist, so whichever happens second fills the
     * text.
     */
    private void setJoinTime() {
        if (isViewCreated() && mEmptyContainer != null && mUser != null && mUser.getDetailInfo() != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            // The register time is in seconds and Date wants milliseconds; the 1000L multiplier
            // keeps the product in long arithmetic, so 1500000000 becomes 1500000000000 ms.
            String desc = simpleDateFormat.format(new Date(mUser.getDetailInfo().getRegisterTime() * 1000L)) + " 加入享充电";
            ((TextView) mEmptyContainer.findViewById(R.id.join_time)).setText(desc);
        }
    }

    @Override
    protected View onViewCreating(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_dynamic, container, false);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_user_dynamic, parent, false);
    }

    /**
     * After the base class shows the empty state, it sets this screen's icon and tip, then tries
     * the join-date line.
     */
    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_articles_empty);
        ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("暂无动态");

        setJoinTime();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The cursor is zeroed before the request so the refresh fetches the first page.
                mTime = 0;
                requestData(LoadType.Refresh);
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList.addOnScrollListener(new EndlessScrollListener(this));

        // Reattaches the adapter created in onCreate, so items loaded before or across view
        // recreation appear at once.
        mList.setAdapter(mAdapter);
        mList.addItemDecoration(new DrawableDivider(mAdapter));
    }

    @Override
    public boolean canLoad() {
        return !UiUtils.isSwipeDragged(mSwipeRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        // Counts the loaded items; loadUserInfo uses it to decide whether the empty view's join
        // date needs updating.
        return mData.size() > 0;
    }

    @Override
    protected void requestData(final LoadType loadType) {
        // A request made while one is already running is dropped, not queued.
        if (isLoading()) {
            return;
        }
        super.requestData(loadType);

        // The fetch and the map and doOnNext steps below run off the main thread; only the final
        // subscriber runs on the handler scheduler.
        Subscription subscription = Api.getMyApi().getDynamic(mUser.getId(), mTime, REQUEST_LIMIT)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .map(new Func1<MyApi.UserDynamicData, MyApi.UserDynamicData>() {
                    @Override
                    public MyApi.UserDynamicData call(MyApi.UserDynamicData dynamicData) {
                        // For items of model type 11, 12 or 13, looks up the spot by id. The null
                        // check after subscribe reads the spot right away. A spot that is still
                        // null throws TopicErrorException, which fails the whole page and goes to
                        // the error handler below.
                        if (dynamicData.isSuccess() && dynamicData.getData() != null && dynamicData.getData().getList() != null) {
                            for (final TimelineModel tModel : dynamicData.getData().getList()) {
                                final int type = tModel.getModelData().modelType;
                                if (type == 11 || type == 12 || type == 13) {
                                    // concat tries the local query first. filterNon and first then
                                    // take the first non-null spot, so the network lookup runs
                                    // only when the local query gives none. If neither gives a
                                    // spot, the error is just logged.
                                    String spotId = tModel.getModelData().getSpotId();

                                    // 先查本地站点，再请求网络并缓存
                                    Subscription spotSubscription = Observable.concat(
                                            SpotSearch.querySpot(spotId),
                                            Api.getChargingApi().getSpot(spotId).map(new Func1<ChargingApi.SpotDetail, Spot>() {
                                                @Override
                                                public Spot call(ChargingApi.SpotDetail spotDetail) {
                                                    Spot data = null;
                                                    // A failed response maps to null, which filterNon
                                                    // drops. Non-null data from a successful response is
                                                    // written to the local spot table with
                                                    // insert-or-replace, so later local queries can find
                                                    // it.
                                                    if (spotDetail.isSuccess()) {
                                                        if (spotDetail.getData() != null) {
                                                            DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spotDetail.getData());
                                                        }
                                                        data = spotDetail.getData();
                                                    }

                                                    return data;
                                                }
                                            }))
                                            .filter(ApiUtils.filterNon())
                                            .first()
                                            .subscribe(new Action1<Spot>() {
                                                           @Override
                                                           public void call(Spot spot) {
                                                               tModel.getModelData().spot = spot;
                                                           }
                                                       },
                                                    new Action1<Throwable>() {
                                                        @Override
                                                        public void call(Throwable throwable) {
                                                            Ln.e(throwable);
                                                        }
                                                    }
                                            );
                                    addSubscription(spotSubscription);

                                    if (tModel.modelData.spot == null) {
                                        throw new TopicErrorException("请求站点信息失败");
                                    }
                                }
                            }
                        }

                        return dynamicData;
                    }
                })
                .doOnNext(new Action1<MyApi.UserDynamicData>() {//解析城市名称
                    @Override
                    public void call(MyApi.UserDynamicData dynamicData) {
                        if (dynamicData.isSuccess() && dynamicData.getData() != null
                                && dynamicData.getData().getList() != null) {
                            // The city map is loaded for every successful page and given to the
                            // adapter; it is also the table the code lookups below use.
                            Map<String, ConfigCityInfo> map = JsonCity.loadMap();
                            mAdapter.setMap(map);

                            for (TimelineModel timelineModel : dynamicData.getData().getList()) {
                                if ((timelineModel.getModelData() != null)
                                        && (timelineModel.getModelData().getCityCode() != null)) {
                                    String mUserAddress = timelineModel.getModelData().getCityCode();

                                    // Only 6-character codes are split; other entries, and codes
                                    // whose province or city is not in the map, get no city
                                    // string. For example, "123456" gives province "120000" and
                                    // city "123400".
                                    if (mUserAddress != null && mUserAddress.length() == 6) {
                                        String province = mUserAddress.substring(0, 2) + "0000";
                                        String city = mUserAddress.substring(0, 4) + "00";
                                        if (map.get(province) != null && map.get(city) != null) {
                                            timelineModel.getModelData().getAppRelated().setCityStr(
                                                    map.get(province).getName() + " "
                                                            + map.get(city).getName());
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.UserDynamicData>() {
                    @Override
                    public void call(MyApi.UserDynamicData response) {
                        // Tags the response with the load type this request was made for, before
                        // handing it on.
                        response.setLoadType(loadType);
                        UserDynamicFragment.this.onResponse(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // TopicErrorException comes from the spot check in the map step, so it
                        // gets a message about charging info instead of the generic network one.
                        if (throwable instanceof TopicErrorException) {
                            Toost.message("查询充电信息失败");
                        } else {
                            Toost.message("网络异常");
                        }
                        Ln.e(throwable);
                        // After the toast and log, the error goes to the base class's onError.
                        UserDynamicFragment.this.onError(throwable);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    protected void onResponse(MyApi.UserDynamicData response) {
        if (response.isSuccess()) {
            List<TimelineModel> dynamicList = response.getData() == null ? null : response.getData().getList();
            // For example, 20 items set mHasMore true, while 19 items or a missing list set it
            // false.
            mHasMore = dynamicList != null && dynamicList.size() == REQUEST_LIMIT;
            // A first page or refresh replaces the list, even with an empty page, while a
            // load-more appends to it.
            if (!response.isMore()) {
                mData.clear();
            }
            // An empty page leaves mTime unchanged; otherwise the cursor moves to the last item's
            // time.
            if (dynamicList != null && dynamicList.size() > 0) {
                mData.addAll(dynamicList);
                mTime = mData.get(mData.size() - 1).getTimelineTime();
            }
        } else {
            // On a failed response the server's message is shown, and mData and mTime stay as they
            // were.
            Toost.message(response.getMessage());
        }
        // The base class gets every response, successful or not.
        super.onResponse(response);
    }

    @Override
    public void onStatusUpdate() {
        // Once no load is running the refresh spinner stops; the list is redrawn on every status
        // update, whatever the outcome.
        super.onStatusUpdate();
        if (!isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever the request code, resets the cursor and reloads from the first
        // page.
        if (resultCode == Activity.RESULT_OK) {
            mTime = 0;
            requestData(LoadType.Refresh);
        }
    }
}
