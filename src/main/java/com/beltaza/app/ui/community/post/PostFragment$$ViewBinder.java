/*
 * Binds PostFragment's view fields and click handlers to views found by resource id through
 * ButterKnife's Finder. bind looks up each required view, casts it to the type of the field it
 * fills, and attaches listeners that forward to the target's single onClick, plus onLongClick for
 * one view. unbind clears the same fields. bind needs a source whose hierarchy already holds every
 * id listed, because each lookup is required rather than optional.
 */
package com.beltaza.app.ui.community.post;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class PostFragment$$ViewBinder<T extends PostFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous listeners can capture it; every lookup uses findRequiredView,
   * so a layout lacking any of these ids makes binding fail with the description string naming the
   * affected field or method.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mTipsView is declared as a plain View, so the found view is assigned without a castView
    // step.
    view = finder.findRequiredView(source, R.id.tips_layout, "field 'mTipsView' and method 'onClick'");
    target.mTipsView = view;
    // The debouncing listener ignores a tap that arrives before it re-enables itself, so a quick
    // double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
    // castView casts to the field's declared type, so a view of a different class under this id
    // fails here with the given description.
    target.mEdit = finder.castView(view, R.id.edit, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.edit_count, "field 'mEditCount'");
    target.mEditCount = finder.castView(view, R.id.edit_count, "field 'mEditCount'");
    view = finder.findRequiredView(source, R.id.images, "field 'mImages'");
    target.mImages = finder.castView(view, R.id.images, "field 'mImages'");
    view = finder.findRequiredView(source, R.id.picture_count, "field 'mImageCount'");
    target.mImageCount = finder.castView(view, R.id.picture_count, "field 'mImageCount'");
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'mThumbnail'");
    target.mThumbnail = finder.castView(view, R.id.thumbnail, "field 'mThumbnail'");
    view = finder.findRequiredView(source, R.id.image_layout, "field 'mImageLayout'");
    target.mImageLayout = finder.castView(view, R.id.image_layout, "field 'mImageLayout'");
    view = finder.findRequiredView(source, R.id.position_layout, "field 'mPositionLayout' and method 'onClick'");
    target.mPositionLayout = finder.castView(view, R.id.position_layout, "field 'mPositionLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.position_text, "field 'mPositionText'");
    target.mPositionText = finder.castView(view, R.id.position_text, "field 'mPositionText'");
    view = finder.findRequiredView(source, R.id.position_del, "field 'mPositionDel' and method 'onClick'");
    target.mPositionDel = finder.castView(view, R.id.position_del, "field 'mPositionDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wechat, "field 'mWechat' and method 'onClick'");
    target.mWechat = finder.castView(view, R.id.wechat, "field 'mWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This one view gets both a click and a long-click binding, which is why the description lists
    // two methods.
    view = finder.findRequiredView(source, R.id.weibo, "field 'mWeibo', method 'onClick', and method 'onLongClick'");
    target.mWeibo = finder.castView(view, R.id.weibo, "field 'mWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The long-click listener is not debounced, and its return value is the target's: returning
    // true keeps Android from also firing the click when the press is released.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_topic, "field 'mAddTopic' and method 'onClick'");
    target.mAddTopic = finder.castView(view, R.id.add_topic, "field 'mAddTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.input_container, "field 'mInputContainer'");
    target.mInputContainer = finder.castView(view, R.id.input_container, "field 'mInputContainer'");
    view = finder.findRequiredView(source, R.id.emoji_pan_layout, "field 'mEmojiPanLayout'");
    target.mEmojiPanLayout = finder.castView(view, R.id.emoji_pan_layout, "field 'mEmojiPanLayout'");
    view = finder.findRequiredView(source, R.id.keypad, "field 'mKeypad' and method 'onClick'");
    target.mKeypad = finder.castView(view, R.id.keypad, "field 'mKeypad'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.emoji, "field 'mEmoji' and method 'onClick'");
    target.mEmoji = finder.castView(view, R.id.emoji, "field 'mEmoji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.input_bar, "field 'mInputBar'");
    target.mInputBar = finder.castView(view, R.id.input_bar, "field 'mInputBar'");
    // close_tips has no field, so only its listener is attached and the local view reference is
    // simply overwritten by the next lookup.
    view = finder.findRequiredView(source, R.id.close_tips, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.help, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners stay on the views, and the fragment keeps no
   * references to its detached views.
   */
  @Override public void unbind(T target) {
    target.mTipsView = null;
    target.mEdit = null;
    target.mEditCount = null;
    target.mImages = null;
    target.mImageCount = null;
    target.mThumbnail = null;
    target.mImageLayout = null;
    target.mPositionLayout = null;
    target.mPositionText = null;
    target.mPositionDel = null;
    target.mWechat = null;
    target.mWeibo = null;
    target.mAddTopic = null;
    target.mInputContainer = null;
    target.mEmojiPanLayout = null;
    target.mKeypad = null;
    target.mEmoji = null;
    target.mInputBar = null;
  }
}
