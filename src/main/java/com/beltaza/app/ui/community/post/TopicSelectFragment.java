/*
 * Shows a topic picker: followed topics in a header list, and pages of hot topics in the main list
 * below it, with a search box in the toolbar. Tapping a topic in either list returns it under
 * "data" with RESULT_OK and finishes the activity. A topic chosen on the search screen is passed
 * back the same way. initView builds both adapters and the shared mSearchTopicCondition, then asks
 * the presenter for the first page. The presenter answers through showSuccess or showFailure for
 * full loads, and through showLoadMoreSucess or showLoadMoreFailure for later pages, with the
 * condition's page number tying the two paths together.
 */
package com.beltaza.app.ui.community.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Serves as the MVP view the presenter reports to, as the load-more listener of the hot-topic
 * adapter, and as the click listener for the toolbar's cancel button.
 */
public class TopicSelectFragment extends BaseMVPFragment<TopicSelectContract.ITopicSelectView,TopicSelectContract.ITopicSelectPrensenter>
    implements View.OnClickListener, TopicSelectContract.ITopicSelectView,BaseRecyclerViewAdapter.OnLoadingMoreListener{
    /**
     * Set by the ViewBinder and cleared again on unbind.
     */
    @Bind(R.id.hot_topic_list)
    RecyclerView mTopicList;
    private View mFollowTopicLayout;
    private RecyclerView mFollowTopicList;
    private List<SocialModel> mFollowedTopicList = new ArrayList<>();
    /**
     * Request code for the search screen, matched again in onActivityResult.
     */
    public static final int REQUEST_TOPIC_SEARCH = 20;
    private TopicSelectAdapter mFollowTopicAdapter;
    private EditText mEditQuery;
    /**
     * Paging state shared by full reloads, which reset page to 1, and load-more requests, which
     * step it up or back.
     */
    private SearchTopicCondition mSearchTopicCondition;
    private TopicSelectAdapter mHotTopicAdapter;
    private List<SocialModel> mHotTopicList = new ArrayList<>();
    private VehicleBrand mBrand;
    @Override
    protected String getName() {
        return "话题选择";
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // getArguments() must not be null here; the brand is only forwarded to the search screen.
        mBrand = (VehicleBrand)getArguments().getSerializable("carBrand");
    }

    @Override
    protected void initView(View inflateView) {
        UiUtils.requestStatusBarLight(TopicSelectFragment.this,true);
        Toolbar toolbar = getToolBar();
        mTopicList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // initHeader must run before initSearch, because initSearch attaches a touch listener to
        // mFollowTopicList, which initHeader creates.
        View headerView = initHeader();
        mHotTopicAdapter = new TopicSelectAdapter(mHotTopicList);
        // mHotTopicList is still empty at this point, so the adapter starts with no further pages
        // until the first response arrives.
        mHotTopicAdapter.setHasMore(mHotTopicList.size() >= 20);
        mHotTopicAdapter.addHeaderView(headerView);
        mHotTopicAdapter.setOnLoadingMoreListener(this);
        // The position is resolved through the adapter's getItem, which accounts for the header
        // view.
        mHotTopicAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SocialModel socialModel = mHotTopicAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("data",socialModel);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        });
        mTopicList.setAdapter(mHotTopicAdapter);
        CommonUtils.setRecyclerViewLoadMore(mHotTopicAdapter,mTopicList);
        // Shown when no hot topics are loaded; tapping it shows the loading state and reloads from
        // page 1.
        View emptyView = mLayoutInflater.inflate(R.layout.fragment_progress_stub_empty,mTopicList,false);
        ImageView icon = (ImageView) emptyView.findViewById(R.id.icon);
        TextView mTips = (TextView) emptyView.findViewById(R.id.tips);
        mTips.setText("暂无话题");
        icon.setImageResource(R.drawable.ic_topic_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchStatus(Status.STATUS_LOADING);
                mSearchTopicCondition.page = 1;
                mPresenter.queryTopics(mSearchTopicCondition);
            }
        });
        mHotTopicAdapter.setEmptyView(emptyView);

        // The search box is inflated into the toolbar and fills it; its cancel button closes the
        // screen through onClick.
        View hotTopicSearchView = getActivity().getLayoutInflater().inflate(R.layout.header_search_topics,toolbar,false);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        toolbar.addView(hotTopicSearchView,lp);
        TextView mBtnCancel = (TextView) hotTopicSearchView.findViewById(R.id.cancel);
        mBtnCancel.setOnClickListener(this);
        mEditQuery = (EditText) hotTopicSearchView.findViewById(R.id.edit_query);
        mEditQuery.setHint("搜索话题");
        ImageView delete = (ImageView) hotTopicSearchView.findViewById(R.id.delete);
        UiUtils.renderEditText(mEditQuery, delete);
        initSearch();
        // The condition is created after the click listeners above, but those listeners read it
        // only when tapped, by which time it exists.
        mSearchTopicCondition = new SearchTopicCondition();
        mSearchTopicCondition.userId = null;
        mPresenter.queryTopics(mSearchTopicCondition);

        // Retrying after a network error also restarts at page 1, so stale load-more pages are not
        // kept.
        setNetworkErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchStatus(Status.STATUS_LOADING);
                mSearchTopicCondition.page = 1;
                mPresenter.queryTopics(mSearchTopicCondition);
            }
        });
    }

    private View initHeader(){
        View headerView = mLayoutInflater.inflate(R.layout.view_header_topic_select, mTopicList, false);
        mFollowTopicLayout = headerView.findViewById(R.id.follow_layout);
        mFollowTopicList = (RecyclerView) headerView.findViewById(R.id.follow_topic_list);
        mFollowTopicAdapter = new TopicSelectAdapter(mFollowedTopicList);
        mFollowTopicAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SocialModel socialModel = mFollowTopicAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("data", socialModel);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measuring lets the header list size itself to its content, and turning off nested
        // scrolling makes it move with the outer list rather than scroll on its own.
        layoutManager.setAutoMeasureEnabled(true);
        mFollowTopicList.setLayoutManager(layoutManager);
        mFollowTopicList.setNestedScrollingEnabled(false);
        mFollowTopicList.setAdapter(mFollowTopicAdapter);
        return headerView;
    }
    private void initSearch() {
        // The predicate hides the keyboard on every touch and returns false, so the touch is not
        // consumed and the list still scrolls normally.
        RxView.touches(mFollowTopicList, new Func1<MotionEvent, Boolean>() {
            @Override
            public Boolean call(MotionEvent motionEvent) {
                AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
                return false;
            }
        }).subscribe();
        RxView.touches(mTopicList, new Func1<MotionEvent, Boolean>() {
            @Override
            public Boolean call(MotionEvent motionEvent) {
                AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
                return false;
            }
        }).subscribe();

        RxTextView.editorActions(mEditQuery).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer actionId) {
                // Only the IME search action is handled. A blank or whitespace-only query shows a
                // toast and opens nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mEditQuery.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        Toost.message("关键字不能为空");
                    } else {
                        AndroidUtils.hideInputMethod(getContext(), mEditQuery);
                        Bundle bundle = new Bundle();
                        bundle.putString("word", key);
                        bundle.putSerializable("carBrand", mBrand );
                        // The search screen receives the trimmed keyword and the brand; its result
                        // comes back through onActivityResult under REQUEST_TOPIC_SEARCH.
                        Activities.startActivity(TopicSelectFragment.this,
                                TopicSearchFragment.class, bundle, REQUEST_TOPIC_SEARCH);
                    }
                }
            }
        });
    }

    @Override
    public TopicSelectPresenter initPresenter() {
        return new TopicSelectPresenter(getHandler());
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_topic_select;
    }

    @Override
    protected Status getCurrentStatus() {
        // The screen starts in the loading state until the presenter answers.
        return Status.STATUS_LOADING;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void showSuccess(Map<String, List<SocialModel>> topics) {
        switchStatus(Status.STATUS_NORMAL);
        List<SocialModel> followTopics = topics.get("actions");
        if (followTopics != null){
            mFollowTopicAdapter.resetData(followTopics);
            if (followTopics.size() > 0){
                mFollowTopicLayout.setVisibility(View.VISIBLE);
            }else {
                mFollowTopicLayout.setVisibility(View.GONE);
            }
        }
        List<SocialModel>  hotTopics= topics.get("hot");
        // Whether more pages exist is judged by a full page: if pageSize were 20, a reply of 20
        // hot topics keeps loading enabled, while 7 turns it off.
        if (mHotTopicAdapter.isLoadingMore()){
            mHotTopicAdapter.loadMoreFinish(hotTopics.size() == mSearchTopicCondition.pageSize, hotTopics);
        } else {
            mHotTopicAdapter.setHasMore(hotTopics.size() == mSearchTopicCondition.pageSize);
            mHotTopicAdapter.resetData(hotTopics);
        }
    }

    @Override
    public void showFailure(String message) {
        switchStatus(Status.STATUS_ERROR);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TOPIC_SEARCH:
                if (resultCode == Activity.RESULT_OK) {
                    SocialModel socialModel = (SocialModel) data.getSerializableExtra("data");
                    Intent intent = new Intent();
                    intent.putExtra("data",socialModel);
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void requestMoreData() {
        // The page number is advanced before the request and is restored if the request fails.
        mSearchTopicCondition.page++;
        mPresenter.queryTopicsMore(mSearchTopicCondition);
    }

    @Override
    public void showLoadMoreSucess(List<SocialModel> data) {
        if (mHotTopicAdapter.isLoadingMore()){
            mHotTopicAdapter.loadMoreFinish(data.size() == mSearchTopicCondition.pageSize, data);
        }
    }

    @Override
    public void showLoadMoreFailure(String message) {
        Toost.message(message);
        if (mHotTopicAdapter.isLoadingMore()){
            mSearchTopicCondition.page--;
            mHotTopicAdapter.loadMoreFailure();
        }
    }
}
