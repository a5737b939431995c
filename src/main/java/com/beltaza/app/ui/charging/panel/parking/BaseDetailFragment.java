/*
 * Base for spot detail pages hosted in a PanelPagerFragment. Each page takes the spot from its
 * parent at creation. On exit it plays a 300 ms alpha animation from 1 to 1, which keeps the page
 * fully visible for the transition; entry uses the default.
 */
package com.beltaza.app.ui.charging.panel.parking;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.obvezo.appbase.app.BaseFragment;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.charging.panel.IRefresh;
import com.beltaza.app.ui.charging.panel.PanelPagerFragment;

public abstract class BaseDetailFragment extends BaseFragment implements IRefresh {
    protected Spot mSpot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast fails unless the parent fragment is a PanelPagerFragment; the spot is read
        // before super.onCreate.
        mSpot = ((PanelPagerFragment) getParentFragment()).getSpot();
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        if (!enter) {
            animation = new AlphaAnimation(1.0f, 1.0f);
            animation.setDuration(300);
        } else {
            animation = super.onCreateAnimation(transit, true, nextAnim);
        }
        return animation;
    }

}
