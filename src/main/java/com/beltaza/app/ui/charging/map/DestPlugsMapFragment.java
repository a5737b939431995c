/*
 * Centers the map on a destination address and lets the user pick a search radius from six fixed
 * kilometre steps with a seek bar. The filter item's address holds the shared state. Its location
 * places the camera, marker and circle, and its distance picks the zoom, the circle radius and the
 * one visible label. Moving the bar writes the new distance back into that address and redraws
 * everything. Lifting the finger applies the filter through onFilterSure. The selector fades out
 * on onShow and fades back in on onDismiss.
 */
package com.beltaza.app.ui.charging.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CircleOptions;
import com.beltaza.app.R;
import com.beltaza.app.ui.charging.Address;

import java.util.ArrayList;
import java.util.List;

public class DestPlugsMapFragment extends PlugsMapFragment {

    private LinearLayout mDistanceSelectLayout;
    private TextView mDistanceOne;
    private TextView mDistanceThree;
    private TextView mDistanceTen;
    private TextView mDistanceThirty;
    private TextView mDistanceFifty;
    private TextView mDistanceHundred;
    private SeekBar mSeekBar;
    private ObjectAnimator mHideAnimator;

    /**
     * Seek bar positions 0 to 5 map to these values in order. It is filled once in onCreate, so
     * filling it again would add duplicates and shift nothing but the size, breaking setMax.
     */
    private final List<Integer> DISTANCES_SELECT = new ArrayList<>(6);
    /**
     * Holds the last distance picked on the bar; the rest of the code reads the copy stored in the
     * filter address.
     */
    private int mDistance = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewStateRestored, which sizes the seek bar from this list.
        initDistanceSelectedItem();

        // Starts the camera on the destination rather than the device; e.g. a stored distance of
        // 10 gives zoom 11.6.
        mCurrentLatLng = mFilterItem.getAddress().getLocation();
        mDefaultGps = mCurrentLatLng;
        mCurrentZoom = MapUtils.getZoom(mFilterItem.getAddress().getDistance());
    }

    @Override
    protected String getName() {
        return "目的地地图";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hides the filter entry keyed nearby and inflates the distance selector; a stub inflates
        // only once, so this relies on a fresh view hierarchy each time the view is created.
        mFilterLayout.setVisibility("nearby", View.GONE);
        mDistanceSelectLayout = (LinearLayout) mDistanceSelectStub.inflate();

        mDistanceOne = (TextView) mDistanceSelectLayout.findViewById(R.id.distance_one);
        mDistanceThree = (TextView) mDistanceSelectLayout.findViewById(R.id.distance_three);
        mDistanceTen = (TextView) mDistanceSelectLayout.findViewById(R.id.distance_ten);
        mDistanceThirty = (TextView) mDistanceSelectLayout.findViewById(R.id.distance_thirty);
        mDistanceFifty = (TextView) mDistanceSelectLayout.findViewById(R.id.distance_fifty);
        mDistanceHundred = (TextView) mDistanceSelectLayout.findViewById(R.id.distance_hundred);
        mSeekBar = (SeekBar) mDistanceSelectLayout.findViewById(R.id.seekBar);
    }

    @Override
    public void onDestroyView() {
        // Cancel before clearing the fields: cancelling a running hide fires its onAnimationEnd,
        // which sets the layout GONE and would fail once mDistanceSelectLayout is null.
        if (mHideAnimator != null) {
            mHideAnimator.cancel();
        }
        mDistanceSelectLayout = null;
        mDistanceOne = null;
        mDistanceThree = null;
        mDistanceTen = null;
        mDistanceThirty = null;
        mDistanceFifty = null;
        mDistanceHundred = null;
        mSeekBar = null;
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only forwards the fix to the map view with a false flag and does not call super.
        if (mMapView != null) {
            mMapView.onLocationChanged(aMapLocation, false);
        }
    }

    @Override
    protected boolean isNeedLocation() {
        // Reports that no device location is needed; the map follows the destination address
        // instead.
        return false;
    }

    @Override
    protected void drawCircle() {
        Address address = mFilterItem.getAddress();
        if (address != null) {
            // The circle is added once, and later calls only change its radius, so its center
            // stays where it was first placed. The distance is multiplied by 1000 for the radius,
            // so 3 becomes 3000.
            if (mCircle == null) {
                mCircle = mAMap.addCircle(new CircleOptions().center(mFilterItem.getAddress().getLocation())
                        .radius(mFilterItem.getAddress().getDistance() * 1000)
                        .strokeColor(0xFF45556B)
                        .fillColor(0x1A45556B)
                        .strokeWidth(2));
            } else {
                mCircle.setRadius(mFilterItem.getAddress().getDistance() * 1000);
            }
        }
    }

    private void initDistanceSelectedItem() {
        DISTANCES_SELECT.add(1);
        DISTANCES_SELECT.add(3);
        DISTANCES_SELECT.add(10);
        DISTANCES_SELECT.add(30);
        DISTANCES_SELECT.add(50);
        DISTANCES_SELECT.add(100);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated, so the selector views already exist here.
        int distance = mFilterItem.getAddress().getDistance();

        // The selector is synced before the listener is attached, so this setProgress neither
        // rewrites the address nor calls onFilterSure. A max of 5 gives one step per entry; e.g.
        // distance 10 gives progress 2 and shows only the ten label.
        mSeekBar.setMax(DISTANCES_SELECT.size() - 1);
        int progress = getIndex(distance);
        setResult(distance);
        mSeekBar.setProgress(progress);

        // Camera, distance-labelled marker and circle are all drawn from the address.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mFilterItem.getAddress().getLocation(), MapUtils.getZoom(mFilterItem.getAddress().getDistance())));
        mMapView.drawGpsLocation(mFilterItem.getAddress().getLocation(), String.valueOf(mFilterItem.getAddress().getDistance()), R.drawable.ic_marker_local, 0.5f, true);
        drawCircle();

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads the position back from the bar and maps it to a distance; e.g. index 4
                // gives 50.
                progress = seekBar.getProgress();
                mDistance = getDistance(progress);
                setResult(mDistance);
                // Writing into the shared address is what makes drawCircle, moveLocation and the
                // marker label follow the new value.
                mFilterItem.getAddress().setDistance(mDistance);

                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mFilterItem.getAddress().getLocation(), MapUtils.getZoom(mDistance)));
                mMapView.drawGpsLocation(mFilterItem.getAddress().getLocation(), String.valueOf(mFilterItem.getAddress().getDistance()), R.drawable.ic_marker_local, 0.5f, true);
                drawCircle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The filter is applied once when the finger lifts, not on every step of a drag.
                onFilterSure();
            }
        });
    }

    /**
     * Returns -1 when the distance is not one of the six steps.
     */
    private int getIndex(int distance) {
        return DISTANCES_SELECT.indexOf(distance);
    }

    private void setResult(int distance) {
        // Hides every label first so at most one shows; a distance outside the six steps leaves
        // them all hidden. INVISIBLE keeps their space in the layout.
        setInvisible();

        switch (distance) {
            case 1:
                mDistanceOne.setVisibility(View.VISIBLE);
                break;
            case 3:
                mDistanceThree.setVisibility(View.VISIBLE);
                break;
            case 10:
                mDistanceTen.setVisibility(View.VISIBLE);
                break;
            case 30:
                mDistanceThirty.setVisibility(View.VISIBLE);
                break;
            case 50:
                mDistanceFifty.setVisibility(View.VISIBLE);
                break;
            case 100:
                mDistanceHundred.setVisibility(View.VISIBLE);
                break;
        }
    }

    private int getDistance(int index) {
        int res;
        // Out-of-range indices give -1 instead of throwing.
        if (index >= 0 && index < DISTANCES_SELECT.size()) {
            res = DISTANCES_SELECT.get(index);
        } else {
            res = -1;
        }

        return res;
    }

    private void setInvisible() {
        mDistanceOne.setVisibility(View.INVISIBLE);
        mDistanceThree.setVisibility(View.INVISIBLE);
        mDistanceTen.setVisibility(View.INVISIBLE);
        mDistanceThirty.setVisibility(View.INVISIBLE);
        mDistanceFifty.setVisibility(View.INVISIBLE);
        mDistanceHundred.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void moveLocation() {
        // Animates back to the destination with the zoom for its distance, not to the device
        // position.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mFilterItem.getAddress().getLocation(), MapUtils.getZoom(mFilterItem.getAddress().getDistance())));
    }

    @Override
    public void onShow() {
        super.onShow();
        // The selector fades out here and returns in onDismiss.
        hideDistanceLayout();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        showDistanceLayout();
    }

    private void showDistanceLayout() {
        // Cancelling a running hide first fires its end listener, which sets the layout GONE, so
        // the check below then passes and the fade-in starts.
        if (mHideAnimator != null) {
            mHideAnimator.cancel();
        }
        if (mDistanceSelectLayout != null && mDistanceSelectLayout.getVisibility() == View.GONE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mDistanceSelectLayout, "alpha", 0, 1);
            animator.setDuration(500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mMapView != null) {
                        mMapView.drawGpsLocation(mFilterItem.getAddress().getLocation(), String.valueOf(mFilterItem.getAddress().getDistance()), R.drawable.ic_marker_local, 0.5f, true);
                    }
                }
            });
            animator.start();
            // Made visible at once so the fade-in can be seen. The marker is redrawn when the fade
            // ends, if the map view still exists.
            mDistanceSelectLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideDistanceLayout() {
        if (mDistanceSelectLayout != null && mDistanceSelectLayout.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mDistanceSelectLayout, "alpha", 1, 0);
            // Kept so that showDistanceLayout and onDestroyView can cancel it.
            mHideAnimator = animator;
            animator.setDuration(500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is set only at the end, so the layout keeps its place while it fades.
                    mDistanceSelectLayout.setVisibility(View.GONE);
                }
            });
            animator.start();
        }
    }
}
