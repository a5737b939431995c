/*
 * Runs keyword POI searches against the AMap search service and shows the results as a paged list;
 * the chosen item goes back to the calling activity. Arguments may supply the city and a
 * coordinate. Without a coordinate, the fragment listens for location while it is resumed, and the
 * first valid fix makes the city name the query and starts a search. The search key,
 * pull-to-refresh, retry taps and endless scrolling all lead to requestData. requestData fetches
 * 20 results per page on an IO thread, merges them into mPoiItemList on the fragment's handler,
 * and the list given to the adapter is then refreshed.
 */
package com.beltaza.app.ui.searchAddress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.flexibledivider.PaintDivider;
import com.beltaza.app.R;
import com.beltaza.app.locationservice.LocationProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The top-level PoiSelect is written in full because the nested PoiSelect below has the same
 * simple name, and the adapter casts to the top-level one.
 */
public class SearchAddressFragment extends NetworkFragment<SearchAddressFragment.SearchResult> implements View.OnClickListener, AMapLocationListener, com.beltaza.app.ui.searchAddress.PoiSelect {
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.list)
    RecyclerView mList;
    private final int DEFAULT_LIMIT = 20;
    /**
     * Index of the last page merged into mPoiItemList; every Refresh or New load resets it to 0.
     */
    private int mPage = 0;
    private EditText mEditQuery;
    /**
     * Keyword for the next search; while it is empty or null, requestData refuses to search.
     */
    private String mQuery;

    private List<PoiItem> mPoiItemList = new ArrayList<>();

    //当前城市
    private String mCity;
    private LatLonPoint mLatLonPoint;
    /**
     * True when the arguments carried a usable coordinate, which stops onResume from registering
     * for location.
     */
    private boolean mHasLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCity = bundle.getString("city");
            // getDouble gives 0 for a missing key, so a zero latitude or longitude counts as no
            // coordinate.
            Double lat = bundle.getDouble("lat");
            Double lng = bundle.getDouble("lng");
            if (lat != 0 && lng != 0) {
                mLatLonPoint = new LatLonPoint(lat, lng);
                mHasLocation = true;
            }
        }
    }

    @Override
    protected String getName() {
        return "搜索地址";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_search_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getContentContainer().setBackgroundColor(Color.WHITE);
        view.setClickable(true);
        UiUtils.requestStatusBarLight(this, true);

        // 让TooBar占满标题栏
        Toolbar toolbar = getToolBar();
        // The default toolbar content is removed so the search bar layout can fill the whole
        // toolbar.
        toolbar.removeAllViews();
        View searchBar = getActivity().getLayoutInflater().inflate(R.layout.header_search_address, toolbar, false);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        toolbar.addView(searchBar, lp);

        mEditQuery = (EditText) searchBar.findViewById(R.id.edit_query);
        ImageView delete = (ImageView) searchBar.findViewById(R.id.delete);
        TextView cancel = (TextView) searchBar.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadType.Refresh);
                AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
            }
        });
        UiUtils.renderEditText(mEditQuery, delete);

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(new SearchAddressAdapter(getActivity(), this, mPoiItemList, false, this));
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.addItemDecoration(new PaintDivider(getResources().getColor(R.color.dividerX1)));


        // Starting a drag on the list hides the keyboard so it does not cover the results.
        RxRecyclerView.scrollStateChanges(mList).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer == RecyclerView.SCROLL_STATE_DRAGGING) {
                    AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
                }
            }
        });

        // The search runs inside the handled predicate. Returning true for IME_ACTION_SEARCH marks
        // that key as consumed, and other actions keep their default handling.
        RxTextView.editorActionEvents(mEditQuery, new Func1<TextViewEditorActionEvent, Boolean>() {
            @Override
            public Boolean call(TextViewEditorActionEvent textViewEditorActionEvent) {
                if (textViewEditorActionEvent.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                    mQuery = mEditQuery.getText().toString().trim();
                    requestData(LoadType.Refresh);
                    AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
                    return true;
                } else {
                    return false;
                }
            }
        }).subscribe();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retry and empty-state taps read the field again, so a keyword typed after a failed
        // search is used, and load from page 0.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQuery = mEditQuery.getText().toString().trim();
                requestData(LoadType.New);
            }
        };
        setNetworkErrorClickListener(listener);
        setEmptyClickListener(listener);
    }

    @Override
    protected void requestData(final LoadType type) {
        // Location updates stop first, so a late fix can no longer replace the query being
        // searched.
        deactivate();
        String keyword = mQuery;
        // With no keyword, a toast is shown and onStatusUpdate runs, so a pull-to-refresh spinner
        // stops instead of spinning on.
        if (TextUtils.isEmpty(keyword)) {
            Toost.message("请输入搜索关键字");
            onStatusUpdate();
        } else if (!isLoading()) {
            super.requestData(type);
            // The second argument is an empty category, and mCity sets the city scope.
            PoiSearch.Query query = new PoiSearch.Query(keyword, "", mCity);
            PoiSearch poiSearch = new PoiSearch(getActivity(), query);
            query.setPageSize(DEFAULT_LIMIT);
            // Refresh and New start again at page 0, and More asks for the next page, for example
            // page 1 when mPage is 0. mPage moves forward only when that page arrives, so a failed
            // More load retries the same page.
            if (LoadType.Refresh == type || LoadType.New == type) {
                query.setPageNum(0);
            } else {
                query.setPageNum(mPage + 1);
            }
            if (mLatLonPoint != null) {
            }
            Subscription subscription = Observable.just(poiSearch).subscribeOn(Schedulers.io()).map(new Func1<PoiSearch, SearchResult>() {

                @Override
                public SearchResult call(PoiSearch poiSearch) {
                    try {
                        // searchPOI blocks, which is why this map runs on Schedulers.io().
                        PoiResult result = poiSearch.searchPOI();
                        SearchResult searchResult = new SearchResult();
                        searchResult.setPoiItemList(result.getPois());
                        return searchResult;
                    } catch (AMapException e) {
                        // Wrapping the checked AMapException lets it travel down the stream to the
                        // error callback below.
                        throw OnErrorThrowable.from(e);
                    }
                }
            }).observeOn(PausedHandlerScheduler.from(getHandler())).subscribe(new Action1<SearchResult>() {
                @Override
                public void call(SearchResult searchResult) {
                    List<PoiItem> result = searchResult.getPoiItemList();
                    if (result != null) {
                        // A full page suggests that more may follow: 20 results set mHasMore, and
                        // 13 clear it.
                        mHasMore = result.size() >= DEFAULT_LIMIT;
                        if (LoadType.More == type) {
                            mPoiItemList.addAll(result);
                            mPage++;
                        } else {
                            // Any load other than More replaces the list instead of adding to it.
                            mPoiItemList.clear();
                            mPoiItemList.addAll(result);
                            mPage = 0;
                        }
                    } else {
                        // A null list leaves mPoiItemList as it was and stops further paging.
                        mHasMore = false;
                    }
                    // This check runs after merging, so an empty More page shows no toast while
                    // earlier items remain.
                    if (!hasData()) {
                        Toost.message("暂无内容");
                    }
                    onResponse(searchResult);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Toost.networkWarning();
                    onError(throwable);
                }
            });
            addSubscription(subscription);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location is needed only when the arguments gave no coordinate.
        if (!mHasLocation) {
            activate();
        }
    }

    @Override
    public void onPause() {
        // Updates stop before the base pause, so no fix arrives while the fragment is not resumed.
        deactivate();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mEditQuery comes from the toolbar search bar found in onViewCreated, so it is cleared
        // along with the view.
        mEditQuery = null;
    }

    @Override
    protected void onStatusUpdate() {
        super.onStatusUpdate();
        // The spinner stops only when no load is in progress. The adapter is refreshed every time,
        // so the rows and the footer follow the current list and paging state.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean canLoad() {
        // Endless scrolling may load only while UiUtils.isSwipeDragged reports the refresh layout
        // as not dragged.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mPoiItemList.size() > 0;
    }

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        TextView tips = (TextView) mEmptyContainer.findViewById(R.id.tips);
        // The empty view's tips text is cleared each time that view is shown.
        tips.setText("");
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
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are ignored once a query exists, so location never replaces what the user typed.
        if (TextUtils.isEmpty(mQuery)) {
            // A zero coordinate counts as no fix, the same check applied to the arguments.
            if (aMapLocation != null && aMapLocation.getLongitude() != 0 && aMapLocation.getLatitude() != 0) {
                deactivate();
                mLatLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                mCity = aMapLocation.getCity();
                // The city name is both the search scope and the keyword, which gives a first list
                // of places in that city.
                mQuery = mCity;
                requestData(LoadType.New);
            }
        }
    }

    public void activate() {
        LocationProvider.getInstance(getContext()).register(this);
    }

    public void deactivate() {
        LocationProvider.getInstance(getContext()).unregister(this);
    }

    @Override
    public void onSelect(PoiItem item) {
        Intent data = new Intent();
        // The chosen PoiItem goes back under the "poi" extra with RESULT_OK, and the activity
        // closes.
        data.putExtra("poi", item);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Holds one page of results for the base class's response handling; callers check its list for
     * null before using it.
     */
    public static class SearchResult extends BaseModel {
        private List<PoiItem> poiItemList;

        public SearchResult() {
        }

        public List<PoiItem> getPoiItemList() {
            return poiItemList;
        }

        public void setPoiItemList(List<PoiItem> poiItemList) {
            this.poiItemList = poiItemList;
        }
    }

    public interface PoiSelect {
        void onSelect(PoiItem poiItem);
    }
}
