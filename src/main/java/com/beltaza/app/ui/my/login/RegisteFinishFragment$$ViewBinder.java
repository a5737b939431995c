/*
 * Builds the view bindings for the registration-finish fragment. bind looks up each required view
 * in the source by resource id, casts it, and stores it in the matching field of the target
 * fragment. Three of those views (car type row, confirm button and skip link) also get a click
 * listener that forwards to the fragment's single OnClick handler. unbind clears the same fields,
 * so it should run only after bind, once the views are no longer needed.
 */
package com.beltaza.app.ui.my.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class RegisteFinishFragment$$ViewBinder<T extends RegisteFinishFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the layout has no view
        // with this id, so every id here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
        target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.brand_tips, "field 'mBrandTips'");
        target.mBrandTips = finder.castView(view, R.id.brand_tips, "field 'mBrandTips'");
        view = finder.findRequiredView(source, R.id.brand_name, "field 'mBrandName'");
        target.mBrandName = finder.castView(view, R.id.brand_name, "field 'mBrandName'");
        view = finder.findRequiredView(source, R.id.car_type, "field 'mCarType'");
        target.mCarType = finder.castView(view, R.id.car_type, "field 'mCarType'");
        view = finder.findRequiredView(source, R.id.image1, "field 'mImage1'");
        target.mImage1 = finder.castView(view, R.id.image1, "field 'mImage1'");
        // The description mentions both the field and the method because this one lookup serves
        // the field assignment and the click wiring below.
        view = finder.findRequiredView(source, R.id.car_type_layout, "field 'mCarTypeLayout' and method 'OnClick'");
        target.mCarTypeLayout = finder.castView(view, R.id.car_type_layout, "field 'mCarTypeLayout'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls OnClick
        // once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sure, "field 'mSure' and method 'OnClick'");
        target.mSure = finder.castView(view, R.id.sure, "field 'mSure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
        view = finder.findRequiredView(source, R.id.skip, "field 'mSkip' and method 'OnClick'");
        target.mSkip = finder.castView(view, R.id.skip, "field 'mSkip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    /**
     * Only fields are nulled. The click listeners stay attached to the views, which are released
     * along with the fragment's view.
     */
    @Override
    public void unbind(T target) {
        target.mTip = null;
        target.mTitle = null;
        target.mBrandTips = null;
        target.mBrandName = null;
        target.mCarType = null;
        target.mImage1 = null;
        target.mCarTypeLayout = null;
        target.mSure = null;
        target.mContentLayout = null;
        target.mSkip = null;
    }
}
