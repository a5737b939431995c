/*
 * Binds the views of a PostConsultationFragment's content to its fields and listeners. bind looks
 * up each required view by resource id in the source, casts it to the field's declared type and
 * stores it on the target. For the scroll view, the two share toggles, the keypad and emoji
 * toggles and the help button, it also installs a listener that forwards to the target's onTouch
 * or onClick. unbind clears the thirteen view fields; the listeners it installed stay on the
 * views.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.appbase.pan.EmojiPanLayout;
import com.beltaza.app.R;
import com.beltaza.app.ui.view.edittext.PostEditText;

public class PostConsultationFragment$$ViewBinder<T extends com.beltaza.app.ui.charging.panel.comment.PostConsultationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the fragment's content view exists, since every lookup is required and the
   * source must contain all fourteen ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // One local is reused for every lookup; each listener is attached to whatever it holds at that
    // moment, so each findRequiredView and its setOn…Listener call must stay together.
    View view;
    // The description string names the field and handler being bound and appears in the failure
    // raised when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.ScrollView, "field 'mScrollView' and method 'onTouch'");
    target.mScrollView = (NestedScrollView) finder.castView(view, R.id.ScrollView, "field 'mScrollView'");
    // The touch listener returns the fragment's own result, so whether the scroll view's event is
    // consumed is decided entirely by onTouch.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
    target.mEdit = (PostEditText) finder.castView(view, R.id.edit, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.edit_count, "field 'mEditCount'");
    target.mEditCount = (TextView) finder.castView(view, R.id.edit_count, "field 'mEditCount'");
    view = finder.findRequiredView(source, R.id.images, "field 'mImages'");
    target.mImages = (RecyclerView) finder.castView(view, R.id.images, "field 'mImages'");
    view = finder.findRequiredView(source, R.id.picture_count, "field 'mImageCount'");
    target.mImageCount = (TextView) finder.castView(view, R.id.picture_count, "field 'mImageCount'");
    view = finder.findRequiredView(source, R.id.image_layout, "field 'mImageLayout'");
    target.mImageLayout = (LinearLayout) finder.castView(view, R.id.image_layout, "field 'mImageLayout'");
    view = finder.findRequiredView(source, R.id.wechat, "field 'mWechat' and method 'onClick'");
    target.mWechat = (ImageView) finder.castView(view, R.id.wechat, "field 'mWechat'");
    // DebouncingOnClickListener drops a click that arrives before an earlier one has been handled,
    // so a double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.weibo, "field 'mWeibo' and method 'onClick'");
    target.mWeibo = (ImageView) finder.castView(view, R.id.weibo, "field 'mWeibo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.input_container, "field 'mInputContainer'");
    target.mInputContainer = (FrameLayout) finder.castView(view, R.id.input_container, "field 'mInputContainer'");
    view = finder.findRequiredView(source, R.id.emoji_pan_layout, "field 'mEmojiPanLayout'");
    target.mEmojiPanLayout = (EmojiPanLayout) finder.castView(view, R.id.emoji_pan_layout, "field 'mEmojiPanLayout'");
    view = finder.findRequiredView(source, R.id.keypad, "field 'mKeypad' and method 'onClick'");
    target.mKeypad = (ImageView) finder.castView(view, R.id.keypad, "field 'mKeypad'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.emoji, "field 'mEmoji' and method 'onClick'");
    target.mEmoji = (ImageView) finder.castView(view, R.id.emoji, "field 'mEmoji'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.input_bar, "field 'mInputBar'");
    target.mInputBar = (LinearLayout) finder.castView(view, R.id.input_bar, "field 'mInputBar'");
    // The help button has no field; only its click is bound, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.help, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * After unbind the fragment's view fields are null, so any fragment code that runs later must
   * not dereference them.
   */
  @Override
  public void unbind(T target) {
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
