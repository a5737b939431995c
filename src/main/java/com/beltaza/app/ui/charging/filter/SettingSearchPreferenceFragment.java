/*
 * Settings screen that loads the user's saved search preferences into the shared filter-selector
 * UI and saves the edited filter back to the server. onCreate requests the saved preferences
 * asynchronously through getPreferences and passes the result to updateUI. When nothing is saved,
 * it first pre-checks the brands the user owns. onViewCreated adds a back arrow and a Save action
 * to the toolbar. A successful save posts a spot-search-filter-changed event on the event bus, so
 * other screens can reload with the new filter, and then closes the activity.
 */
package com.beltaza.app.ui.charging.filter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.eventbus.EventBus;
import com.beltaza.app.R;
import com.beltaza.app.bean.UserSearchFilter;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.charging.FilterItem;

import rx.functions.Action1;

public class SettingSearchPreferenceFragment extends FilteringFragmentSelectorBase {

    @Override
    protected String getName() {
        return "搜索偏好设置";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_settings_search_preference, parent, false);
    }

    @Override
    protected FilterItem initFilterItem() {
        // Starts with an empty FilterItem; the loaded preferences are applied to the screen by
        // updateUI.
        return new FilterItem();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested in onCreate, before any view exists, so the window is set up for a translucent
        // status bar before layout.
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());

        getPreferences(new Action1<UserSearchFilter>() {
            @Override
            public void call(UserSearchFilter plugFiltering) {
                // No saved preferences: each brand in the full list is flagged as the user's car
                // and checked when it equals any entry in mMyVehicleBrandList. For example, own
                // list {A} against all brands {A, B} leaves A checked and B unchecked.
                if (plugFiltering == null) {
                    for (VehicleBrand allVehicleBrand : mAllVehicleBrandList) {
                        boolean myCar = false;
                        for (VehicleBrand myVehicleBrand : mMyVehicleBrandList) {
                            // OR-accumulating keeps a match found earlier from being reset by
                            // later non-matching entries.
                            myCar |= allVehicleBrand.equals(myVehicleBrand);
                        }
                        allVehicleBrand.setMyCar(myCar);
                        allVehicleBrand.setChecked(myCar);
                    }
                    // Assumes the brand grid's adapter is a FilteringLabelBaseAdapterEditable; the
                    // span notification makes the grid lay out again after the flags above change.
                    FilteringLabelBaseAdapterEditable adapter = (FilteringLabelBaseAdapterEditable) mRecyclerViewBrand.getAdapter();
                    adapter.notifyGridLayoutManagerSpanChanged();
                }
                // Also reached with null, so updateUI has to cope with a missing preference
                // object.
                updateUI(plugFiltering);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The toolbar is given as parent without attaching, so the view gets Toolbar layout
        // params; the gravity cast below depends on that.
        TextView txtSave = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_my_setting, toolbar, false);
        txtSave.setText("保存");
        txtSave.setTextColor(getResources().getColor(R.color.textColorSelected));
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the on-screen selections into the filter item first; without it the
                // request would send the previous filter.
                updateFilterItem();
                updatePlugSearchFilter(getFilterItem(), new Action1<FilterApi.SpotSearchFilter>() {
                    @Override
                    public void call(FilterApi.SpotSearchFilter spotSearchFilter) {
                        // Only a successful save notifies listeners and closes the screen; a
                        // failure shows the server message and keeps the screen open.
                        if (spotSearchFilter.isSuccess()) {
                            EventBus.bus().post(new NotifyType(NotifyType.TYPE_SPOT_SEARCH_FILTER_CHANGED));
                            Toost.message("保存成功");
                            getActivity().finish();
                        } else {
                            Toost.message(spotSearchFilter.getMessage());
                        }
                    }
                });
            }
        });
        ((Toolbar.LayoutParams) txtSave.getLayoutParams()).gravity = Gravity.END;
        getToolBar().addView(txtSave);
    }

}
