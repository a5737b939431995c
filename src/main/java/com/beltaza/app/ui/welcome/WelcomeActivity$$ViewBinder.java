/*
 * Binds WelcomeActivity's four view fields to its layout: bind looks up each id as a required view
 * and casts it to the field's type, and unbind sets the same four fields back to null so the
 * activity no longer holds those views.
 */
package com.beltaza.app.ui.welcome;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when an id is absent, so
    // the layout must contain image, logo, tips and skip, each of the type it is cast to.
    view = (View) finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (ImageView) finder.castView(view, R.id.image, "field 'mImage'");
    view = (View) finder.findRequiredView(source, R.id.logo, "field 'mLogo'");
    target.mLogo = (ImageView) finder.castView(view, R.id.logo, "field 'mLogo'");
    view = (View) finder.findRequiredView(source, R.id.tips, "field 'mTips'");
    target.mTips = (TextView) finder.castView(view, R.id.tips, "field 'mTips'");
    view = (View) finder.findRequiredView(source, R.id.skip, "field 'mSkip'");
    target.mSkip = (LinearLayout) finder.castView(view, R.id.skip, "field 'mSkip'");
  }

  @Override public void unbind(T target) {
    target.mImage = null;
    target.mLogo = null;
    target.mTips = null;
    target.mSkip = null;
  }
}
