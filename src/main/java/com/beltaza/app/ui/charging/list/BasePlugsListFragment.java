/*
 * Abstract base for a paged list of charging spots. It searches with the parent fragment's shared
 * FilterItem, centred on either the chosen address or the last GPS fix. requestData builds the
 * query and fetches on an IO thread. It stores the spots through JsonConfig and delivers them on
 * the fragment's handler to onResponse, which appends to or replaces mData before the base class
 * renders. The first location fix starts the first load. Swipe-to-refresh, confirming a filter and
 * scrollToTop start fresh loads. Back, confirm and cancel each close any open filter panel first.
 */
package com.beltaza.app.ui.charging.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.flexibledivider.SizeDivider;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.charging.FilterItem;
import com.beltaza.app.ui.charging.IFilterProvider;
import com.beltaza.app.ui.charging.filter.IFilter;
import com.beltaza.app.ui.view.FilterLayout;
import com.beltaza.app.utils.JsonConfig;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BasePlugsListFragment extends NetworkFragment<ChargingApi.Spots>
        implements AMapLocationListener, IFilter {

    @Bind(R.id.list)
    protected RecyclerView mList;

    @Bind(R.id.refresh_layout)
    protected SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.filter_layout)
    protected FilterLayout mFilterLayout;

    @Bind(R.id.status_stub)
    ViewStub mStatusStub;

    @Bind(R.id.scan_stub)
    ViewStub mScanStub;

    @Bind(R.id.filter_container)
    FrameLayout mFilterContainer;

    @Bind(R.id.list_container)
    FrameLayout mListContainer;

    @Bind(R.id.loading_layout)
    ViewStub mLoadingLayout;

    /**
     * Latest position from the AMap callback; used as the search centre only when the filter has
     * no address.
     */
    protected LatLng mGpsLatLng;
    private Subscription mSubscription;
    /**
     * Same list instance handed to the adapter, so onResponse changes it in place and the adapter
     * sees the new rows.
     */
    private List<Spot> mData = new ArrayList<>();
    protected SpotsAdapter adapter;
    /**
     * Page number the server last reported; a More load asks for mPage + 1.
     */
    private int mPage;
    protected FilterItem mFilterItem;
    /**
     * Radius sent to the API, or null for none. It is the address distance times 1000, so a
     * distance of 5 becomes 5000.
     */
    private Integer mDistance;
    /**
     * The centre is kept between calls, so More loads reuse the centre chosen by the last New or
     * Refresh load.
     */
    private Double mCurrentLat;
    private Double mCurrentLng;
    /**
     * Set true after the first successful response and never reset here. An empty result still
     * counts as loaded.
     */
    private boolean mIsLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate. The parent fragment must implement IFilterProvider or the
        // cast throws. The FilterItem object is shared with the parent, so edits made through the
        // filter panels are seen here.
        mFilterItem = ((IFilterProvider) getParentFragment()).getFilterItem();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getName() {
        return "列表";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_plugs_list_layout, parent, false);
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open filter panel and only falls through to the default handling
        // when none was open.
        if (mFilterLayout.dismissCurrentFilter()) {
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager keeps the filter panels scoped to this fragment.
        mFilterLayout.init(getChildFragmentManager());
        mFilterLayout.setNearName(mFilterItem.getTitleNearby());
        mFilterLayout.setSortName(mFilterItem.getTitleSort());
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(LoadType.Refresh);
            }
        });
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SpotsAdapter(this, mData, this, mFilterItem);
        mList.setAdapter(adapter);
        mList.addItemDecoration(new SizeDivider(adapter));
        // A recreated view shows the rows that were already loaded; otherwise it shows progress
        // until the first location fix starts a request.
        if (hasData()) {
            showContent();
        } else {
            showProgress();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        mGpsLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // Only the first fix starts a load. Later fixes just update mGpsLatLng, and nothing
        // reloads automatically from the error state.
        if (!hasData() && !isLoading() && !isError()) {
            requestData(LoadType.New);
        }
    }

    @Override
    public FilterItem getFilterItem() {
        return mFilterItem;
    }

    @Override
    public boolean canLoad() {
        return !UiUtils.isSwipeDragged(mRefreshLayout);
    }

    @Override
    protected boolean hasData() {
        return mIsLoaded;
    }

    @Override
    protected void requestData(final LoadType type) {
        // A call made while a load is running is ignored, not queued; onFilterSure cancels first
        // so its New load is not lost.
        if (!isLoading()) {
            super.requestData(type);
            // New and Refresh always start from page 1.
            int page = 1;
            if (type == LoadType.More) {
                page = mPage + 1;
            } else {
                // With an address, centre and radius come from it. Without one, the GPS fix is
                // used with no radius. If there is no fix yet, mCurrentLat and mCurrentLng keep
                // their previous values, which are null before any load.
                if (mFilterItem.getAddress() != null) {
                    mCurrentLat = mFilterItem.getAddress().getLocation().latitude;
                    mCurrentLng = mFilterItem.getAddress().getLocation().longitude;
                    mDistance = mFilterItem.getAddress().getDistance() * 1000;
                } else {
                    if (mGpsLatLng != null) {
                        mCurrentLat = mGpsLatLng.latitude;
                        mCurrentLng = mGpsLatLng.longitude;
                    }
                    mDistance = null;
                }
            }
            // Page size is fixed at 10 results per request.
            mSubscription = Api.getChargingApi().searchSpot(mCurrentLat, mCurrentLng,
                    null, null,
                    mFilterItem.getParkFree(), null,
                    null, mFilterItem.getOperatorTypes(), mFilterItem.getCodeBitList(), mFilterItem.getPlugType(),
                    mFilterItem.getOperaType(), mFilterItem.getTags(),
                    mFilterItem.getCityCode(), mFilterItem.getSort(), mFilterItem.getKeyWord(), mDistance, page, 10)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(new Action1<ChargingApi.Spots>() {
                        @Override
                        public void call(ChargingApi.Spots spots) {
                            // Runs on the IO thread, so the spots are written through JsonConfig
                            // before being handed to the UI thread.
                            JsonConfig.insertOrUpdate(getContext(), spots.getData());
                        }
                    })
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<ChargingApi.Spots>() {
                        @Override
                        public void call(ChargingApi.Spots spots) {
                            // A server-reported failure goes to onError with its message, the same
                            // path as a network exception.
                            if (spots.isSuccess()) {
                                mIsLoaded = true;
                                // The load type is stamped on the response so onResponse can tell
                                // append from replace through isMore.
                                spots.setLoadType(type);
                                // Set before onResponse so the next More request is based on the
                                // page the server actually returned.
                                mPage = spots.getPager().getPage();
                                BasePlugsListFragment.this.onResponse(spots);
                            } else {
                                String message = spots.getMessage();
                                Ln.e(message);
                                Toost.networkWarning();
                                onError(new RuntimeException(message));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Ln.e(throwable);
                            Toost.networkWarning();
                            onError(throwable);
                        }
                    });
            // The subscription is also kept in mSubscription so cancelRequest can unsubscribe this
            // particular call.
            addSubscription(mSubscription);
        }
    }

    @Override
    protected void onResponse(ChargingApi.Spots response) {
        if (response.isSuccess()) {
            mHasMore = response.getPager().hasMore();
            if (response.getData() != null) {
                // More appends, while New and Refresh replace the rows, so a filter change drops
                // the old results. Null data leaves the list as it was.
                if (response.isMore()) {
                    mData.addAll(response.getData());
                } else {
                    mData.clear();
                    mData.addAll(response.getData());
                }
            }
        } else {
            Toost.message(response.getMessage());
        }
        // Called after mData is updated so the base class renders the new contents.
        super.onResponse(response);
    }

    @Override
    protected void cancelRequest() {
        // Unsubscribing drops a pending response so it cannot overwrite the results of a newer
        // query.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.cancelRequest();
    }

    @Override
    public void onFilterSure() {
        mFilterLayout.dismissCurrentFilter();
        // Titles are refreshed from the filter item the user just confirmed.
        mFilterLayout.setNearName(mFilterItem.getTitleNearby());
        mFilterLayout.setSortName(mFilterItem.getTitleSort());
        // Cancels first because requestData ignores calls while a load is running.
        cancelRequest();
        requestData(LoadType.New);
    }

    @Override
    public void onCancel() {
        mFilterLayout.dismissCurrentFilter();
    }

    public void scrollToTop() {
        if (mList != null) {
            RecyclerView.LayoutManager layoutManager = mList.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // A long jump is shortened before animating. For example, with the first visible
                // row at 40, the list jumps to 8 and then smooth-scrolls to 0.
                if (firstVisibleItem > 8) {
                    mList.scrollToPosition(8);
                }
            }
            mList.smoothScrollToPosition(0);
            // Scrolling to the top also reloads the first page.
            requestData(LoadType.New);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter goes away with the view; onViewCreated builds a new one.
        adapter = null;
    }
}
