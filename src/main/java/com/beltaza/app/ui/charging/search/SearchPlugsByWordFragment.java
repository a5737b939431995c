/*
 * Shows map points of interest found by keyword through the AMap POI search, in pages of 20. Typed
 * text is debounced and passed through switchMap, so only the newest keyword's search reaches the
 * list. The keyboard's search action runs a search of its own, and scrolling near the end asks for
 * the next page. Every search calls searchByKey on an io thread and hands a SearchResult to
 * onResponse or onError on the handler's scheduler. Those two methods update mPoiItemList, the
 * paging flags and the empty view. Location updates are registered while the fragment is resumed,
 * and they supply the city that limits each query.
 */
package com.beltaza.app.ui.charging.search;

import android.app.Activity;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.obvezo.view.recyclerView.flexibledivider.FlexibleDivider;
import com.beltaza.app.R;
import com.beltaza.app.dao.Word;
import com.beltaza.app.locationservice.LocationProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as its own location listener, which fills mCity, and as the endless-scroll callback
 * handed to the adapter together with the shared result list.
 */
public class SearchPlugsByWordFragment extends BaseFragment implements AMapLocationListener,
        EndlessScrollListener.IMore {

    public static final int SEARCH_DEST = 1;
    /**
     * Page size of every query, and also the threshold onResponse uses to decide whether another
     * page may exist.
     */
    private final int DEFAULT_LIMIT = 20;

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.empty_search_word)
    View mEmptySearchWord;

    private EditText mEditQuery;
    private Word mWord;

    /**
     * Set before a request and cleared by onResponse or onError, so the scroll listener never
     * starts a second page while one is pending.
     */
    private boolean mIsLoading;
    private boolean mHasMore;
    /**
     * Kind of the request in flight; canShow reads it to keep the footer visible during a More
     * load.
     */
    private LoadType mLoadType;

    /**
     * City from the last usable location fix, or null until one arrives; whatever value it holds
     * goes straight into each PoiSearch.Query.
     */
    private String mCity;

    /**
     * 当前页码，默认是0页
     */
    private int mPage = 0;

    /**
     * The same list instance is shared with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<PoiItem> mPoiItemList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Requires an arguments bundle; the "word" entry may be missing, which leaves mWord null
        // and the query box empty.
        mWord = (Word) getArguments().getSerializable("word");
    }

    @Override
    protected String getName() {
        return "充电点搜索历史";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_search_plugs_by_word, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The keyboard starts hidden even though the query box takes focus further down.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        UiUtils.requestStatusBarLight(this, true);

        Toolbar toolbar = getToolBar();
        // The search header is inflated into the toolbar and stretched to fill it; the query box,
        // delete, cancel and back views below are found inside it.
        View searchBar = getActivity().getLayoutInflater().inflate(R.layout.header_search_word, toolbar, false);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);
        toolbar.addView(searchBar, lp);

        SearchPlugsByWordAdapter adapter = new SearchPlugsByWordAdapter(this, mPoiItemList, this);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.addItemDecoration(new DrawableDivider(adapter, adapter, new FlexibleDivider.SimpleVisibilityProvider()));
        mList.setAdapter(adapter);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Prefetches once scrolling stops and the last visible row is within three of the
                // end. With 20 rows, index 17 or later triggers loadMore, but only when no load is
                // running and the last page was full.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mIsLoading && hasMore()) {
                    if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 3) {
                        loadMore();
                    }
                }
            }
        });

        mEditQuery = (EditText) searchBar.findViewById(R.id.edit_query);
        mEditQuery.setHint("输入关键字查找");
        if (null != mWord) {
            mEditQuery.setText(mWord.getText());
            // Puts the cursor after the preset word so typing continues it.
            mEditQuery.setSelection(mWord.getText().length());
        }

        mEditQuery.requestFocus();

        ImageView del = (ImageView) searchBar.findViewById(R.id.delete);
        del.setVisibility(View.VISIBLE);
        UiUtils.renderEditText(mEditQuery, del);

        TextView cancel = (TextView) searchBar.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen with RESULT_OK, while back closes it without setting a
                // result.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

        ImageView back = (ImageView) searchBar.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Any touch on the list hides the keyboard; the predicate returns false, so touches are
        // not consumed and scrolling and clicks still reach the list.
        RxView.touches(mList, new Func1<MotionEvent, Boolean>() {
            @Override
            public Boolean call(MotionEvent motionEvent) {
                AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
                return false;
            }
        }).subscribe();

        initView();
    }

    private void initView() {
        // Emits only after 300 ms without a change, so typing "ab" quickly and pausing searches
        // "ab" once instead of "a" and then "ab".
        RxTextView.textChanges(mEditQuery).subscribeOn(PausedHandlerScheduler.from(getHandler()))
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(final CharSequence keyword) {
                        int length = keyword.toString().trim().length();
                        boolean flag;
                        // Blank or whitespace-only text clears the results and shows the empty
                        // view. It still passes on, so switchMap drops any running search and starts none.
                        if (length == 0) {
                            flag = true;
                            mPoiItemList.clear();
                            mHasMore = false;
                            mIsLoading = false;
                            ((SearchPlugsByWordAdapter) mList.getAdapter()).clear();
                            mEmptySearchWord.setVisibility(View.VISIBLE);
                        } else {
                            flag = true;
                            mEmptySearchWord.setVisibility(View.GONE);
                            ((SearchPlugsByWordAdapter) mList.getAdapter()).setWord(new Word(keyword.toString()));
                        }
                        return flag;
                    }
                })
                .switchMap(new Func1<CharSequence, Observable<SearchResult>>() {
                    @Override
                    public Observable<SearchResult> call(final CharSequence key) {
                        if (key.toString().trim().length() == 0) {
                            return Observable.empty();
                        }
                        // Stops location updates before searching once a city is stored. The search uses whatever city
                        // was last stored in mCity.
                        if (mCity != null) {
                            deactivate();
                        }
                        mIsLoading = true;
                        mLoadType = LoadType.New;

                        return Observable.create(new Observable.OnSubscribe<SearchResult>() {
                            @Override
                            public void call(Subscriber<? super SearchResult> subscriber) {
                                try {
                                    // The query blocks on an io thread. An AMapException becomes
                                    // an error that onErrorResumeNext turns into a null item,
                                    // which the subscriber shows through onError, so one failed
                                    // search does not end the text stream.
                                    subscriber.onNext(searchByKey(key.toString(), LoadType.New));
                                } catch (AMapException e) {
                                    throw OnErrorThrowable.from(e);
                                }
                            }
                        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchResult>>() {
                            @Override
                            public Observable<? extends SearchResult> call(Throwable throwable) {
                                return Observable.just(null);
                            }
                        }).subscribeOn(Schedulers.io());

                    }
                }).observeOn(PausedHandlerScheduler.from(getHandler())).subscribe(new Action1<SearchResult>() {
            @Override
            public void call(SearchResult searchResult) {
                if (searchResult != null) {
                    onResponse(searchResult, LoadType.New);
                } else {
                    onError();
                }
            }
        });

        //监听软键盘搜索动作
        RxTextView.editorActionEvents(mEditQuery, new Func1<TextViewEditorActionEvent, Boolean>() {
            @Override
            public Boolean call(TextViewEditorActionEvent textViewEditorActionEvent) {
                boolean handle = false;
                if (textViewEditorActionEvent.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                    String query = mEditQuery.getText().toString().trim();

                    if (TextUtils.isEmpty(query)) {
                        handle = false;
                    } else {
                        AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
                        handle = true;
                    }
                }
                return handle;
            }
        })
                .map(new Func1<TextViewEditorActionEvent, String>() {
                    @Override
                    public String call(TextViewEditorActionEvent textViewEditorActionEvent) {
                        return mEditQuery.getText().toString().trim();
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<String, SearchResult>() {
                    @Override
                    public SearchResult call(String key) {
                        try {
                            return searchByKey(key, LoadType.New);
                        } catch (AMapException e) {
                            return null;
                        }
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(
                        new Action1<SearchResult>() {
                            @Override
                            public void call(SearchResult searchResult) {
                                if (searchResult != null) {
                                    onResponse(searchResult, LoadType.New);
                                } else {
                                    onError();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onError();
                            }
                        }
                );
    }

    /**
     * Fetches the page chosen by type for the untrimmed text in the box; in this code only
     * loadMore calls it. The scroll listener calls it only after a search has already filled the
     * list, so mCity may be set by then.
     */
    private void requestData(final LoadType type) {
        if (mCity != null) {
            deactivate();
        }
        final String keyword = mEditQuery.getText().toString();
        // The flags are set inside map, so they change on the io thread when the request starts;
        // the subscription is registered through addSubscription.
        Subscription subscription = Observable.just(keyword).subscribeOn(Schedulers.io()).map(new Func1<String, SearchResult>() {
            @Override
            public SearchResult call(String s) {
                mIsLoading = true;
                mLoadType = type;
                try {
                    return searchByKey(s, type);
                } catch (AMapException e) {
                    throw OnErrorThrowable.from(e);
                }
            }
        }).observeOn(
                PausedHandlerScheduler.from(getHandler())
        ).subscribe(
                new Action1<SearchResult>() {
                    @Override
                    public void call(SearchResult searchResult) {
                        onResponse(searchResult, type);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError();
                    }
                }
        );
        addSubscription(subscription);
    }

    /**
     * Builds one blocking query limited to mCity with a 20-item page. New and Refresh request page
     * 0; More requests mPage + 1, so after two extra pages (mPage 2) it asks for page 3.
     */
    private SearchResult searchByKey(String keyword, LoadType type) throws AMapException {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", mCity);
        PoiSearch poiSearch = new PoiSearch(getActivity(), query);
        query.setPageSize(DEFAULT_LIMIT);

        if (LoadType.Refresh == type || LoadType.New == type) {
            query.setPageNum(0);
        } else {
            query.setPageNum(mPage + 1);
        }

        // searchPOI runs synchronously and may throw AMapException; each caller turns that into an
        // error or a null result.
        PoiResult result = poiSearch.searchPOI();

        SearchResult searchResult = new SearchResult();
        searchResult.setPoiItemList(result.getPois());

        return searchResult;
    }

    private void onResponse(SearchResult searchResult, LoadType type) {
        List<PoiItem> result = searchResult.getPoiItemList();
        if (result != null) {
            // A full page means more may follow: 20 items set mHasMore, while 13 clear it and stop
            // further prefetching.
            mHasMore = (result.size() >= DEFAULT_LIMIT);
            // More appends and advances mPage. New or Refresh replace the rows and reset mPage to
            // 0, which keeps the page index in step with the list.
            if (LoadType.More == type) {
                mPoiItemList.addAll(result);
                mPage++;
            } else {
                mPoiItemList.clear();
                mPoiItemList.addAll(result);
                mPage = 0;
            }
        } else {
            // A null item list keeps the current rows and only stops paging.
            mHasMore = false;
            mIsLoading = false;
        }

        if (!hasData()) {
            mEmptySearchWord.setVisibility(View.VISIBLE);
        } else {
            mEmptySearchWord.setVisibility(View.GONE);
        }
        // The adapter is notified after every response, including one with a null list. mIsLoading
        // is cleared last, so the scroll listener may request again afterwards.
        mList.getAdapter().notifyDataSetChanged();
        mIsLoading = false;
    }

    private void onError() {
        Toost.networkWarning();
        // Current rows are left untouched, so a failed next page keeps earlier results on screen,
        // and the empty view shows only when nothing is loaded.
        if (!hasData()) {
            mEmptySearchWord.setVisibility(View.VISIBLE);
        } else {
            mEmptySearchWord.setVisibility(View.GONE);
        }
        mIsLoading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location is listened for only while resumed; onPause unregisters, so no updates arrive
        // in the background.
        activate();
    }

    @Override
    public void onPause() {
        super.onPause();
        deactivate();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix with zero longitude or zero latitude is ignored. The first usable fix stops
        // updates and stores the city, which later searches use until the next onResume registers
        // again.
        if (aMapLocation != null && aMapLocation.getLongitude() != 0d && aMapLocation.getLatitude() != 0d) {
            deactivate();
            mCity = aMapLocation.getCity();
        }
    }

    public void activate() {
        LocationProvider.getInstance(getContext()).register(this);
    }

    public void deactivate() {
        LocationProvider.getInstance(getContext()).unregister(this);
    }

    @Override
    public boolean canLoad() {
        // Loading more is never blocked here; the scroll listener's own checks decide when
        // loadMore runs.
        return true;
    }

    @Override
    public boolean canShow() {
        // The footer shows while another page is expected, or while a More request is still
        // running after the last page came back short.
        return hasMore() || (LoadType.More == mLoadType && isLoading());
    }

    @Override
    public boolean hasMore() {
        return mHasMore;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void loadMore() {
        // Marks loading at once so the scroll listener cannot fire again before the io thread
        // starts; requestData's map then sets mLoadType to More when the request begins.
        mIsLoading = true;
        mLoadType = LoadType.New;
        requestData(LoadType.More);
    }

    private boolean hasData() {
        return mPoiItemList.size() > 0;
    }

    /**
     * Carries one page of POI items from the io thread to onResponse, which treats a null list as
     * no more pages.
     */
    public static class SearchResult extends BaseModel {

        private List<PoiItem> poiItemList;

        public List<PoiItem> getPoiItemList() {
            return poiItemList;
        }

        public void setPoiItemList(List<PoiItem> poiItemList) {
            this.poiItemList = poiItemList;
        }
    }
}
