/*
 * Lets the user pick one account and returns it to the calling activity, either as an @-friend or,
 * when a spot id is given, from the drivers who charged there. onCreate reads the optional spot
 * id. initView wires two lists, official accounts and drivers, each with its own HelpAdapter and a
 * click handler that returns the chosen user. It then calls requestData, which fetches both lists
 * off the main thread and delivers them through the fragment's handler. onSuccess or onError then
 * switches the page status. The spot id selects the request mode and the title and subtitle texts.
 */
package com.beltaza.app.ui.community.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.AtUsers;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 发布求助界面 | @好友界面
 *
 */
public class HelpFragment extends BaseMVPFragment {
    @Bind(R.id.officials)
    RecyclerView mListOfficial;
    @Bind(R.id.drivers)
    RecyclerView mListDriver;
    @Bind(R.id.drivers_layout)
    View mDriverLayout;
    @Bind(R.id.tv_post_help_subtitle)
    TextView mTvSubtitle;

    private HelpAdapter mOfficialAdapter;
    private HelpAdapter mDriverAdapter;
    private String mSpotId;
    private List<AccountUser> mOfficialList = new ArrayList<>();
    private List<AccountUser> mDriverList = new ArrayList<>();

    /**
     * The page starts in the loading state until requestData answers.
     */
    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    /**
     * No presenter is used; this fragment calls the API itself.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected String getName() {
        return "求助";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_post_help;
    }

    /**
     * The adapters are detached from the lists before the base class tears down the view. Their
     * click listeners hold this fragment, and detaching them means the lists no longer reference
     * them.
     */
    @Override
    public void onDestroyView() {
        mOfficialAdapter = null;
        mListOfficial.setAdapter(null);
        mDriverAdapter = null;
        mListDriver.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // getArguments() must be non-null here. A missing "data" key leaves mSpotId null, which
        // selects @-friend mode everywhere below.
        mSpotId = getArguments().getString("data", null);
    }

    @Override
    protected void initView(View parent) {
        UiUtils.requestStatusBarLight(this, true);
        Toolbar toolbar = getToolBar();
        TextView tvTitle = UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Both adapters start over the fragment's empty lists. onSuccess later replaces their
        // contents through resetData.
        mOfficialAdapter = new HelpAdapter(mOfficialList);
        mOfficialAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AccountUser item = mOfficialAdapter.getItem(position);
                Intent intent = new Intent();
                // The chosen user goes back as the "data" extra with RESULT_OK, so AccountUser
                // must be Parcelable or Serializable for this putExtra to compile.
                intent.putExtra("data", item);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        mListOfficial.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListOfficial.setAdapter(mOfficialAdapter);
        mDriverAdapter = new HelpAdapter(mDriverList);
        mDriverAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AccountUser item = mDriverAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("data", item);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        mListDriver.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListDriver.setAdapter(mDriverAdapter);
        // Tapping the error view shows loading again and repeats the same request.
        setNetworkErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchStatus(Status.STATUS_LOADING);
                requestData();
            }
        });
        // A null spot id means @-friend mode, which shows followed users. Any other value means
        // help mode.
        mTvSubtitle.setText(mSpotId == null ? "我关注过人" : "在这里充过电的车友");
        tvTitle.setText(mSpotId == null ? "@好友" : "求助");
        requestData();
    }

    private void requestData() {
        // The first argument is 0 when the spot id is null or empty and 1 otherwise, and the spot
        // id is passed as it stands. The request runs on the io scheduler, and results are
        // delivered through the fragment's handler scheduler. The subscription is registered so
        // the base class can manage it.
        Subscription subscription = Api.getCommunityApi().getAtUserList(TextUtils.isEmpty(mSpotId) ? 0 : 1, mSpotId).
                subscribeOn(Schedulers.io()).observeOn(PausedHandlerScheduler.from(getHandler())).
                subscribe(new Action1<CommunityApi.Users>() {
                    @Override
                    public void call(CommunityApi.Users result) {
                        // A response that arrives but is not a success shows the server's message
                        // and then the error state.
                        if (result.isSuccess()) {
                            onSuccess(result.data);
                        } else {
                            Toost.message(result.getMessage());
                            onError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any thrown error, such as a network failure, shows a fixed network
                        // message and then the error state.
                        Toost.message("网络异常");
                        onError();
                    }
                });
        addSubscription(subscription);
    }

    private void onSuccess(AtUsers atUsers) {
        // A list counts as empty when it is null or has size 0. The page shows the empty state
        // only when both lists are empty.
        boolean officialListEmpty = atUsers.officialUserList == null || atUsers.officialUserList.size() == 0;
        boolean userListEmpty = atUsers.userList == null || atUsers.userList.size() == 0;
        if (officialListEmpty && userListEmpty) {
            switchStatus(Status.STATUS_EMPTY);
        } else {
            switchStatus(Status.STATUS_NORMAL);
        }
        // The official list's data is replaced only when the new list is non-empty. On an empty
        // result the list is hidden and keeps its earlier rows.
        if (officialListEmpty) {
            mListOfficial.setVisibility(View.GONE);
        } else {
            mListOfficial.setVisibility(View.VISIBLE);
            mOfficialAdapter.resetData(atUsers.officialUserList);
        }

        if (userListEmpty) {
            // The driver section's container is shown or hidden, not the driver list itself.
            mDriverLayout.setVisibility(View.GONE);
        } else {
            mDriverLayout.setVisibility(View.VISIBLE);
        }
        // Driver data is reset on every success, even when userList is null or empty.
        mDriverAdapter.resetData(atUsers.userList);
    }

    /**
     * Both server failures and network failures end here. The error view's click listener then
     * retries.
     */
    private void onError() {
        switchStatus(Status.STATUS_ERROR);
    }
}
