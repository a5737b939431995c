/*
 * Hosts the charging screen, which has two child tabs, a map and a list, in one container and
 * gives both tabs one FilterItem. onCreate builds the filter from the logged-in account's saved
 * plug search filter, or restores it from the saved bundle, before it adds the tabs. Children read
 * the filter through getFilterItem. Bus notices for login, filter change and logout rewrite that
 * same object in place. Each attached child that implements IFilter is then told to apply it
 * through onFilterSure. The toolbar header switches between the tabs and opens help and search.
 * Successful location fixes are stored app-wide through App.setLocation.
 */
package com.beltaza.app.ui.charging;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.obvezo.DBUtils;
import com.obvezo.app.TabManager;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.FullScreenDialog;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.Location;
import com.beltaza.app.bean.UserSearchFilter;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.locationservice.LocationProvider;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.charging.filter.IFilter;
import com.beltaza.app.ui.charging.list.PlugsListFragment;
import com.beltaza.app.ui.charging.map.PlugsMapFragment;
import com.beltaza.app.ui.charging.search.SearchSpotsHistoryFragment;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.utils.JsonConfig;
import com.orhanobut.dialogplus.DialogPlus;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Hosts the map and list tabs. It owns the FilterItem that the child tabs read through
 * IFilterProvider, and it takes location fixes from onStart until onStop.
 */
public class ChargingFragment extends BaseFragment implements AMapLocationListener, IFilterProvider {
  /**
   * Filled by the generated view binder; it is the container that the TabManager puts the child
   * tabs into.
   */
  @Bind(R.id.plugs_container) FrameLayout mPlugsContainer;

  /**
   * Created in onCreate; it tracks the current tab tag, which initHeader and the menu button read
   * to choose the icon and the next tab.
   */
  private TabManager mTabManager;
  /**
   * Bundle key under which onSaveInstanceState writes mFilterItem and onCreate reads it back.
   */
  private final String KEY_FILTER_ITEM = "filterItem";
  /**
   * Assigned only in onCreate, so later updateSetting and setDefault calls change the object that
   * children got from getFilterItem.
   */
  private FilterItem mFilterItem;
  /**
   * Tab tags; the menu button toggles between this tag and LIST.
   */
  private final String MAP = "map";
  private final String LIST = "list";
  /**
   * Only isSelectTesla and setSelectTesla read or write this flag; nothing else in this class uses
   * it.
   */
  private boolean isSelectTesla = false;

  /**
   * Static, so any Activity can show the help dialog. Each of the three speed labels gets a
   * JsonConfig icon drawn above its text, and the close view dismisses the dialog.
   */
  public static void help(Activity activity) {
    FullScreenDialog dialog = new FullScreenDialog.Builder(activity)
        .contentLayoutRes(R.layout.dialog_charger_help)
        .build()
        .show();
    // The views are looked up on the DialogPlus that belongs to the dialog already shown.
    final DialogPlus contentView = dialog.getDialog();
    Resources resources = activity.getResources();

    // The size is 23dp converted to pixels. setCompoundDrawables draws nothing for a drawable
    // without bounds, so each icon gets setBounds before use.
    int size = AndroidUtils.dp2px(activity, 23f);
    Drawable superSpeed = new BitmapDrawable(resources, JsonConfig.getIcon(activity, 4));
    superSpeed.setBounds(0, 0, size, size);
    ((TextView) contentView.findViewById(R.id.super_speed)).setCompoundDrawables(null, superSpeed, null, null);

    Drawable quickSpeed = new BitmapDrawable(resources, JsonConfig.getIcon(activity, 2));
    quickSpeed.setBounds(0, 0, size, size);
    ((TextView) contentView.findViewById(R.id.fast_speed)).setCompoundDrawables(null, quickSpeed, null, null);
    Drawable slowSpeed = new BitmapDrawable(resources, JsonConfig.getIcon(activity, 1));
    slowSpeed.setBounds(0, 0, size, size);
    ((TextView) contentView.findViewById(R.id.slow_speed)).setCompoundDrawables(null, slowSpeed, null, null);
    // contentView is final so that the anonymous listener can capture it and dismiss it.
    contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        contentView.dismiss();
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Fresh start: the filter begins with its defaults. A logged-in user's saved plug filter is
    // copied in. If the account has no saved filter, a new one holding only the user's car brands
    // is used instead.
    if (savedInstanceState == null) {
      mFilterItem = new FilterItem();
      if (App.isLogin()) {
        UserSearchFilter userSearchFilter = App.getAccountUser().getAccountInfo().getPlugSearchFilter();
        if (userSearchFilter == null) {
          userSearchFilter = new UserSearchFilter();
          userSearchFilter.setCodeBitList(App.getAccountUser().getAccountInfo().getMyCarBrands());
        }
        mFilterItem.updateSetting(userSearchFilter);
      }
    } else {
      // Recreation: the saved FilterItem is used as it is, and the account is not read again.
      mFilterItem = (FilterItem) savedInstanceState.getSerializable(KEY_FILTER_ITEM);
    }
    super.onCreate(savedInstanceState);
    TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    // The tabs go into plugs_container through the child fragment manager, so their lifetime
    // follows this fragment.
    mTabManager = new TabManager(getActivity(), getChildFragmentManager(), R.id.plugs_container);
    mTabManager.addHideShowTab(MAP);
    mTabManager.addTab(MAP, PlugsMapFragment.class, null)
        .addTab(LIST, PlugsListFragment.class, null);
    // The map tab is selected only on a fresh start. After recreation, onViewCreated restores the
    // saved current tab.
    if (savedInstanceState == null) {
      mTabManager.changeTab(MAP);
    }

    if (!DBUtils.read(DBKeys.LIST_MODE_TIPS, true) && !DBUtils.read(DBKeys.LIST_MODE_TIPS, true)) {
      showChargingNotify();
    }
  }

  @Override
  public void onStart() {
    // Location listening is registered on each start and dropped again in onStop.
    super.onStart();
    requestLocationWithCheck();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Posts a polling-message request on the app bus each time the fragment resumes.
    EventBus.bus().post(new NotifyType(NotifyType.TYPE_REQUEST_POLLING_MESSAGE));
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    // Undoes the LocationProvider registration made on start, so onLocationChanged gets no fixes
    // while the fragment is stopped.
    deactivate();
    super.onStop();
  }

  @Override
  protected String getName() {
    return "充电";
  }

  @Subscribe
  @Override
  public void onNotify(Notify type) {
    switch (type.getType()) {
      case NotifyType.TYPE_LOGIN:
      case NotifyType.TYPE_SPOT_SEARCH_FILTER_CHANGED:
        UserSearchFilter userSearchFilter = App.getAccountUser().getAccountInfo().getPlugSearchFilter();
        if (userSearchFilter == null) {
          userSearchFilter = new UserSearchFilter();
          userSearchFilter.setCodeBitList(App.getAccountUser().getAccountInfo().getMyCarBrands());
        }
        mFilterItem.updateSetting(userSearchFilter);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // The support library's getFragments can return null when no child has been added yet, so
        // the loop is guarded.
        if (fragments != null) {
          for (Fragment fragment : fragments) {
            if (fragment instanceof IFilter) {
              ((IFilter) fragment).onFilterSure();
            }
          }
        }
        break;
      case NotifyType.TYPE_LOGOUT:
        // Logout clears only the six fields that come from the account. The keyword, sort, area
        // and coordinates stay, and the children then apply the result.
        mFilterItem.setDefault();
        List<Fragment> fragments1 = getChildFragmentManager().getFragments();
        if (fragments1 != null) {
          for (Fragment fragment : fragments1) {
            if (fragment instanceof IFilter) {
              ((IFilter) fragment).onFilterSure();
            }
          }
        }
        break;
      case NotifyType.TYPE_NETWORK_ALIVE:
        // When the network comes back, posts a request for order details on the bus.
        EventBus.bus().post(new NotifyType(NotifyType.TYPE_REQUEST_ORDER_DETAIL));
        break;
    }

  }

  @Override
  protected void requestLocation() {
    super.requestLocation();
    activate();
  }

  public void activate() {
    LocationProvider.getInstance(getContext()).register(this);
  }

  public void deactivate() {
    LocationProvider.getInstance(getContext()).unregister(this);
  }

  public void showChargingNotify() {
    // Requires the host activity to be a MainActivity; under any other activity the cast throws
    // ClassCastException.
    MainActivity activity = (MainActivity) getActivity();
    activity.showNotify("4");
  }

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.content_charging, container, false);
  }

  @Override
  public boolean onBackPressed() {
    // Back presses go first to the current tab when it is a BaseFragment; otherwise the base
    // handling applies.
    Fragment fragment = mTabManager.getCurrentFragment();
    if (fragment != null && fragment instanceof BaseFragment) {
      return ((BaseFragment) fragment).onBackPressed();
    } else {
      return super.onBackPressed();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Toolbar toolbar = getToolBar();
    UiUtils.requestStatusBarLight(this, true);
    getToolBarShadow().setBackgroundColor(getResources().getColor(R.color.dividerX1));
    // The current tab is restored only on recreation, and before initHeader, so the menu icon
    // matches the restored tag.
    if (savedInstanceState != null) {
      mTabManager.restoreState(savedInstanceState);
    }
    initHeader(toolbar);
  }

  private void initHeader(Toolbar toolbar) {
    View inflate = getActivity().getLayoutInflater()
        .inflate(R.layout.header_charger_search, toolbar, false);
    // Inflating with the toolbar as parent and attachToRoot false gives the header
    // Toolbar.LayoutParams, which this cast relies on. CENTER gravity then centers the header in
    // the toolbar.
    Toolbar.LayoutParams lp = (Toolbar.LayoutParams) inflate.getLayoutParams();
    lp.gravity = Gravity.CENTER;
    toolbar.addView(inflate, lp);
    ImageView help = (ImageView) inflate.findViewById(R.id.help);
    final ImageView menu = (ImageView) inflate.findViewById(R.id.menu);
    View search = inflate.findViewById(R.id.search);
    // The icon shows the tab you would switch to: on LIST it shows the map icon, and on MAP or
    // with no tag yet it shows the list icon.
    menu.setImageResource(LIST.equals(mTabManager.getCurrentTag()) ? R.drawable.ic_charger_map : R.drawable.ic_list);
    help.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analysis.onEvent(getActivity(), "帮助-充电");
        help(getActivity());
      }
    });

    menu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analysis.onEvent(getActivity(), "地图切换-充电");
        Fragment fragment = mTabManager.getCurrentFragment();
        // The outgoing tab gets its prePause call before it is switched away.
        if (fragment != null && fragment instanceof BaseFragment) {
          ((BaseFragment) fragment).prePause();
        }
        // LIST switches to MAP, and any other tag switches to LIST. The icon is then recomputed
        // from the new current tag.
        mTabManager.changeTab(LIST.equals(mTabManager.getCurrentTag()) ? MAP : LIST);
        menu.setImageResource(LIST.equals(mTabManager.getCurrentTag()) ? R.drawable.ic_charger_map : R.drawable.ic_list);
      }
    });

    search.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Activities.startActivity(ChargingFragment.this, SearchSpotsHistoryFragment.class);
      }
    });
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Tab state and the filter go into the same bundle. onViewCreated and onCreate read them back,
    // which is why FilterItem is Serializable.
    mTabManager.onSaveInstanceState(outState);
    outState.putSerializable(KEY_FILTER_ITEM, mFilterItem);
  }

  @Override
  public FilterItem getFilterItem() {
    // Returns the live shared object, not a copy; FilterItem.clone gives an independent copy.
    return mFilterItem;
  }

  @Override
  public void onLocationChanged(AMapLocation aMapLocation) {
    // Only successful fixes replace the app-wide location; a null fix or an error result keeps the
    // previous one.
    if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
      App.setLocation(new Location(aMapLocation));
    }
  }

  public Fragment getCurrentFragment() {
    return mTabManager.getCurrentFragment();
  }

  public boolean isSelectTesla() {
    return isSelectTesla;
  }

  public void setSelectTesla(boolean selectTesla) {
    isSelectTesla = selectTesla;
  }
}
