/*
 * Shows a bottom dialog of login routes and passes each choice back to the given LoginFragment.
 * Every button, including cancel, dismisses the dialog first. Phone and chargerlink then open a
 * fragment for a result with LoginFragment.REQUEST_CODE_REGISTE, while wechat, qq and weibo call
 * the matching login method on the fragment. mAccountType can hide one social button before the
 * dialog is shown.
 */
package com.beltaza.app.ui.my.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.dialog.BottomDialog;
import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;

public class SelectLoginDialog {


  public static void create(final LoginFragment fragment, int mAccountType) {
    BottomDialog bottomDialog = new BottomDialog.Builder(fragment.getActivity())
        .footer(R.layout.dialog_bottom_footer)
        .content(R.layout.dialog_content_select_login)
        .build();

    final DialogPlus dialog = bottomDialog.getDialog();
    TextView phone = ((TextView) dialog.findViewById(R.id.phone));
    TextView wechat = ((TextView) dialog.findViewById(R.id.wechat));
    TextView qq = ((TextView) dialog.findViewById(R.id.qq));
    TextView weibo = ((TextView) dialog.findViewById(R.id.weibo));
    TextView chargerlink = ((TextView) dialog.findViewById(R.id.charerlink));

    // Only 31, 32 and 33 hide a button: qq, wechat and weibo respectively. Any other value leaves
    // all five options visible.
    switch (mAccountType) {
      case 31:
        qq.setVisibility(View.GONE);
        break;
      case 32:
        wechat.setVisibility(View.GONE);
        break;
      case 33:
        weibo.setVisibility(View.GONE);
        break;
    }
    phone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        Bundle bundle=new Bundle();
        // The phone route puts registerType 0 in a bundle, while the chargerlink route passes no
        // bundle at all.
        bundle.putInt("registerType",0);
        Activities.startActivity(fragment, RegisteFragment.class,bundle, LoginFragment.REQUEST_CODE_REGISTE);
      }
    });

    chargerlink.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        Activities.startActivity(fragment, ChargerlinkLoginFragment.class, LoginFragment.REQUEST_CODE_REGISTE);
      }
    });
    wechat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        fragment.wechatLogin();
      }
    });

    qq.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        fragment.tencentLogin();
      }
    });

    weibo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        fragment.weiboLogin();
      }
    });

    View cancel = dialog.findViewById(R.id.cancel);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    bottomDialog.show();
  }
}
