/*
 * Gives the used-car detail screen its views. bind finds the progress bar and the BaseWebView by
 * id, casts them to the field types and stores them, failing with the quoted field name if an id
 * is absent. unbind clears both fields.
 */
package com.beltaza.app.ui.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.beltaza.app.R;
import com.beltaza.app.ui.BaseWebView;

public class UsedCarFragment$$ViewBinder<T extends UsedCarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mWebView = null;
  }
}
