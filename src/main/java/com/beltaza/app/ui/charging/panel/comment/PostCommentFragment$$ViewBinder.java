/*
 * Binds the views and click and touch handlers that PostCommentFragment declares to its inflated
 * layout, and releases the view references again. bind looks up each view by resource id, casts it
 * to the field's declared type and stores it on the target. It then attaches listeners that
 * forward to target.onTouch or target.onClick. unbind clears the same fields. bind has to run
 * after the layout exists, and unbind is the matching call once those views are no longer used.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.appbase.pan.EmojiPanLayout;
import com.beltaza.app.R;
import com.beltaza.app.ui.view.edittext.PostEditText;

/**
 * Generic over T so that the same binding code works for any subclass of the fragment. Every field
 * it assigns must be visible from this package, so those fields cannot be made private.
 */
public class PostCommentFragment$$ViewBinder<T extends com.beltaza.app.ui.charging.panel.comment.PostCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines finds a view, casts it and stores
    // it before the next lookup overwrites the local.
    View view;
    // findRequiredView throws if no view with this id exists in source. The quoted description is
    // only used to name the field in that error message.
    view = finder.findRequiredView(source, R.id.item_total, "field 'mItemTotal'");
    target.mItemTotal = finder.castView(view, R.id.item_total, "field 'mItemTotal'");
    view = finder.findRequiredView(source, R.id.rating_total, "field 'mRatingTotal'");
    target.mRatingTotal = finder.castView(view, R.id.rating_total, "field 'mRatingTotal'");
    view = finder.findRequiredView(source, R.id.text_total, "field 'mTextTotal'");
    target.mTextTotal = finder.castView(view, R.id.text_total, "field 'mTextTotal'");
    view = finder.findRequiredView(source, R.id.triangle_divider, "field 'mTriangleDivider'");
    target.mTriangleDivider = finder.castView(view, R.id.triangle_divider, "field 'mTriangleDivider'");
    view = finder.findRequiredView(source, R.id.rating_price, "field 'mRatingPrice'");
    target.mRatingPrice = finder.castView(view, R.id.rating_price, "field 'mRatingPrice'");
    view = finder.findRequiredView(source, R.id.text_price, "field 'mTextPrice'");
    target.mTextPrice = finder.castView(view, R.id.text_price, "field 'mTextPrice'");
    view = finder.findRequiredView(source, R.id.rating_environment, "field 'mRatingEnvironment'");
    target.mRatingEnvironment = finder.castView(view, R.id.rating_environment, "field 'mRatingEnvironment'");
    view = finder.findRequiredView(source, R.id.text_environment, "field 'mTextEnvironment'");
    target.mTextEnvironment = finder.castView(view, R.id.text_environment, "field 'mTextEnvironment'");
    view = finder.findRequiredView(source, R.id.rating_service, "field 'mRatingService'");
    target.mRatingService = finder.castView(view, R.id.rating_service, "field 'mRatingService'");
    view = finder.findRequiredView(source, R.id.text_service, "field 'mTextService'");
    target.mTextService = finder.castView(view, R.id.text_service, "field 'mTextService'");
    view = finder.findRequiredView(source, R.id.other_rating, "field 'mOtherRating'");
    target.mOtherRating = finder.castView(view, R.id.other_rating, "field 'mOtherRating'");
    // The description names both a field and a method because this view gets a listener as well as
    // being stored.
    view = finder.findRequiredView(source, R.id.ScrollView, "field 'mScrollView' and method 'onTouch'");
    target.mScrollView = finder.castView(view, R.id.ScrollView, "field 'mScrollView'");
    // The touch is forwarded unchanged, and the fragment's return value decides whether the scroll
    // view consumes the event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
    target.mEdit = finder.castView(view, R.id.edit, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.edit_count, "field 'mEditCount'");
    target.mEditCount = finder.castView(view, R.id.edit_count, "field 'mEditCount'");
    view = finder.findRequiredView(source, R.id.images, "field 'mImages'");
    target.mImages = finder.castView(view, R.id.images, "field 'mImages'");
    view = finder.findRequiredView(source, R.id.picture_count, "field 'mImageCount'");
    target.mImageCount = finder.castView(view, R.id.picture_count, "field 'mImageCount'");
    view = finder.findRequiredView(source, R.id.image_layout, "field 'mImageLayout'");
    target.mImageLayout = finder.castView(view, R.id.image_layout, "field 'mImageLayout'");
    view = finder.findRequiredView(source, R.id.wechat, "field 'mWechat' and method 'onClick'");
    target.mWechat = finder.castView(view, R.id.wechat, "field 'mWechat'");
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated clicks, so target.onClick
    // runs once per burst rather than once per tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.weibo, "field 'mWeibo' and method 'onClick'");
    target.mWeibo = finder.castView(view, R.id.weibo, "field 'mWeibo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.input_container, "field 'mInputContainer'");
    target.mInputContainer = finder.castView(view, R.id.input_container, "field 'mInputContainer'");
    view = finder.findRequiredView(source, R.id.emoji_pan_layout, "field 'mEmojiPanLayout'");
    target.mEmojiPanLayout = finder.castView(view, R.id.emoji_pan_layout, "field 'mEmojiPanLayout'");
    view = finder.findRequiredView(source, R.id.keypad, "field 'mKeypad' and method 'onClick'");
    target.mKeypad = finder.castView(view, R.id.keypad, "field 'mKeypad'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.emoji, "field 'mEmoji' and method 'onClick'");
    target.mEmoji = finder.castView(view, R.id.emoji, "field 'mEmoji'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.input_bar, "field 'mInputBar'");
    target.mInputBar = finder.castView(view, R.id.input_bar, "field 'mInputBar'");
    // The help view is bound only for its click handler and is stored in no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.help, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are nulled. Listeners set in bind stay on the views and still
    // capture target.
    target.mItemTotal = null;
    target.mRatingTotal = null;
    target.mTextTotal = null;
    target.mTriangleDivider = null;
    target.mRatingPrice = null;
    target.mTextPrice = null;
    target.mRatingEnvironment = null;
    target.mTextEnvironment = null;
    target.mRatingService = null;
    target.mTextService = null;
    target.mOtherRating = null;
    target.mScrollView = null;
    target.mEdit = null;
    target.mEditCount = null;
    target.mImages = null;
    target.mImageCount = null;
    target.mImageLayout = null;
    target.mWechat = null;
    target.mWeibo = null;
    target.mInputContainer = null;
    target.mEmojiPanLayout = null;
    target.mKeypad = null;
    target.mEmoji = null;
    target.mInputBar = null;
  }
}
