/*
 * Looks up the four child views of a PriceTag by resource id and assigns them to its fields, then
 * clears them again on unbind. Each lookup is required, so a layout lacking one of these ids fails
 * during binding rather than leaving a null field.
 */
package com.beltaza.app.ui.my.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class PriceTag$$ViewBinder<T extends PriceTag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    // The root is kept as a plain View, so no cast is needed.
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.text_price_original, "field 'mTextPriceOriginal'");
    target.mTextPriceOriginal = finder.castView(view, R.id.text_price_original, "field 'mTextPriceOriginal'");
    view = finder.findRequiredView(source, R.id.text_price_real, "field 'mTextPriceReal'");
    target.mTextPriceReal = finder.castView(view, R.id.text_price_real, "field 'mTextPriceReal'");
    view = finder.findRequiredView(source, R.id.text_zz_discount, "field 'mTextZzDiscount'");
    target.mTextZzDiscount = finder.castView(view, R.id.text_zz_discount, "field 'mTextZzDiscount'");
  }

  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mTextPriceOriginal = null;
    target.mTextPriceReal = null;
    target.mTextZzDiscount = null;
  }
}
