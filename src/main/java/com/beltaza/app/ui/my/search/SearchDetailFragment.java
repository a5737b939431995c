/*
 * Shows search results for a keyword and numeric search type passed in the arguments, ten users
 * per page. onCreate reads the type, keyword and optional share payload and starts the first
 * request. onViewCreated attaches an adapter over mData together with the keyword,
 * pull-to-refresh, endless scrolling and keyboard hiding on scroll. mPager holds the next page to
 * request: New and Refresh reset it to 1, and every successful response advances it. Each
 * successful response clears or extends mData from the first result group only and sets mHasMore,
 * and onStatusUpdate stops the spinner and redraws the list.
 */
package com.beltaza.app.ui.my.search;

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

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.UserChatMessage;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchDetailFragment extends NetworkFragment<SearchApi.SearchResult> {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.content_layout)
    View mContentLayout;

    @Bind(R.id.tips)
    TextView tips;

    /**
     * This is the page size. A full page of 10 users means another page may exist.
     */
    private final int REQUEST_LIMIT = 10;
    private UserChatMessage.Media mShareData;
    private final List<AccountUser> mData = new ArrayList<>();
    /**
     * This is the next page to request, not the last one loaded.
     */
    private int mPager = 1;

    private String mKey;
    private int mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("chatShareData")) {
                mShareData = (UserChatMessage.Media) bundle.getSerializable("chatShareData");
            }
            // If the keys are missing, the type defaults to 0 and the keyword to an empty string,
            // and both are sent as they are.
            mType = bundle.getInt("searchType", 0);
            mKey = bundle.getString("searchKeyword", "");
        }
        requestData(LoadType.New);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter shares mData and is given the keyword before it is attached.
        SearchDetailAdapter adpter = new SearchDetailAdapter(this,getActivity(), mShareData, mData, mType, this);
        adpter.setKeyWord(mKey);
        mList.setAdapter(adpter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadType.Refresh);
            }
        });
        mList.addOnScrollListener(new EndlessScrollListener(this));
        // Any change in scroll state hides the soft keyboard. The isViewCreated check skips this
        // once the view is gone.
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isViewCreated())
                    AndroidUtils.hideInputMethod(getContext(), mList);
            }
        });
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_search_detail, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The heading comes from the search type. Types with no case here, such as 0 or 3, keep
        // the text from the layout.
        switch (mType){
            case 1:
                tips.setText("相关车友");
                break;
            case 2:
                tips.setText("私信记录");
                break;
            case 4:
                tips.setText("车架号");
                break;
            case 5:
                tips.setText("充电号");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 124 with an OK result is handled. It passes OK up as the host activity's
        // result and closes the activity.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 124:
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
            }
        }
    }

    @Override
    protected String getName() {
        return "搜索页面";
    }

    @Override
    protected void requestData(final LoadType loadType) {
        if (!isLoading()) {
            super.requestData(loadType);
            // New and Refresh start again from page 1, while More keeps the advanced mPager.
            if (loadType != LoadType.More) {
                mPager = 1;
            }
            Subscription subscription = Api.getSearchApi().search(mKey, "" + mType, mPager, REQUEST_LIMIT)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<SearchApi.SearchResult>() {
                        @Override
                        public void call(SearchApi.SearchResult response) {
                            response.setLoadType(loadType);
                            onResponse(response);
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // onError is not overridden here, so the network toast and the log are
                            // added in this callback.
                            onError(throwable);
                            Toost.networkWarning();
                            Ln.e(throwable);
                        }
                    });
            addSubscription(subscription);
        }
    }

    @Override
    protected void onResponse(SearchApi.SearchResult response) {
        if (response.isSuccess()) {
            // mPager advances on every successful response, even an empty one. Example: New
            // requests page 1, success sets mPager to 2, and the next More requests page 2.
            mPager += 1;
            List<SearchApi.SearchResult.SearchData> dynamicList = response.getData();
            // Only the first SearchData's user list is used. If it is empty, a refresh with no
            // hits clears the old rows and no further pages are requested.
            if (!response.isMore()) {
                mData.clear();
            }
            // mHasMore starts false, so a missing or empty first group ends paging.
            mHasMore = false;
            if (dynamicList != null && !dynamicList.isEmpty() && dynamicList.get(0).getUserList().size() > 0) {
                mData.addAll(dynamicList.get(0).getUserList());
                // Example: 10 users gives true and 4 gives false. The adapter also receives the
                // total reported by that group.
                mHasMore = dynamicList.get(0).getUserList().size() == REQUEST_LIMIT;
                ((SearchDetailAdapter)(mList.getAdapter())).setTotal(dynamicList.get(0).getTotal());
            }
        }else {
            Toost.message(response.getMessage());
        }
        super.onResponse(response);
    }

    @Override
    public void onStatusUpdate() {
        super.onStatusUpdate();
        if (!isLoading()) {
            // The spinner is stopped directly once no request is loading.
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected boolean hasData() {
        return mData.size() > 0;
    }

    @Override
    public boolean canLoad() {
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    public void showEmpty(boolean animate) {
        // This replaces the base empty view's icon and text with a nothing-found message.
        super.showEmpty(animate);
        ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_search_nothing);
        ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("抱歉,未找到相关记录");
    }
}
