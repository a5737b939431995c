/*
 * Wires SnsBindFragment to its inflated layout. bind looks up the three status TextViews by id and
 * stores them in the fragment's fields, then attaches one click listener to each of the three
 * platform rows. All three listeners forward to the fragment's single onClick, which tells the
 * rows apart by view id. unbind clears the stored TextView fields. findRequiredView fails on a
 * missing id, and its description string names the field or method in that failure.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class SnsBindFragment$$ViewBinder<T extends SnsBindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sns_bind_qq_status, "field 'mSnsBindQqStatus'");
    target.mSnsBindQqStatus = finder.castView(view, R.id.sns_bind_qq_status, "field 'mSnsBindQqStatus'");
    view = finder.findRequiredView(source, R.id.sns_bind_wechat_status, "field 'mSnsBindWechatStatus'");
    target.mSnsBindWechatStatus = finder.castView(view, R.id.sns_bind_wechat_status, "field 'mSnsBindWechatStatus'");
    view = finder.findRequiredView(source, R.id.sns_bind_weibo_status, "field 'mSnsBindWeiboStatus'");
    target.mSnsBindWeiboStatus = finder.castView(view, R.id.sns_bind_weibo_status, "field 'mSnsBindWeiboStatus'");
    view = finder.findRequiredView(source, R.id.sns_bind_qq, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a quick
    // double tap does not start two bind flows for the same row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sns_bind_wechat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sns_bind_weibo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind, code that reaches these fields gets null rather than a view from a layout that
    // is gone.
    target.mSnsBindQqStatus = null;
    target.mSnsBindWechatStatus = null;
    target.mSnsBindWeiboStatus = null;
  }
}
