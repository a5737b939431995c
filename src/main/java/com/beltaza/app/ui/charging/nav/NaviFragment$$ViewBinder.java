/*
 * Connects the six view fields of a NaviFragment to the views in its layout, and releases them
 * again. bind looks up each view by id through the Finder, then casts it to the field's type.
 * Butter Knife's findRequiredView fails with the quoted field description if an id is missing.
 * unbind clears the same six fields so the fragment holds no views after teardown.
 */
package com.beltaza.app.ui.charging.nav;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.amap.api.navi.AMapNaviView;
import com.beltaza.app.R;

public class NaviFragment$$ViewBinder<T extends NaviFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T t, Object source) {
        View view;
        // Each field takes two steps: a required lookup by id, then a typed cast, so a view of the
        // wrong class fails here rather than at first use.
        view = finder.findRequiredView(source, R.id.navi_view, "field 'mNaviView'");
        t.mNaviView = finder.<AMapNaviView>castView(view, R.id.navi_view, "field 'mNaviView'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
        t.mProgressBar = finder.<ProgressBar>castView(view, R.id.progressBar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.wait_gps, "field 'mWaitGps'");
        t.mWaitGps = finder.<LinearLayout>castView(view, R.id.wait_gps, "field 'mWaitGps'");
        view = finder.findRequiredView(source, R.id.progressBar1, "field 'mProgressBar1'");
        t.mProgressBar1 = finder.<ProgressBar>castView(view, R.id.progressBar1, "field 'mProgressBar1'");
        view = finder.findRequiredView(source, R.id.route_layout, "field 'mRouteLayout'");
        t.mRouteLayout = finder.<LinearLayout>castView(view, R.id.route_layout, "field 'mRouteLayout'");
        view = finder.findRequiredView(source, R.id.map_container, "field 'mMapContainer'");
        t.mMapContainer = finder.<FrameLayout>castView(view, R.id.map_container, "field 'mMapContainer'");
    }

    @Override
    public void unbind(T t) {
        // Clears exactly the fields set in bind, one for one; a field added to bind needs a
        // matching line here.
        t.mNaviView = null;
        t.mProgressBar = null;
        t.mWaitGps = null;
        t.mProgressBar1 = null;
        t.mRouteLayout = null;
        t.mMapContainer = null;
    }
}
