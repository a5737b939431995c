/*
 * Shows a paged list of recommended users for a numeric type, fetched from the search API twenty
 * at a time. onCreate reads the type and an optional share payload from the arguments and starts
 * the first load. onViewCreated attaches an adapter over the shared mData list and wires
 * pull-to-refresh and endless scrolling, which both go through requestData. Each response replaces
 * or extends mData and sets mHasMore, and onStatusUpdate redraws the list. An empty result shows a
 * nothing-found placeholder, and for type 3 users without a filled sign it also offers a link to
 * their profile info.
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

import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.ui.my.setting.UserBaseInfoFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RecommendFriendListFragment extends NetworkFragment<SearchApi.Friends> {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * This is the page size. A page of exactly LIMIT users is taken to mean more may follow.
     */
    private final int LIMIT = 20;
    /**
     * This is the request code for the profile screen. An OK result for it refreshes the list in
     * onActivityResult.
     */
    private final int REQUEST_CODE_USERINFO = 11;


    private int type;

    private final List<AccountUser> mData = new ArrayList<>();
    /**
     * This is the last page that got a response. It is 0 before any response, so the first More
     * asks for page 1.
     */
    private int mPage = 0;
    private UserChatMessage.Media shareData;

    /**
     * Stores the type and share payload under the keys onCreate reads back. A null shareData is
     * stored as-is.
     */
    public static RecommendFriendListFragment newInstance(int type, UserChatMessage.Media shareData) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("chatShareData", shareData);
        RecommendFriendListFragment fragment = new RecommendFriendListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected String getName() {
        return "推荐车友";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
            if (bundle.containsKey("chatShareData")) {
                shareData = (UserChatMessage.Media) bundle.getSerializable("chatShareData");
            }
        }
        // The first load starts here, not in onViewCreated. onCreate runs once per fragment
        // instance, while the view may be recreated.
        requestData(LoadType.New);
    }

    @Override
    protected View onViewCreating(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_firend, container, false);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_city, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadType.Refresh);
            }
        });
        // The adapter gets the same mData instance, so later changes to mData show after
        // notifyDataSetChanged without handing it a new list.
        RecommendFriendListAdapter adapter = new RecommendFriendListAdapter(getActivity(),this, shareData,mData,this,type);
        mList.setAdapter(adapter);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.addOnScrollListener(new EndlessScrollListener(this));

        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        UiUtils.setCenterTitle(getActivity(), getToolBar(), "推荐车友");

    }

    @Override
    public void requestData(final LoadType type) {
        // While a request is in flight, further calls are dropped, so a swipe refresh during a
        // scroll load does nothing.
        if (!isLoading()) {
            super.requestData(type);
            // More asks for the page after mPage, and New or Refresh ask for page 1. Example:
            // after pages 1 and 2 load, mPage is 2, so More requests 3 and Refresh requests 1.
            final int page = type == LoadType.More ? mPage + 1 : 1;
            // this.type is the friend-list type sent as a string, while the parameter type is the
            // LoadType.
            Subscription subscription = Api.getSearchApi().friends("" + this.type, page, LIMIT)
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<SearchApi.Friends>() {
                        @Override
                        public void call(SearchApi.Friends list) {
                            list.setLoadType(type);
                            // mPage is updated whenever a response arrives, before its success
                            // flag is checked.
                            mPage = page;
                            onResponse(list);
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
    protected void onResponse(SearchApi.Friends response) {
        // mHasMore is true only for a full page. Example: 20 users gives true, 7 gives false, and
        // null data gives false.
        if (response.isSuccess()) {
            List<AccountUser> users = null;
            if (response.getData() != null) {
                users = response.getData();
                mHasMore = users != null && users.size() == LIMIT;
            } else {
                mHasMore = false;
            }
            if (users != null) {
                // A More response appends to the existing rows, while New and Refresh replace
                // them. An unsuccessful response leaves mData unchanged.
                if (response.isMore()) {
                    mData.addAll(users);
                } else {
                    mData.clear();
                    mData.addAll(users);
                }
            }
        } else {
            Toost.message(response.getMessage());
        }
        // The base class gets every response, successful or not.
        super.onResponse(response);
    }

    private void renderView() {
        mList.getAdapter().notifyDataSetChanged();
    }


    @Override
    protected boolean hasData() {
        return mData != null && mData.size() > 0;
    }

    @Override
    protected void onStatusUpdate() {
        super.onStatusUpdate();
        // Inside this branch isLoading() is false, so this call only ever stops the refresh
        // spinner.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(isLoading());
        }
        renderView();
    }

    @Override
    protected void onError(Throwable throwable) {
        Toost.networkWarning();
        super.onError(throwable);
    }

    @Override
    public boolean canLoad() {
        // Returns false while the refresh layout is being dragged.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);

            ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_search_nothing);
            ((TextView) mEmptyContainer.findViewById(R.id.tips)).setText("抱歉,未找到相关记录");

        // Only type 3 without a filled sign shows un_authentication_layout and gets the
        // add_contact click handler. Otherwise it ends up hidden.
        if(type == 3) {
            if (!App.getAccountUser().getAccountInfo().isFillSign()) {
                mEmptyContainer.findViewById(R.id.un_authentication_layout).setVisibility(View.VISIBLE);
                mEmptyContainer.findViewById(R.id.add_contact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the profile screen for a result. A RESULT_OK reply comes back
                        // under REQUEST_CODE_USERINFO and triggers a refresh.
                        Activities.startActivity(RecommendFriendListFragment.this, UserBaseInfoFragment.class, REQUEST_CODE_USERINFO);
                    }
                });
            } else {
                mEmptyContainer.findViewById(R.id.un_authentication_layout).setVisibility(View.GONE);
            }
        }else{
            mEmptyContainer.findViewById(R.id.un_authentication_layout).setVisibility(View.GONE);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are acted on. For request 124 the OK is passed on as the host activity's
        // own result, and the activity closes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_USERINFO:
                    requestData(LoadType.Refresh);
                    break;
                case 124:
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
            }
        }

    }
}
