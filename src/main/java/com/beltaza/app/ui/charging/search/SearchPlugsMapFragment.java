/*
 * Map tab of the keyword search: reuses PlugsMapFragment with the nearby filter hidden, scanning
 * off and a 280 dp panel, and it sends spot panels to the parent fragment.
 */
package com.beltaza.app.ui.charging.search;

import android.os.Bundle;
import android.view.View;

import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.ui.charging.map.PlugsMapFragment;
import com.beltaza.app.ui.charging.panel.PanelFragment;

public class SearchPlugsMapFragment extends PlugsMapFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; the parent must implement PanelFragment.IPanel.
        mPanel = (PanelFragment.IPanel) getParentFragment();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFilterLayout.setVisibility("nearby", View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getPanelHeight() {
        return AndroidUtils.dp2px(getContext(), 280);
    }

    @Override
    protected boolean hasScan() {
        return false;
    }

    @Override
    public void onFilterSure() {
        // After the filter is applied, the parent re-stores the Word with a fresh time.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                SearchPlugsMapFragment.super.onFilterSure();
                ((SearchPlugsFragment) getParentFragment()).updateSearchWord();
            }
        });
    }

}
