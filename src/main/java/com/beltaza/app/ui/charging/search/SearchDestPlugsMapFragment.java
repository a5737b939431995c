package com.beltaza.app.ui.charging.search;

import android.os.Bundle;

import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.ui.charging.map.DestPlugsMapFragment;
import com.beltaza.app.ui.charging.panel.PanelFragment;

/**
 * Map tab of the destination search screen: the destination map, with spot taps shown in the
 * parent's panel and without the scan button.
 */
public class SearchDestPlugsMapFragment extends DestPlugsMapFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent (SearchDestPlugsFragment) implements PanelFragment.IPanel; it is assigned
        // before super.onCreate.
        mPanel = (PanelFragment.IPanel) getParentFragment();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getPanelHeight() {
        return AndroidUtils.dp2px(getContext(), 280);
    }

    @Override
    protected boolean hasScan() {
        return false;
    }
}
