/*
 * Shows charging spots around a place passed in as the "poi" argument, switching between a map tab
 * and a list tab inside one container. It owns the FilterItem that the child tabs read through
 * IFilterProvider. The filter is seeded with an address built from that place and is kept across
 * recreation in the saved state. While resumed, the fragment receives location updates, stores
 * them app-wide and forwards them to the current tab. Tabs call show and dismiss to open or close
 * a spot info panel as a child fragment, and a back press goes first to that panel, then to the
 * current tab.
 */
package com.beltaza.app.ui.charging.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.obvezo.app.TabManager;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.Location;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.locationservice.LocationProvider;
import com.beltaza.app.ui.charging.Address;
import com.beltaza.app.ui.charging.FilterItem;
import com.beltaza.app.ui.charging.IFilterProvider;
import com.beltaza.app.ui.charging.panel.PanelFragment;

/**
 * 目的地搜索
 */
public class SearchDestPlugsFragment extends BaseFragment implements View.OnClickListener, IFilterProvider,
        AMapLocationListener, PanelFragment.IPanel {
    /**
     * Bundle key for the filter. The tag strings below name the info panel child fragment and the
     * two tabs.
     */
    private final String KEY_FILTER_ITEM = "filterItem";
    private final String INFO_PANEL = "info_panel";
    private final String MAP = "map";
    private final String LIST = "list";
    private TextView mTitle;
    private FilterItem mFilterItem;
    private PoiItem mPoiItem;
    /**
     * Set by show and cleared by dismiss. onBackPressed uses it to close the panel when the panel
     * does not consume back itself.
     */
    private PanelFragment.IPanelManager mPanelManager;
    private TabManager mTabManager;
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charging_search, parent, false);
    }

    @Override
    public boolean onBackPressed() {
        boolean result;
        // An open panel always consumes back, either handling it itself or being dismissed, before
        // the current tab or the default handling is asked.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(INFO_PANEL);
        if (fragment != null && fragment instanceof BaseFragment) {
            if (!((BaseFragment) fragment).onBackPressed()) {
                if (mPanelManager != null) {
                    mPanelManager.dismissPanel();
                }
            }
            result = true;
        } else {
            fragment = mTabManager.getCurrentFragment();
            if (fragment != null && fragment instanceof BaseFragment) {
                result = ((BaseFragment) fragment).onBackPressed();
            } else {
                // Falls back to BaseFragment's own handling when no tab fragment is showing.
                result = super.onBackPressed();
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments must carry a "poi" PoiItem: it seeds the default address here and the
        // title in onViewCreated.
        mPoiItem = getArguments().getParcelable("poi");
        if (savedInstanceState == null) {
            // On first creation the filter starts with one checked address taken from the place.
            mFilterItem = new FilterItem();
            // 设置默认搜索地址
            Address address = new Address(2);
            address.setDistance(3);
            address.set(mPoiItem);
            address.setChecked(true);
            mFilterItem.setAddress(address);
        } else {
            // After recreation the filter comes back as onSaveInstanceState stored it, so the
            // defaults above are not reapplied.
            mFilterItem = (FilterItem) savedInstanceState.getSerializable(KEY_FILTER_ITEM);
        }
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Both tabs are registered before any is shown. The list tab is chosen only on a fresh
        // start, because after recreation restoreState in onViewCreated brings back the last tab.
        mTabManager = new TabManager(getActivity(), getChildFragmentManager(), R.id.plugs_container);
        mTabManager
                .addTab(MAP, SearchDestPlugsMapFragment.class, null)
                .addTab(LIST, SearchDestPlugsListFragment.class, null);
        if (savedInstanceState == null) {
            mTabManager.changeTab(LIST);
        }
    }


    @Override
    protected View onViewCreating(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_plug_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        if (savedInstanceState != null) {
            mTabManager.restoreState(savedInstanceState);
        }
        Toolbar toolbar = getToolBar();
        // The search header fills the toolbar, and its back and menu controls both route to
        // onClick.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.header_search_plugs, toolbar, false);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        toolbar.addView(headerView, lp);
        // The head lies over this screen's frame: the tabs start below it.
        getContentContainer().setPadding(0, getStatusBarHeight() + getToolBarHeight(), 0, 0);

        mTitle = (TextView) headerView.findViewById(R.id.title);
        headerView.findViewById(R.id.back).setOnClickListener(this);
        TextView menu = (TextView) headerView.findViewById(R.id.menu);
        // The menu label depends on which tab is current. onClick recomputes it after each switch
        // so the two stay in step.
        menu.setText(LIST.equals(mTabManager.getCurrentTag()) ? "地图" : "列表");
        menu.setOnClickListener(this);

        // The title is the place's name followed by a fixed suffix.
        mTitle.setText(mPoiItem.getTitle() + "附近");
    }

    @Override
    public void onResume() {
        // Location updates are registered only between onResume and onPause, so no callbacks
        // arrive while the fragment is paused.
        activate();
        super.onResume();
    }

    @Override
    public void onPause() {
        deactivate();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTitle = null;
    }

    @Override
    protected String getName() {
        return "目的地搜索";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mTabManager.onSaveInstanceState(outState);
        outState.putSerializable(KEY_FILTER_ITEM, mFilterItem);
    }

    @Override
    public void onClick(View v) {
        // Back closes the whole activity rather than popping a tab.
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.menu:
                // The outgoing tab gets prePause before the switch. The label is then read from
                // the new current tag; for example, switching from LIST makes MAP current and the
                // label follows.
                Fragment fragment = mTabManager.getCurrentFragment();
                if (fragment != null && fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).prePause();
                }
                mTabManager.changeTab(LIST.equals(mTabManager.getCurrentTag()) ? MAP : LIST);
                ((TextView) v).setText(LIST.equals(mTabManager.getCurrentTag()) ? "地图" : "列表");
                break;
        }
    }

    @Override
    public FilterItem getFilterItem() {
        // Returns the same instance that onSaveInstanceState stores, so changes the tabs make
        // through it are what gets saved.
        return mFilterItem;
    }

    public void deactivate() {
        LocationProvider.getInstance(getContext()).unregister(this);
    }

    public void activate() {
        LocationProvider.getInstance(getContext()).register(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only fixes with error code 0 are used; any other fix is dropped before it reaches the
        // app-wide store or a tab.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            App.setLocation(new Location(aMapLocation));
            Fragment fragment = mTabManager.getCurrentFragment();
            // Only the current tab hears about the fix, and only if it is itself an
            // AMapLocationListener.
            if (fragment != null && fragment instanceof AMapLocationListener) {
                ((AMapLocationListener) fragment).onLocationChanged(aMapLocation);
            }
        }
    }

    @Override
    public void show(PanelFragment.IPanelManager panelManager, Spot spot) {
        // The panel manager is kept so that back can dismiss the panel later.
        mPanelManager = panelManager;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_bottom_panel, 0);
        // An existing panel is reattached rather than replaced. Either way it receives the new
        // manager and spot before the transaction commits, and it slides in from the bottom.
        PanelFragment fragment = (PanelFragment) fm.findFragmentByTag(INFO_PANEL);
        if (fragment == null) {
            fragment = new PanelFragment();
            ft.add(R.id.plug_info_panel, fragment, INFO_PANEL);
        } else {
            ft.attach(fragment);
        }
        fragment.setPanelManager(panelManager);
        fragment.setSpot(spot);
        ft.commit();
    }

    @Override
    public void onLocationChanged() {
        // Relays the no-argument location notice to the open panel, if any.
        PanelFragment fragment = (PanelFragment) getChildFragmentManager().findFragmentByTag(INFO_PANEL);
        if (fragment != null) {
            fragment.onLocationChanged();
        }
    }

    @Override
    public void dismiss() {
        // Drops the manager first, then removes the panel with a slide-out animation; with no
        // panel present, only the manager is cleared.
        mPanelManager = null;
        FragmentManager fm = getChildFragmentManager();
        PanelFragment fragment = (PanelFragment) fm.findFragmentByTag(INFO_PANEL);
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(0, R.anim.slide_out_bottom_panel);
            ft.remove(fragment);
            ft.commit();
        }
    }
}
