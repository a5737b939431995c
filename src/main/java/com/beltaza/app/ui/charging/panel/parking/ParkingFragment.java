/*
 * Shows the parking areas of one spot as a horizontal cover flow and lists the charging parking
 * spots of the selected area, with a keyword filter on the spot number. onCreate takes the spot
 * and operator detail from the parent PanelPagerFragment. requestData fetches the selected area
 * once and, when the reply arrives, starts refreshChargerList, which fetches that area again every
 * five seconds. Both replies cache each area's list in mMap by area index, and copy it into mData
 * only if the user is still on that area. mData is the list shared with ParkingAdapter; switching
 * areas or clearing the search text rebuilds it from mMap, and search() narrows it to matching
 * spots.
 */
package com.beltaza.app.ui.charging.panel.parking;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.NetworkFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.appbase.view.gallery.FancyCoverFlow;
import com.obvezo.appbase.view.gallery.FancyCoverFlowAdapter;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.flexibledivider.SizeDivider;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ChargingOperatorDetail;
import com.beltaza.app.bean.ChargingParkingArea;
import com.beltaza.app.bean.ChargingParkingSpot;
import com.beltaza.app.bean.OrderStatusInfo;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.order.OrderManager;
import com.beltaza.app.ui.charging.panel.IRefresh;
import com.beltaza.app.ui.charging.panel.PanelPagerFragment;
import com.beltaza.app.ui.charging.panel.parking.ParkingApi.ChargingParkList;
import com.beltaza.app.utils.Actions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ParkingFragment extends NetworkFragment<ParkingApi.ChargingParkList> implements IRefresh {

    @Bind(R.id.fancyCoverFlow)
    FancyCoverFlow mFancyCoverFlow;
    @Bind(R.id.search)
    EditText mSearch;
    @Bind(R.id.clear)
    ImageView mClear;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.empty)
    TextView mEmpty;
    @Bind(R.id.empty_layout)
    RelativeLayout mEmptyLayout;
    @Bind(R.id.go_top)
    ImageView mGoTop;
    @Bind(R.id.bottom)
    View mBottom;
    @Bind(R.id.scan)
    View mScan;
    @Bind(R.id.order)
    View mOrder;

    /**
     * Set in onCreate from the parent. While it is null, onCreate makes no request and
     * onViewCreated builds no views.
     */
    private Spot mSpot;

    private ChargingOperatorDetail mChargingOperatorDetail;

    /**
     * The trimmed search text. Empty means no filter is applied.
     */
    private String mKeyWord = "";

    /**
     * Index into the spot's parks list and also the key into mMap. It starts at 0, so the first
     * area is requested first.
     */
    private int mSelectedPosition = 0;

    /**
     * This same list instance is handed to ParkingAdapter, so it is always changed in place with
     * clear and addAll. Replacing it would leave the adapter showing the old list.
     */
    private List<ChargingParkingSpot> mData = new ArrayList<>();

    private Subscription mSubscriptionCharger;
    private Subscription mSubscriptionPark;

    /**
     * Cache of spot lists per area index. An empty or null reply is never stored, so an earlier
     * list stays. For example, if area 1 once returned 3 spots and later returns 0, the 3 spots
     * are still shown.
     */
    private Map<Integer, List<ChargingParkingSpot>> mMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values are read before super.onCreate so requestData below can use them. The parent
        // must be a PanelPagerFragment or the cast throws.
        mSpot = ((PanelPagerFragment) getParentFragment()).getSpot();
        mChargingOperatorDetail = ((PanelPagerFragment) getParentFragment()).getChargingOperatorDetail();
        super.onCreate(savedInstanceState);
        if (mSpot != null) {
            requestData(LoadType.New);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim;
        // On exit, an alpha animation from 1 to 1 lasting 300 ms keeps the fragment fully visible
        // for the length of the transition.
        if (!enter) {
            anim = new AlphaAnimation(1, 1);
            anim.setDuration(300);
        } else {
            anim = super.onCreateAnimation(transit, true, nextAnim);
        }
        return anim;
    }

    @Override
    protected String getName() {
        return "车位";
    }

    /**
     * Skips null and already-ended subscriptions, so fields that were never assigned can be passed
     * in.
     */
    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Filters mData in place, so a second keyword narrows the already filtered list. For example,
     * A12, B12 and A30 with "12" leave A12 and B12, and a following "A" leaves only A12. The full
     * list comes back only from mMap. An empty keyword changes nothing here. Callers notify the
     * adapter themselves.
     */
    private void search() {
        if (!TextUtils.isEmpty(mKeyWord)) {
            List<ChargingParkingSpot> searchResultList = new ArrayList<>(mData.size());
            for (ChargingParkingSpot charger : mData) {
                // A case-sensitive substring match on the park number.
                if (charger.getParkNo().contains(mKeyWord)) {
                    searchResultList.add(charger);
                }
            }
            mData.clear();
            mData.addAll(searchResultList);
            if (searchResultList.size() == 0) {
                mList.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                mList.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts at once and then ticks every five seconds. Each tick fetches the area that was
     * selected when this method ran. onItemSelected unsubscribes this poll before moving to
     * another area. An error goes to the empty handler and ends the interval stream, so polling
     * resumes only when this method runs again.
     */
    private void refreshChargerList() {
        // Captured so that every reply is tied to the area it asked for, even if mSelectedPosition
        // changes while a request is in flight.
        final int currentSelectedPosition = mSelectedPosition;
        unsubscribe(mSubscriptionCharger);
        mSubscriptionCharger = Observable.interval(0, 5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .flatMap(new Func1<Long, Observable<ChargingParkList>>() {
                    @Override
                    public Observable<ChargingParkList> call(Long aLong) {
                        return Api.getParkingApi().getChargingParkList(mSpot.getId(), mSpot.getDetailInfo().getParks().get(currentSelectedPosition).getParkingAreaId());
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(
                        new Action1<ChargingParkList>() {
                            @Override
                            public void call(ChargingParkList parkList) {
                                if (parkList.isSuccess()) {
                                    List<ChargingParkingSpot> chargers = parkList.getData().getParkingSpotList();
                                    if (chargers != null && chargers.size() > 0) {
                                        mMap.put(currentSelectedPosition, chargers);
                                    }
                                    // If the user has switched away, the reply stays only in mMap
                                    // until that area is selected again.
                                    if (mSelectedPosition == currentSelectedPosition) {
                                        mData.clear();
                                        chargers = mMap.get(currentSelectedPosition);
                                        if (chargers != null) {
                                            mData.addAll(chargers);
                                        }
                                    }
                                    // Re-applies the current keyword to the fresh list, so a poll
                                    // does not undo an active search.
                                    search();
                                    mList.getAdapter().notifyDataSetChanged();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        }
                );
        addSubscription(mSubscriptionCharger);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_parking, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nothing is set up without a spot, so the bound views stay in their layout state.
        if (mSpot != null) {
            FancyCoverFlowSampleAdapter fancyCoverFlowSampleAdapter = new FancyCoverFlowSampleAdapter(getActivity());
            mFancyCoverFlow.setAdapter(fancyCoverFlowSampleAdapter);
            // Unselected areas stay opaque, lose their color saturation, shrink to 70 percent and
            // are not rotated.
            mFancyCoverFlow.setUnselectedAlpha(1.0f);
            mFancyCoverFlow.setUnselectedSaturation(0.0f);
            mFancyCoverFlow.setUnselectedScale(0.7f);
            mFancyCoverFlow.setSpacing(25);
            mFancyCoverFlow.setMaxRotation(0);
            mFancyCoverFlow.setScaleDownGravity(0.5f);
            mFancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
            // Switching areas first shows that area's cached list, or an empty one if none is
            // cached. It then resets scrolling and the search text and redraws the cover flow so
            // the highlight moves. Finally it replaces the pending load and the poll with a
            // request for the new area.
            mFancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    mSelectedPosition = i;
                    mData.clear();
                    List<ChargingParkingSpot> chargers = mMap.get(i);
                    if (chargers != null) {
                        mData.addAll(chargers);
                    }
                    mList.getAdapter().notifyDataSetChanged();
                    mList.scrollToPosition(0);
                    mGoTop.setVisibility(View.GONE);
                    // Clearing the text fires afterTextChanged, which again rebuilds mData from
                    // mMap for the new index.
                    mSearch.setText("");
                    ((FancyCoverFlowSampleAdapter) mFancyCoverFlow.getAdapter()).notifyDataSetChanged();
                    // requestData does nothing while isLoading() is true, so the earlier load is
                    // cancelled first. Otherwise the new area would not be fetched.
                    cancelRequest();
                    unsubscribe(mSubscriptionCharger);
                    requestData(LoadType.New);
                    AndroidUtils.hideInputMethod(getActivity(), mSearch);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            mFancyCoverFlow.setSelection(mSelectedPosition);
            // The bottom bar with the scan and order buttons is shown only when the spot supports
            // charging.
            if (mSpot.getDetailInfo().getSupportCharge()) {
                mBottom.setVisibility(View.VISIBLE);
            } else {
                mBottom.setVisibility(View.GONE);
            }
            mSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty keyword drops the filter: it hides the clear button, reloads the
                    // cached list and shows it. Non-empty text only shows the clear button, and
                    // filtering waits for the search key or the next data reply.
                    mKeyWord = s.toString().trim();
                    if (TextUtils.isEmpty(mKeyWord)) {
                        mClear.setVisibility(View.GONE);
                        mData.clear();
                        List<ChargingParkingSpot> chargers = mMap.get(mSelectedPosition);
                        if (chargers != null) {
                            mData.addAll(chargers);
                        }
                        mList.setVisibility(View.VISIBLE);
                        mEmptyLayout.setVisibility(View.GONE);

                        // This watcher can run before an adapter exists, because setText(mKeyWord)
                        // below comes before setAdapter.
                        RecyclerView.Adapter adapter = mList.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        mList.scrollToPosition(0);
                        mGoTop.setVisibility(View.GONE);
                    } else {
                        mClear.setVisibility(View.VISIBLE);
                    }
                }
            });
            mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Returning false lets the default editor-action handling run as well.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        search();
                        mList.getAdapter().notifyDataSetChanged();
                        AndroidUtils.hideInputMethod(getActivity(), mSearch);
                    }
                    return false;
                }
            });
            // Restores the keyword that mKeyWord kept when the view is created again.
            mSearch.setText(mKeyWord);
            // The adapter receives mData itself, not a copy, which is why mData is only ever
            // changed in place.
            ParkingAdapter adapter = new ParkingAdapter(this, mData, mSpot, mChargingOperatorDetail);
            mList.setAdapter(adapter);
            mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mList.addItemDecoration(new SizeDivider(adapter));
            mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Any change in scroll state hides the keyboard.
                    AndroidUtils.hideInputMethod(getActivity(), recyclerView);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (mGoTop != null) {
                        // The go-top button shows only while scrolling down (dy > 0). The null
                        // check covers calls after unbind has cleared the field.
                        mGoTop.setVisibility(dy > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            });

            mScan.setVisibility(View.VISIBLE);
            mOrder.setVisibility(View.GONE);
            OrderStatusInfo orderStatusInfo = OrderManager.instance().getOrderStatusInfo();
            // The order button replaces the scan button only when the current order belongs to
            // this spot and its status is one of the listed codes. Any other status keeps the scan
            // button.
            if (orderStatusInfo != null && mSpot.getId().equals(orderStatusInfo.getSpotId())) {
                switch (orderStatusInfo.getStatus()) {
                    case 200:
                    case 250:
                    case 300:
                    case 800:
                    case 1000:
                        mScan.setVisibility(View.GONE);
                        mOrder.setVisibility(View.VISIBLE);
                        break;
                }
            }
            // The progress indicator stays until the first reply reaches onResponse or onError.
            showProgress();
        }
    }

    @Override
    public void onRefresh() {
        ((FancyCoverFlowSampleAdapter) mFancyCoverFlow.getAdapter()).notifyDataSetChanged();
        requestData(LoadType.New);
    }

    @OnClick({R.id.scan, R.id.order, R.id.clear, R.id.go_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan:
                Analysis.onEvent(getActivity(), "扫一扫-车位-充电");
                showCameraWithCheck();
                break;
            case R.id.order:
                Actions.myOrder(this);
                break;
            case R.id.clear:
                mSearch.setText("");
                break;
            case R.id.go_top:
                mList.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    protected boolean hasData() {
        return mSpot != null && mSpot.getDetailInfo().getParks() != null && mSpot.getDetailInfo().getParks().size() > 0;
    }

    @Override
    protected void requestData(LoadType type) {
        if (!isLoading() && mSpot.getDetailInfo().getParks() != null && mSpot.getDetailInfo().getParks().size() != 0) {
            super.requestData(type);

            final int currentSelectedPosition = mSelectedPosition;
            unsubscribe(mSubscriptionPark);
            mSubscriptionPark = Api.getParkingApi()
                    .getChargingParkList(mSpot.getId(), mSpot.getDetailInfo().getParks().get(currentSelectedPosition).getParkingAreaId())
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<ParkingApi.ChargingParkList>() {
                                   @Override
                                   public void call(ChargingParkList parkList) {
                                       if (parkList.isSuccess()) {
                                           ChargingParkingArea chargingParkingArea = parkList.getData();
                                           List<ChargingParkingSpot> chargers = chargingParkingArea.getParkingSpotList();
                                           if (chargers != null && chargers.size() > 0) {
                                               mMap.put(currentSelectedPosition, chargers);
                                           }
                                           // The same guard as in polling: the reply only reaches
                                           // mData if the user is still on the requested area.
                                           if (mSelectedPosition == currentSelectedPosition) {
                                               mData.clear();
                                               chargers = mMap.get(currentSelectedPosition);
                                               if (chargers != null) {
                                                   mData.addAll(chargers);
                                               }
                                           }
                                           search();
                                           mList.getAdapter().notifyDataSetChanged();
                                       } else {
                                           Toost.message(parkList.getMessage());
                                       }
                                       // Called for both successful and failed replies, so the
                                       // loading state ends in either case.
                                       ParkingFragment.this.onResponse(parkList);

                                       // Polling starts only after a reply has arrived, so a
                                       // request that ends in onError never starts it.
                                       refreshChargerList();
                                       if (mSpot.getDetailInfo().getSupportCharge()) {
                                           mBottom.setVisibility(View.VISIBLE);
                                       } else {
                                           mBottom.setVisibility(View.GONE);
                                       }

                                   }
                               }


                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Toost.networkWarning();
                                    ParkingFragment.this.onError(throwable);
                                }
                            });
            addSubscription(mSubscriptionPark);
        }
    }

    public class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter {

        private Context context;

        FancyCoverFlowSampleAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return mSpot.getDetailInfo().getParks() == null ? 0 : mSpot.getDetailInfo().getParks().size();
        }

        @Override
        public Integer getItem(int i) {
            return 0;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
            ViewHolder holder;
            // New views are inflated only when there is none to reuse. Each is 140 dp wide, and
            // its holder is kept in the tag for reuse.
            if (reuseableView == null) {
                reuseableView = View.inflate(context, R.layout.item_charger_parking, null);
                holder = new ViewHolder(reuseableView);
                reuseableView.setTag(holder);
                reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(AndroidUtils.dp2px(getActivity(), 140), LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                holder = (ViewHolder) reuseableView.getTag();
            }
            // The selected card gets a white background, and its texts are marked selected.
            // Because this depends on mSelectedPosition, the adapter is notified after each
            // selection change.
            if (i == mSelectedPosition) {
                holder.root.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                holder.root.setBackgroundColor(getResources().getColor(R.color.selector_page_parking_station_background));
            }
            holder.name.setSelected(i == mSelectedPosition);
            holder.count.setSelected(i == mSelectedPosition);
            holder.name.setText(mSpot.getDetailInfo().getParks().get(i).getName());
            // Shows the area's quantity in a fixed count label.
            holder.count.setText(String.format(Locale.CHINA, "%d个车位", mSpot.getDetailInfo().getParks().get(i).getQuantity()));
            return reuseableView;
        }

        class ViewHolder {
            /**
             * These fields are filled by ButterKnife.bind in the constructor.
             */
            @Bind(R.id.Root)
            RelativeLayout root;
            @Bind(R.id.Name)
            TextView name;
            @Bind(R.id.Count)
            TextView count;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
