/*
 * Runs a topic search screen that returns the chosen topic to the calling activity. initView puts
 * a search box into the toolbar, sets up the paging adapter and builds a SearchTopicCondition,
 * then initSearch wires the Rx input streams. Debounced, non-blank text changes reset the
 * condition to page 1 and ask the presenter for results. The presenter answers through showSuccess
 * or showFailure. mSearchTopicCondition is shared by the text-change search, requestMoreData and
 * showFailure, which each read or change its keyword and page.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.community.post.TopicSearchContract.ISearchTopicPresenter;
import com.beltaza.app.ui.community.post.TopicSearchContract.ISearchTopicView;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TopicSearchFragment extends BaseMVPFragment<ISearchTopicView, ISearchTopicPresenter> implements
        ISearchTopicView, View.OnClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener,
        BaseRecyclerViewAdapter.OnLoadingMoreListener {

    /**
     * Filled in by TopicSearchFragment$$ViewBinder, so it is only usable between bind and unbind.
     */
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private TopicSelectAdapter mAdapter;
    /**
     * Starts empty; showSuccess reassigns it to the adapter's list so onItemClick indexes the same
     * rows the adapter shows.
     */
    private List<SocialModel> mData = new ArrayList<>();
    private SearchTopicCondition mSearchTopicCondition;
    private EditText mEditQuery;
    private VehicleBrand mBrand;
    private String mKeyWord;

    @Override
    public TopicSearchPresenter initPresenter() {
        return new TopicSearchPresenter(getHandler());
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_topic_search;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getName() {
        return "话题搜索";
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter lets the RecyclerView release it before the view is torn down.
        mAdapter = null;
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // "word" is optional and pre-fills the query; "carBrand" must be present, because initView
        // reads its id.
        mKeyWord = getArguments().getString("word");
        mBrand = (VehicleBrand) getArguments().getSerializable("carBrand");
    }

    @Override
    protected void initView(View parent) {
        UiUtils.requestStatusBarLight(this, true);
        Toolbar toolbar = getToolBar();
        View searchView = getActivity().getLayoutInflater().
                inflate(R.layout.header_search_topics, toolbar, false);

        // -1 is MATCH_PARENT in both directions, so the search header fills the whole toolbar.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(-1, -1);
        toolbar.addView(searchView, layoutParams);

        TextView mCancelSearch = (TextView) searchView.findViewById(R.id.cancel);
        mCancelSearch.setOnClickListener(this);

        mEditQuery = (EditText) searchView.findViewById(R.id.edit_query);
        mEditQuery.setHint("搜索话题");
        // Placing the cursor after a pre-filled keyword lets the user keep typing at the end.
        if (mKeyWord != null) {
            mEditQuery.setText(mKeyWord);
            mEditQuery.setSelection(mKeyWord.length());
        }
        ImageView mDeleteText = (ImageView) searchView.findViewById(R.id.delete);
        UiUtils.renderEditText(mEditQuery, mDeleteText);
        mEditQuery.requestFocus();
        mAdapter = new TopicSelectAdapter(mData);
        // On first creation mData is empty, so this starts false; on a recreated view it reflects
        // results kept in mData from before.
        mAdapter.setHasMore(mData.size() >= 20);
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setLoadMoreView(mLayoutInflater.inflate(R.layout.item_load_more, mRecyclerView, false));
        View failure = mLayoutInflater.inflate(R.layout.item_load_more_failure, mRecyclerView, false);
        // A tap on the failure footer asks the adapter to retry loading the next page.
        failure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.reloadMore();
            }
        });
        mAdapter.setLoadMoreFailureView(failure);

        mSearchTopicCondition = new SearchTopicCondition();
        // type 0 and the brand id are set once here; each search changes only the keyword and
        // page.
        mSearchTopicCondition.brandId = mBrand.getId();
        mSearchTopicCondition.type = 0;

        initSearch();
    }

    private void initSearch() {
        // The predicate returns false, so touches still reach the RecyclerView and scrolling works
        // while the keyboard is hidden. subscribe() with no action is what installs the listener.
        RxView.touches(mRecyclerView, new Func1<MotionEvent, Boolean>() {
            @Override
            public Boolean call(MotionEvent motionEvent) {
                AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
                return false;
            }
        }).subscribe();

        // textChanges emits the current text on subscribe, so a pre-filled keyword starts a search
        // by itself. Debounce waits 300 ms after the last change, so quickly typing "car" sends
        // one query, not three.
        RxTextView.textChanges(mEditQuery)
                .subscribeOn(PausedHandlerScheduler.from(getHandler()))
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        // Trimming is only for the emptiness check; whitespace-only text shows the
                        // empty state and sends no query.
                        String key = charSequence.toString().trim();
                        boolean isEmpty = TextUtils.isEmpty(key);
                        if (isEmpty)
                            showEmpty();
                        return !isEmpty;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CharSequence>>() {
                    @Override
                    public Observable<? extends CharSequence> call(Throwable throwable) {
                        return Observable.just(null);
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        mKeyWord = charSequence.toString();
                        mSearchTopicCondition.keyword = charSequence.toString();
                        // A new keyword always starts from page 1, and because no load-more is
                        // running, showSuccess replaces the list instead of appending.
                        mSearchTopicCondition.page = 1;
                        mPresenter.queryTopics(mSearchTopicCondition);
                    }
                });

        RxTextView.editorActions(mEditQuery).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Only the keyboard's search action is handled: blank input shows a toast,
                // otherwise the keyboard is closed, since the text-change stream already performs
                // the query.
                if (integer == EditorInfo.IME_ACTION_SEARCH) {
                    String query = mEditQuery.getText().toString().trim();
                    if (TextUtils.isEmpty(query))
                        Toost.message("关键字不能为空");
                    else
                        AndroidUtils.hideInputMethod(getContext(), mEditQuery);
                }
            }
        });
    }

    @Override
    public void showSuccess(List<SocialModel> results) {
        // A full page means there may be more. With a pageSize of 20, 20 results keep load-more on
        // and 7 results switch it off. The same test decides both appending during load-more and
        // replacing for a fresh search.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(results.size() == mSearchTopicCondition.pageSize, results);
            mData = mAdapter.getData();
        } else {
            mAdapter.setHasMore(results.size() == mSearchTopicCondition.pageSize);
            mAdapter.resetData(results);
            mData = mAdapter.getData();
        }
        if (mData.size() > 0) {
            switchStatus(Status.STATUS_NORMAL);
        } else
            showEmpty();
    }

    @Override
    public void showFailure(String message) {
        Toost.message(message);
        // The error state is shown only when nothing is listed; otherwise the existing results
        // stay visible.
        if (mData == null || mData.size() <= 0) {
            switchStatus(Status.STATUS_ERROR);
        } else {
            switchStatus(Status.STATUS_NORMAL);
        }
        if (mAdapter.isLoadingMore()) {
            // Undoes the increment from requestMoreData, so the next increment asks for the same
            // page again.
            mSearchTopicCondition.page--;
            mAdapter.loadMoreFailure();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view gets this listener here, so a click closes the activity without
        // setting a result, which leaves the result cancelled.
        getActivity().finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The chosen SocialModel is sent back under "data" with RESULT_OK.
        SocialModel socialModel = mData.get(position);
        Intent data = new Intent();
        data.putExtra("data", socialModel);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void showEmpty() {
        // After the base class shows its empty container, its icon and tips text are changed to
        // the topic-specific ones.
        super.showEmpty();
        ImageView mIconView = (ImageView) mEmptyContainer.findViewById(R.id.icon);
        mIconView.setImageResource(R.drawable.ic_topic_empty);
        TextView mTipsView = (TextView) mEmptyContainer.findViewById(R.id.tips);
        mTipsView.setText("暂无相关话题\n请重新输入关键字");
    }

    @Override
    public void requestMoreData() {
        mSearchTopicCondition.page++;
        mPresenter.queryTopics(mSearchTopicCondition);
    }
}
