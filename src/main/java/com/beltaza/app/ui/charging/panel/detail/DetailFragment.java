/*
 * Shows the detail sub-page for a charging spot, mSpot from the base class: a notice banner that
 * can be animated shut, and a list whose adapter is built from the spot. On create, when a spot is
 * set, it runs a driving-route search on an IO thread from the panel's current location to the
 * spot. It then hands the first path's duration and distance to the list adapter on the fragment's
 * handler. onViewCreated and onRefresh both rebuild the banner and the adapter. A successful
 * verification result raises the spot's comment count and asks the parent pager to update
 * comments.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.obvezo.appbase.anim.HeightAnimation;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.R;
import com.beltaza.app.ui.charging.map.MapUtils;
import com.beltaza.app.ui.charging.panel.PanelFragment;
import com.beltaza.app.ui.charging.panel.PanelPagerFragment;
import com.beltaza.app.ui.charging.panel.parking.BaseDetailFragment;
import com.beltaza.app.utils.Formatter;
import com.orhanobut.dialogplus.SimpleAnimationListener;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DetailFragment extends BaseDetailFragment {

    /**
     * Request code that onActivityResult matches; a result with any other code is ignored.
     */
    public static final int REQUEST_VERIFY = 1;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.tips)
    TextView mTips;
    @Bind(R.id.close)
    ImageView mClose;
    @Bind(R.id.tips_layout)
    LinearLayout mTipsLayout;
    /**
     * Kept so every renderView call, including those from onRefresh, can pass the saved state to a
     * new adapter.
     */
    Bundle mSavedInstanceState;
    /**
     * Held so a later call can cancel a request that is still running before it starts a new one.
     */
    private Subscription mDividerTimeSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The route target is the spot's position, so no request is made without a spot.
        if (mSpot != null) requestDividerTime();
    }

    /**
     * The location comes from the PanelFragment two parent levels up, so the cast needs that
     * nesting. With no location the method returns before any request, and the list keeps whatever
     * drive time it already shows.
     */
    public void requestDividerTime() {
        final LatLng gps
                = ((PanelFragment)
                getParentFragment()
                        .getParentFragment()
        ).getPanelManager()
         .getLocation();
        if (gps == null) return;
        // Cancelling the earlier request means only the newest route result can update the list.
        if (mDividerTimeSubscription != null && !mDividerTimeSubscription.isUnsubscribed()) {
            //取消上一次的请求
            mDividerTimeSubscription.unsubscribe();
        }
        // The blocking search runs on the IO scheduler and emits one result and then completes, or
        // emits an AMapException as an error. Delivery goes through the fragment's handler
        // scheduler, and the result handler needs mList to already hold a DetailAdapter.
        mDividerTimeSubscription = Observable.create(new Observable.OnSubscribe<DriveRouteResult>() {
            @Override
            public void call(Subscriber<? super DriveRouteResult> subscriber) {
                try {
                    DriveRouteResult result = searchRouteResult(gps, mSpot.getLatLng());
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (AMapException e) {
                    subscriber.onError(e);
                }
            }
        })
                                             .subscribeOn(Schedulers.io())
                                             .observeOn(PausedHandlerScheduler.from(getHandler()))
                                             .subscribe(new Action1<DriveRouteResult>() {
                                                 @Override
                                                 public void call(DriveRouteResult driveRouteResult) {
                                                     // Skips a null result or an empty path list and uses
                                                     // only the first path. Duration and distance are cut
                                                     // to int before formatting, so a distance of 1234.7
                                                     // is passed as 1234.
                                                     if (driveRouteResult != null && driveRouteResult.getPaths() != null
                                                             && driveRouteResult.getPaths().size() > 0) {
                                                         DrivePath drivePath = driveRouteResult.getPaths().get(0);
                                                         String dur = MapUtils
                                                                 .getFriendlyTime((int) drivePath.getDuration());
                                                         String dis = Formatter
                                                                 .formatDistance((int) drivePath.getDistance(), false)
                                                                 .toString();
                                                         ((DetailAdapter) mList.getAdapter()).setDriveTime(dur, dis);
                                                     }
                                                 }
                                             }, new Action1<Throwable>() {
                                                 @Override
                                                 public void call(Throwable throwable) {
                                                     // Every error, the search's AMapException included,
                                                     // gives the same network warning, and no drive time
                                                     // is set.
                                                     Toost.networkWarning();
                                                 }
                                             });
        addSubscription(mDividerTimeSubscription);
    }

    /**
     * Converts both LatLng values to LatLonPoint and builds a drive query with mode 0 and no via
     * points, avoid areas or avoided road. calculateDriveRoute blocks until it has an answer, so
     * callers must stay off the main thread, as requestDividerTime does.
     */
    public DriveRouteResult searchRouteResult(LatLng startLatlng, LatLng endLatlng) throws AMapException {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(startLatlng.latitude, startLatlng.longitude),
                new LatLonPoint(endLatlng.latitude, endLatlng.longitude));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        RouteSearch routeSearch = new RouteSearch(getActivity());
        return routeSearch.calculateDriveRoute(query);
    }

    @Override
    protected String getName() {
        return "充电站详情子页面";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before renderView because renderView reads the field and not a parameter.
        mSavedInstanceState = savedInstanceState;
        renderView();
    }

    /**
     * Does nothing without a spot. The banner is hidden when the notice is null or empty. A new
     * adapter replaces the old one on each call, so a drive time set on the previous adapter is
     * not carried over.
     */
    private void renderView() {
        if (mSpot != null) {
            if (TextUtils.isEmpty(mSpot.getDetailInfo().getSpotNotice())) {
                mTipsLayout.setVisibility(View.GONE);
            } else {
                mTipsLayout.setVisibility(View.VISIBLE);
                mTips.setText(mSpot.getDetailInfo().getSpotNotice());
            }

            DetailAdapter adapter = new DetailAdapter(this, mSpot, mSavedInstanceState);
            mList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mList.setAdapter(adapter);
        }
    }

    @OnClick(R.id.close)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                // Shrinks the banner from its current height to 0 over 300 ms, then sets it to
                // GONE at the end so it takes up no layout space.
                Animation animation = new HeightAnimation(mTipsLayout, mTipsLayout.getHeight(), 0);
                animation.setDuration(300);
                animation.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mTipsLayout.setVisibility(View.GONE);
                    }
                });
                mTipsLayout.startAnimation(animation);
                // Clearing the notice on the spot makes later renderView calls keep the banner
                // hidden.
                mSpot.getDetailInfo().setSpotNotice(null);
                break;
        }
    }

    @Override
    public void onRefresh() {
        renderView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_VERIFY:
                // On RESULT_OK it marks the verification as submitted and adds one to the spot's
                // comment count, so 4 becomes 5, before asking the parent pager to update
                // comments.
                if (resultCode == Activity.RESULT_OK) {
                    mSpot.getDetailInfo().setDidSubmitVerification(true);
                    int num = mSpot.getSimpleInfo().getNumOfComments();
                    num += 1;
                    mSpot.getSimpleInfo().setNumOfComments(num);
                    ((PanelPagerFragment) getParentFragment()).updateComments();
                }
                break;
        }
    }
}
