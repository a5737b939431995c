/*
 * Runs AMap keyword searches for points of interest in a paged, pull-to-refresh list and returns
 * the tapped result to the hosting activity. The first query is either the city from the arguments
 * or, when no coordinates were passed, the city from the first usable location fix; later queries
 * arrive through setQuery. requestData builds each search, runs it on an io thread and merges the
 * page into mPoiItemList, which the adapter shares, and onStatusUpdate then redraws the list.
 * Location updates are registered in onResume only when no coordinates were given, and they are
 * dropped on pause, on the first usable fix and at the start of every search.
 */
package com.beltaza.app.ui.community.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.beltaza.app.ui.searchAddress.SearchAddressAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PostSearchAddressFragment extends NetworkFragment<PostSearchAddressFragment.SearchResult> implements AMapLocationListener, com.beltaza.app.ui.searchAddress.PoiSelect {

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.list)
    RecyclerView mList;

    private String mCity;
    private String mQuery;
    /**
     * Page size sent to AMap, and also the full-page threshold that sets mHasMore.
     */
    private final int DEFAULT_LIMIT = 20;
    /**
     * Zero-based number of the last page merged; it advances only after a More page succeeds and
     * resets to 0 on New or Refresh.
     */
    private int mPage = 0;
    /**
     * When false, requestData clears mCity and skips the distance bound, so searches are limited
     * to neither the city nor the radius.
     */
    private boolean mSearchWithLocation = false;
    private List<PoiItem> mPoiItemList = new ArrayList<>();
    private LatLonPoint mLatLonPoint;
    /**
     * True only when the arguments carried non-zero coordinates; in that case onResume never
     * starts location updates.
     */
    private boolean mHasLocation;
    /**
     * Comes from the searchWithStart argument; it gates the automatic first search and decides how
     * the empty view looks.
     */
    private boolean mRequestData = true;
    private boolean mShowFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCity = bundle.getString("city");
            mSearchWithLocation = bundle.getBoolean("searchWithLocation", false);
            Double lat = bundle.getDouble("lat");
            Double lng = bundle.getDouble("lng");
            mShowFlag = bundle.getBoolean("showFlag", false);
            mRequestData = bundle.getBoolean("searchWithStart", true);
            // getDouble yields 0 for absent keys, so a point is kept only when both coordinates
            // are non-zero.
            if (lat != 0 && lng != 0) {
                mLatLonPoint = new LatLonPoint(lat, lng);
                mHasLocation = true;
            }
            // A city argument doubles as the first query: city "X" makes mQuery "X" and starts a
            // New search at once, unless searchWithStart is false.
            if (!TextUtils.isEmpty(mCity)) {
                mQuery = mCity;
                if (mRequestData) {
                    requestData(LoadType.New);
                }
            }
        }
    }


    /**
     * Replaces the keyword and starts a fresh first-page search; requestData drops it while
     * another search is still loading.
     */
    public void setQuery(String query) {
        mQuery = query;
        requestData(LoadType.New);
    }


    @Override
    protected String getName() {
        return "搜索地址";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_post_search_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadType.Refresh);
                AndroidUtils.hideInputMethod(getActivity(), mList);
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives mPoiItemList itself, so requestData changes it in place and
        // onStatusUpdate must notify the adapter.
        mList.setAdapter(new SearchAddressAdapter(getActivity(), this, mPoiItemList, mShowFlag, this));
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.addItemDecoration(new PaintDivider(getResources().getColor(R.color.dividerX1)));
        // Dragging the list hides the soft keyboard, just as starting a pull-to-refresh does.
        RxRecyclerView.scrollStateChanges(mList).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                //RecyclerView.SCROLL_STATE_DRAGGING = 1
                if (integer == RecyclerView.SCROLL_STATE_DRAGGING) AndroidUtils.hideInputMethod(getActivity(), mList);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tapping the network-error view or the empty view retries with a New search of the
        // current query.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(LoadType.New);
            }
        };

        setNetworkErrorClickListener(listener);
        setEmptyClickListener(listener);
    }


    @Override
    protected void requestData(final LoadType type) {
        // Every call unregisters from location updates first, even one that ends up being
        // rejected.
        deactivate();
        String keyword = mQuery;
        if (TextUtils.isEmpty(keyword)) {
            Toost.message("请输入搜索关键字");
        } else {
            // A search already in flight wins; this request is dropped, not queued.
            if (isLoading()) {
                return;
            }
            super.requestData(type);
            //武汉市个性化处理
            if (keyword.trim().equals("武汉市")) {
                // A trimmed keyword that equals that literal loses its "市" character, so "武汉市"
                // becomes "武汉".
                keyword = keyword.replace("市", "");
            }
            // This clears the field for good, so every later search also runs without a city.
            if (!mSearchWithLocation)
                mCity = null;
            PoiSearch.Query query = new PoiSearch.Query(keyword, "", mCity);
            final PoiSearch poiSearch = new PoiSearch(getActivity(), query);

            query.setPageSize(DEFAULT_LIMIT);
            // Page numbers start at 0: New and Refresh ask for page 0, and a More request after
            // page 2 asks for page 3.
            if (LoadType.Refresh == type || LoadType.New == type) {
                query.setPageNum(0);
            } else {
                query.setPageNum(mPage + 1);
            }

            // In location mode, results are limited to a 50,000-metre circle around the stored
            // point.
            if (mLatLonPoint != null && mSearchWithLocation)
                poiSearch.setBound(new PoiSearch.SearchBound(mLatLonPoint, 50000, true));

            // searchPOI blocks, so it runs on an io thread; OnErrorThrowable wraps an
            // AMapException so it reaches the error action instead of escaping map.
            Subscription subscription = Observable.just(poiSearch)
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<PoiSearch, SearchResult>() {
                        @Override
                        public SearchResult call(PoiSearch search) {
                            try {
                                PoiResult result = search.searchPOI();
                                SearchResult searchResult = new SearchResult();
                                searchResult.setPoiItemList(result.getPois());
                                return searchResult;
                            } catch (AMapException e) {
                                throw OnErrorThrowable.from(e);
                            }
                        }
                    })
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<SearchResult>() {
                        @Override
                        public void call(SearchResult response) {
                            List<PoiItem> items = response.getPoiItemList();
                            if (items != null) {
                                // A full page means more may exist: 20 items sets mHasMore, while
                                // 13 clears it.
                                mHasMore = items.size() >= DEFAULT_LIMIT;
                                // More appends and advances mPage; New and Refresh replace the
                                // list and reset mPage to 0.
                                if (LoadType.More == type) {
                                    mPoiItemList.addAll(items);
                                    mPage++;
                                } else {
                                    mPoiItemList.clear();
                                    mPoiItemList.addAll(items);
                                    mPage = 0;
                                }
                            } else {
                                // A null list leaves the current items untouched and stops further
                                // paging.
                                mHasMore = false;
                            }
                            if (!hasData()) {
                            }
                            onResponse(response);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Every failure, including AMap errors, shows the generic network
                            // warning before the base class handles the error.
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
        // Coordinates from the arguments make a fix unnecessary; otherwise each resume registers
        // for updates again.
        if (!mHasLocation)
            activate();
    }

    @Override
    public void onPause() {
        deactivate();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    protected void onStatusUpdate() {
        super.onStatusUpdate();
        // The spinner keeps going while a search is loading; the adapter is notified on every
        // update because the shared list may have changed.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean canLoad() {
        // Further pages are refused while the refresh layout is being swiped.
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mPoiItemList.size() > 0;
    }

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        ImageView mIcon = (ImageView) mEmptyContainer.findViewById(R.id.icon);
        TextView mTips = (TextView) mEmptyContainer.findViewById(R.id.tips);
        // When the automatic search is off and no query exists yet, the empty view shows neither
        // icon nor tips instead of a no-results message.
        if (!mRequestData && TextUtils.isEmpty(mQuery)) {
            mIcon.setVisibility(View.GONE);
            mTips.setVisibility(View.GONE);
        } else {
            mIcon.setVisibility(View.VISIBLE);
            mTips.setVisibility(View.VISIBLE);
            mIcon.setImageResource(R.drawable.ic_search_nothing);
            mTips.setText("抱歉,未找到相关记录");
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix is used only while no query is set and only when both of its coordinates are
        // non-zero; unregistering at once means a single fix sets the point and the city.
        if (TextUtils.isEmpty(mQuery) && aMapLocation != null && (aMapLocation.getLongitude() != 0 && aMapLocation.getLatitude() != 0)) {
            deactivate();
            mLatLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            mCity = aMapLocation.getCity();
            // With the automatic search off, the city is stored for later searches, but no query
            // is set and no search starts.
            if (mRequestData) {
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
    public void onSelect(PoiItem poiItem) {
        // The chosen POI goes back to the caller under "poi" with RESULT_OK, and then the activity
        // closes.
        Intent data = new Intent();
        data.putExtra("poi", poiItem);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Carries one page of POIs from the io-thread search to the response handler and on to
     * onResponse.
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

    public interface PoiSelect {
        void onSelect(PoiItem poiItem);
    }
}
