/*
 * Runs a charging-spot search screen: a search box placed in the toolbar above a list of stored
 * search words and, for logged-in users, their favorite spots. On every resume the word history is
 * reloaded from the local Word table on an io thread. For logged-in users, the favorites are also
 * fetched from the API and each returned spot is swapped for the locally stored Spot with the same
 * id. Both results are delivered through a handler-backed scheduler into the
 * SearchSpotsHistoryAdapter that onViewCreated installs, so that adapter must already be set when
 * they arrive. A non-empty query submitted with the keyboard's search action is saved as a Word
 * and handed to Actions.searchPlugs.
 */
package com.beltaza.app.ui.charging.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.dao.Word;
import com.beltaza.app.dao.WordDao;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.utils.Actions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchSpotsHistoryFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.list)
    RecyclerView mList;
    private EditText mEditQuery;
    /**
     * Handed to the adapter as its backing list in onViewCreated; later updates go through the
     * adapter, not through this field.
     */
    private List<Word> mData = new ArrayList<>();
    static final int REQUEST_LOGIN = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Favorites are requested only for logged-in users, while the history is reloaded on every
        // resume, so coming back to this screen refreshes both.
        if(App.isLogin()){
            getFavoriteSpotList();
        }
        requestHistory();
    }

    @Override
    protected String getName() {
        return "充电点搜索历史";
    }

    private void getFavoriteSpotList() {
        // The request runs on an io thread and is retried under the ApiUtils.timeoutRetry policy;
        // doOnNext sits upstream of observeOn, so its database lookups happen before the switch to
        // the handler scheduler.
        Subscription subscription = Api.getMyApi().getFavoriteSpotList(50, 1L)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .doOnNext(new Action1<MyApi.FavoriteSpotList>() {
                    @Override
                    public void call(MyApi.FavoriteSpotList response) {
                        // Replace the returned spots with the locally stored ones, keeping score and tags
                        if (response.getData() != null) {
                            List<Spot> spotList = new ArrayList<>();
                            for (Spot temp : response.getData()) {
                                Spot spot = DaoHelper.Instance(getActivity()).getDaoSession().getSpotDao().getSpotById(temp
                                        .getId());
                                // Spots with no local copy are dropped, so the list can shrink:
                                // for example, three returned spots with one missing locally leave
                                // two.
                                if (spot != null) {
                                    spot.setScore(temp.getScore());
                                    spot.setTags(temp.getTags());
                                    spotList.add(spot);
                                }
                            }
                            // The response's own list is cleared and refilled in place, so the
                            // same response object now carries the local spots to the subscriber.
                            response.getData().clear();
                            response.getData().addAll(spotList);
                        }
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.FavoriteSpotList>() {
                    @Override
                    public void call(MyApi.FavoriteSpotList favoriteSpotList) {
                        // The cast holds because onViewCreated installs a
                        // SearchSpotsHistoryAdapter before onResume can start this request.
                        SearchSpotsHistoryAdapter adapter = (SearchSpotsHistoryAdapter) mList.getAdapter();
                        adapter.setFavoriteSpotList(favoriteSpotList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the adapter gets no favorites and is notified through
                        // requestCollectFail instead.
                        SearchSpotsHistoryAdapter adapter = (SearchSpotsHistoryAdapter) mList.getAdapter();
                        adapter.requestCollectFail();
                    }
                });
        addSubscription(subscription);
    }

    private void requestHistory() {
        // Loads all stored words in loadAllSortByTime order on an io thread. A database exception
        // goes to onError, which skips the list update, so the list keeps what it already showed.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Word>>() {

            @Override
            public void call(Subscriber<? super List<Word>> subscriber) {
                try {
                    WordDao wordDao = DaoHelper.Instance(getActivity()).getDaoSession().getWordDao();
                    List<Word> words = wordDao.loadAllSortByTime();
                    subscriber.onNext(words);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<List<Word>>() {
                    // set replaces the adapter's words with the loaded list, on the handler
                    // scheduler.
                    @Override
                    public void call(List<Word> words) {
                        ((SearchSpotsHistoryAdapter) mList.getAdapter()).set(words);
                    }
                }, ApiUtils.discardError());
        addSubscription(subscription);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_search_plugs, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Together with requestFocus below, this opens the keyboard on the query field as soon as
        // the screen shows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        UiUtils.requestStatusBarLight(this, true);
        Toolbar toolbar = getToolBar();

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        SearchSpotsHistoryAdapter adapter = new SearchSpotsHistoryAdapter(this, mData);
        mList.addItemDecoration(new DrawableDivider(adapter));
        mList.setAdapter(adapter);

        // The search bar is inflated against the toolbar without attaching it, then added with
        // MATCH_PARENT in both directions so it fills the toolbar; its cancel view is routed to
        // onClick.
        View searchBar = getActivity().getLayoutInflater().inflate(R.layout.header_search_address, toolbar, false);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams
                .MATCH_PARENT);
        toolbar.addView(searchBar, lp);
        TextView cancel = (TextView) searchBar.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        mEditQuery = (EditText) searchBar.findViewById(R.id.edit_query);
        mEditQuery.setHint("输入关键字查找");
        ImageView del = (ImageView) searchBar.findViewById(R.id.delete);
        UiUtils.renderEditText(mEditQuery, del);
        mEditQuery.requestFocus();

        // Runs last, because both of its streams use mList and mEditQuery, which are set above.
        initView();
    }

    private void initView() {
        // The predicate hides the keyboard on any touch of the list and returns false, so the
        // touch is not consumed and the list still scrolls.
        RxView.touches(mList, new Func1<MotionEvent, Boolean>() {
            @Override
            public Boolean call(MotionEvent motionEvent) {
                AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
                return false;
            }
        }).subscribe();

        // Only a search action with a non-empty query passes on
        RxTextView.editorActionEvents(mEditQuery, new Func1<TextViewEditorActionEvent, Boolean>() {
            @Override
            public Boolean call(TextViewEditorActionEvent textViewEditorActionEvent) {
                Boolean b = false;
                if (textViewEditorActionEvent.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                    String query = mEditQuery.getText().toString().trim();
                    // A blank query such as "   " trims to empty, so it only shows a toast and
                    // returns false; returning true marks the action handled and lets the event
                    // continue downstream.
                    if (TextUtils.isEmpty(query)) {
                        Toost.message("关键字不能为空");
                    } else {
                        AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
                        b = true;
                    }
                }
                return b;
            }
        })
                .map(new Func1<TextViewEditorActionEvent, Word>() {
                    @Override
                    public Word call(TextViewEditorActionEvent textViewEditorActionEvent) {
                        // The text is read and trimmed again here; this runs in the same emission
                        // just after the filter, so it yields the same non-empty key that was
                        // checked.
                        String key = mEditQuery.getText().toString().trim();
                        return new Word(key);
                    }
                }).observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<Word>() {
                    @Override
                    public void call(Word word) {
                        // insertOrReplace overwrites any stored word with the same key, so
                        // repeating a search does not add a duplicate row; the search then starts
                        // from this fragment.
                        DaoHelper.Instance(getActivity()).getDaoSession().getWordDao().insertOrReplace(word);
                        Actions.searchPlugs(SearchSpotsHistoryFragment.this, word);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is handled; it closes the whole hosting activity, and any other
        // id is ignored.
        switch (v.getId()) {
            case R.id.cancel:
                getActivity().finish();
                break;
        }
    }
}
