/*
 * Looks up each view of the order-comment screen by resource id in a source, casts it to the type
 * of the matching field of an OrderPostCommentFragment and stores it there, and hooks the post
 * button and six share buttons to that fragment's single onClick. bind must run after the layout
 * exists and before the fragment touches these fields, and unbind clears the same sixteen fields
 * afterwards. Each quoted string names the field or method, and is used in the error raised when a
 * required view is missing from the layout.
 */
package com.beltaza.app.ui.my.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;
import com.beltaza.app.ui.view.edittext.PostEditText;

/**
 * T is bounded by the fragment type so the binder can write the fragment's package-private fields
 * directly.
 */
public class OrderPostCommentFragment$$ViewBinder<T extends com.beltaza.app.ui.my.order.OrderPostCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, and each listener attaches to the view found just
    // before it, so the find-then-listen order inside each block matters.
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so every bound
    // field is non-null after bind.
    view = finder.findRequiredView(source, R.id.my_order_status, "field 'mOrderStatus'");
    target.mOrderStatus = finder.castView(view, R.id.my_order_status, "field 'mOrderStatus'");
    view = finder.findRequiredView(source, R.id.rating, "field 'mRating'");
    target.mRating = finder.castView(view, R.id.rating, "field 'mRating'");
    view = finder.findRequiredView(source, R.id.order_edit, "field 'mOrderEdit'");
    target.mOrderEdit = finder.castView(view, R.id.order_edit, "field 'mOrderEdit'");
    // The description names both the field and onClick because this view gets a field and a click
    // listener.
    view = finder.findRequiredView(source, R.id.post, "field 'mPost' and method 'onClick'");
    target.mPost = finder.castView(view, R.id.post, "field 'mPost'");
    // The debouncing listener drops a click that follows too soon after one it has just passed on,
    // so a quick double tap on post reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.post_comment_layout, "field 'mPostCommentLayout'");
    target.mPostCommentLayout = finder.castView(view, R.id.post_comment_layout, "field 'mPostCommentLayout'");
    view = finder.findRequiredView(source, R.id.success_tip, "field 'mSuccessTip'");
    target.mSuccessTip = finder.castView(view, R.id.success_tip, "field 'mSuccessTip'");
    view = finder.findRequiredView(source, R.id.share_tip, "field 'mShareTip'");
    target.mShareTip = finder.castView(view, R.id.share_tip, "field 'mShareTip'");
    view = finder.findRequiredView(source, R.id.share_pyq, "field 'mSharePyq' and method 'onClick'");
    target.mSharePyq = finder.castView(view, R.id.share_pyq, "field 'mSharePyq'");
    // Every share button forwards to the same target.onClick, which tells the buttons apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.share_wx, "field 'mShareWx' and method 'onClick'");
    target.mShareWx = finder.castView(view, R.id.share_wx, "field 'mShareWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.share_wb, "field 'mShareWb' and method 'onClick'");
    target.mShareWb = finder.castView(view, R.id.share_wb, "field 'mShareWb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq, "field 'mShareQq' and method 'onClick'");
    target.mShareQq = finder.castView(view, R.id.share_qq, "field 'mShareQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qk, "field 'mShareQk' and method 'onClick'");
    target.mShareQk = finder.castView(view, R.id.share_qk, "field 'mShareQk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.post_comment_success_layout, "field 'mPostCommentSuccessLayout'");
    target.mPostCommentSuccessLayout = finder.castView(view, R.id.post_comment_success_layout, "field 'mPostCommentSuccessLayout'");
    view = finder.findRequiredView(source, R.id.edit_count, "field 'mEditCount'");
    target.mEditCount = finder.castView(view, R.id.edit_count, "field 'mEditCount'");
    view = finder.findRequiredView(source, R.id.car_certify_tip, "field 'mCarCertifyTip'");
    target.mCarCertifyTip = finder.castView(view, R.id.car_certify_tip, "field 'mCarCertifyTip'");
    view = finder.findRequiredView(source, R.id.hint, "field 'mHint'");
    target.mHint = finder.castView(view, R.id.hint, "field 'mHint'");
    // share_message gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.share_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls each field stored by bind so the fragment no longer refers to views of a destroyed
    // layout; the click listeners set on those views are not removed here.
    target.mOrderStatus = null;
    target.mRating = null;
    target.mOrderEdit = null;
    target.mPost = null;
    target.mPostCommentLayout = null;
    target.mSuccessTip = null;
    target.mShareTip = null;
    target.mSharePyq = null;
    target.mShareWx = null;
    target.mShareWb = null;
    target.mShareQq = null;
    target.mShareQk = null;
    target.mPostCommentSuccessLayout = null;
    target.mEditCount = null;
    target.mCarCertifyTip = null;
    target.mHint = null;
  }
}
