/*
 * Fills an article row holder's view fields from its inflated layout. The shared fields come first
 * from the common-holder binder through super, then the image grid and root are added. unbind
 * clears them in the same layered order.
 */
package com.beltaza.app.ui.my.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyCollectArticleAdapter$ArticleHolder$$ViewBinder<T extends MyCollectArticleAdapter.ArticleHolder> extends MyCollectArticleAdapter$CommonHolder$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mGridView = null;
    target.root = null;
  }
}
