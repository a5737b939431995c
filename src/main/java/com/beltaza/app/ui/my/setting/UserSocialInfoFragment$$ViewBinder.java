/*
 * Connects UserSocialInfoFragment to its inflated layout. bind looks up four text views by id and
 * stores them in the fragment's fields. It then attaches a click listener to each of four layout
 * rows, and every listener forwards the clicked view to the fragment's single onClick method.
 * unbind clears only the four text fields.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class UserSocialInfoFragment$$ViewBinder<T extends com.beltaza.app.ui.my.setting.UserSocialInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws instead of returning null when the id is absent from source,
   * and the quoted field or method description goes into the message. A layout missing any of the
   * eight ids therefore fails here, at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_weixin_text, "field 'mUserWeixinText'");
    target.mUserWeixinText = (TextView) finder.castView(view, R.id.user_weixin_text, "field 'mUserWeixinText'");
    view = finder.findRequiredView(source, R.id.user_weibo_text, "field 'mUserWeiboText'");
    target.mUserWeiboText = (TextView) finder.castView(view, R.id.user_weibo_text, "field 'mUserWeiboText'");
    view = finder.findRequiredView(source, R.id.user_qq_text, "field 'mUserQqText'");
    target.mUserQqText = (TextView) finder.castView(view, R.id.user_qq_text, "field 'mUserQqText'");
    view = finder.findRequiredView(source, R.id.who_can_see_text, "field 'mWhoCanSeeText'");
    target.mWhoCanSeeText = (TextView) finder.castView(view, R.id.who_can_see_text, "field 'mWhoCanSeeText'");
    view = finder.findRequiredView(source, R.id.user_weixin_layout, "method 'onClick'");
    // Butter Knife's DebouncingOnClickListener drops clicks that arrive before the main thread has
    // run the re-enable it posts after a click, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_weibo_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_qq_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.who_can_see_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The click listeners stay on the views; only the text-view references are released.
   */
  @Override public void unbind(T target) {
    target.mUserWeixinText = null;
    target.mUserWeiboText = null;
    target.mUserQqText = null;
    target.mWhoCanSeeText = null;
  }
}
