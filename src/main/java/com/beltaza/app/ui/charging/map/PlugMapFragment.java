/*
 * Shows one charging spot, chosen by the "spotId" argument, on a map with a sliding info panel for
 * it. onCreate registers this fragment as the panel handler and starts requestData, which reads
 * the spot from the local database and falls back to the network, saving a successful network
 * result. The spot goes into mData and onto the map, and its info opens 300 ms after whichever
 * comes last, the data or onMapLoaded. Location updates are switched off in onPause and back on in
 * onResume, and show/dismiss add, attach or remove a child PanelFragment kept under one tag.
 */
package com.beltaza.app.ui.charging.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.charging.panel.PanelFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlugMapFragment extends BasePlugsMapFragment implements PanelFragment.IPanel {

    /**
     * Read from the arguments in onCreate, so the fragment must be created with an arguments
     * bundle or getArguments() returns null and onCreate throws.
     */
    private String mSpotId;

    /**
     * Filled by requestData; because of first(), each request adds at most one spot, and index 0
     * is the one whose info is shown.
     */
    private List<Spot> mData = new ArrayList<>();
    /**
     * Non-null only between show and dismiss; onBackPressed checks it before asking the map to
     * close the panel.
     */
    private PanelFragment.IPanelManager mPanelManager;
    private boolean mIsMapLoaded;
    /**
     * Set once location is first requested and never cleared here.
     */
    private boolean mLocationActive;
    /**
     * Records at pause time whether location was active, so onResume reactivates only in that
     * case.
     */
    private boolean mLocationPaused;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already in place when the base onCreate runs.
        mPanel = this;
        mSpotId = getArguments().getString("spotId");
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Started before the view exists; results are delivered through the paused handler
        // scheduler.
        requestData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, and each successful request re-activates location through
        // requestLocation.
        requestLocationWithCheck();
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
        // Activated with each location request, deactivated in onPause and reactivated in onResume.
        activate();
        mLocationActive = true;
        mLocationPaused = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLocationPaused) {
            mLocationPaused = false;
            activate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        deactivate();
        mLocationPaused = mLocationActive;
    }

    @Override
    protected String getName() {
        return "充电点信息";
    }

    @Override
    public boolean onBackPressed() {
        BaseFragment fragment = (PanelFragment) getChildFragmentManager().findFragmentByTag(PanelFragment.INFO_PANEL);
        if (fragment != null) {
            // Back first goes to the panel; if it does not consume the event, the map closes the
            // panel. Either way back is consumed while a panel exists.
            if (!fragment.onBackPressed()) {
                if (mPanelManager != null) {
                    mMapView.dismissPanel();
                }
            }
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon finishes the whole activity rather than popping this
                // fragment.
                getActivity().finish();
            }
        });
        // Keeps the camera on the spot instead of following the user's location.
        mMapView.donotMoveWhenLocationChanged();
    }

    @Override
    public void onMapLoaded() {
        mIsMapLoaded = true;
        // The 300 ms delay gives the freshly loaded map time before the info is opened.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                // The map may load before the data arrives; in that case the subscriber below
                // opens the info instead.
                if (mData.size() > 0) {
                    mMapView.showSpotInfo(mData.get(0));
                }
            }
        }, 300);
    }

    private void requestData() {
        Observable<Spot> fromDB = Observable.just(mSpotId)
                .map(new Func1<String, Spot>() {
                    @Override
                    public Spot call(String id) {
                        return DaoHelper.Instance(getActivity()).getDaoSession().getSpotDao().getSpotById(id);
                    }
                });
        // Saves to the database only when the response succeeds with data; a null result still
        // flows on and is dropped by the filter.
        Observable<Spot> fromNet = Api.getChargingApi().getSpot(mSpotId)
                .observeOn(Schedulers.io())
                .map(new Func1<ChargingApi.SpotDetail, Spot>() {
                    @Override
                    public Spot call(ChargingApi.SpotDetail spot) {
                        if (spot.isSuccess() && spot.getData() != null) {
                            DaoHelper.Instance(getActivity()).getDaoSession().getSpotDao()
                                    .insertOrReplaceInTx(spot.getData());
                        }
                        return spot.getData();
                    }
                });
        // Take the first non-null spot: local database first, then the network
        Subscription subscription = Observable.concat(fromDB, fromNet)
                .subscribeOn(Schedulers.io())
                .filter(ApiUtils.<Spot>filterNon())
                .first()
                .observeOn(PausedHandlerScheduler.from(getHandler()), true)
                .subscribe(new Action1<Spot>() {
                    @Override
                    public void call(Spot spot) {
                        if (spot == null) {
                            Toost.message("充电点不存在");
                        } else {
                            mData.add(spot);
                            mMapView.replaceSpots(mData);
                            // If the map is not loaded yet, onMapLoaded opens the info later, so
                            // the spot is shown once whichever finishes first.
                            if (mIsMapLoaded) {
                                getHandler().sendAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mData.size() > 0) {
                                            mMapView.showSpotInfo(mData.get(0));
                                        }
                                    }
                                }, 300);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Also reached when neither source yields a spot that passes the filter,
                    // because first() signals an error on an empty stream.
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        Toost.message("充电点不存在");
                    }
                });
        // Handed to the base fragment along with its other subscriptions.
        addSubscription(subscription);
    }

    @Override
    protected View onViewCreating(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_plug_info, container, false);
    }

    @Override
    public void show(PanelFragment.IPanelManager manager, Spot spot) {
        mPanelManager = manager;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_bottom_panel, 0);
        PanelFragment fragment = (PanelFragment) fm.findFragmentByTag(PanelFragment.INFO_PANEL);
        if (fragment == null) {
            fragment = new PanelFragment();
            ft.add(R.id.plug_info_panel, fragment, PanelFragment.INFO_PANEL);
        } else {
            ft.attach(fragment);
        }
        fragment.setPanelManager(manager);
        fragment.setSpot(spot);
        ft.commit();
    }

    @Override
    public void onLocationChanged() {
        // Forwards location changes to the panel only while one is present.
        PanelFragment fragment = (PanelFragment) getChildFragmentManager().findFragmentByTag(PanelFragment.INFO_PANEL);
        if (fragment != null) {
            fragment.onLocationChanged();
        }
    }

    @Override
    public void dismiss() {
        // Cleared first so onBackPressed stops asking the map to dismiss; the panel is removed
        // with a slide-out exit animation.
        mPanelManager = null;
        FragmentManager fm = getChildFragmentManager();
        PanelFragment fragment = (PanelFragment) fm.findFragmentByTag(PanelFragment.INFO_PANEL);
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(0, R.anim.slide_out_bottom_panel);
            ft.remove(fragment);
            ft.commit();
        }
    }
}
