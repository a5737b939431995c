/*
 * Lets the user choose a login password and sends it to the server with the phone, verification
 * code and national code taken from the arguments. onCreate reads the arguments. onViewCreated
 * sets up the toolbar and enables the confirm button only while both fields have text. submit
 * checks the input locally, blocks the screen with a dialog and calls Api.getMyApi().setPassword.
 * On success it opens RegisteFinishFragment and finishes the activity. Pressing back shows a
 * prompt whose confirm action leaves the same way.
 */
package com.beltaza.app.ui.my.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.utils.Actions;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SetLoginPasswordFragment extends BaseFragment {

  @Bind(R.id.title)
  TextView mTitle;
  @Bind(R.id.set_password)
  EditText mSetPassword;
  @Bind(R.id.set_password_del)
  ImageView mSetPasswordDel;
  @Bind(R.id.set_password_again)
  EditText mSetPasswordAgain;
  @Bind(R.id.set_password_again_del)
  ImageView mSetPasswordAgainDel;
  @Bind(R.id.content)
  LinearLayout mContent;
  @Bind(R.id.sure)
  TextView mSure;
  @Bind(R.id.protocol)
  TextView mProtocol;
  private String phone, verifyCode, nationalcode;
  private int registerType;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    // With pan instead of resize, the layout is not resized when the keyboard opens, and the
    // keyboard starts hidden.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    // getArguments() must be non-null here. Missing keys give null strings, and registerType
    // defaults to 0.
    phone = getArguments().getString("phone");
    nationalcode = getArguments().getString("nationalCode");
    verifyCode = getArguments().getString("vcode");
    registerType = getArguments().getInt("registerType", 0);
  }

  @Override
  protected String getName() {
    return "设置登录密码";
  }

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.content_set_login_password, parent, false);
  }

  /**
   * Always returns true after showing the prompt. Leaving happens only through the prompt's
   * listener, which opens RegisteFinishFragment and finishes the activity.
   */
  @Override
  public boolean onBackPressed() {
    String tips;
    // registerType 1 picks the first tip; 0 or any other value picks the second.
    if (registerType == 1) {
      tips = "设置密码完成本次注册";
    } else {
      tips = "设置密码方便下次登录";
    }
    LoginDialogs.setPasswordNextBack(getActivity(), tips, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Activities.startActivity(SetLoginPasswordFragment.this, RegisteFinishFragment.class);
        getActivity().finish();
      }
    });
    return true;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    UiUtils.requestStatusBarLight(this, true);
    UiUtils.setCenterTitle(getActivity(), getToolBar(), "");
    getToolBarShadow().setVisibility(View.GONE);
    getToolBar().setNavigationIcon(R.drawable.ic_back_red);
    // Toolbar back goes through the activity's onBackPressed instead of finishing directly.
    getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });

    UiUtils.renderEditText(mSetPassword, mSetPasswordDel);
    UiUtils.renderEditText(mSetPasswordAgain, mSetPasswordAgainDel);


    // A change in either field reruns the check, which reads both fields directly instead of using
    // the emitted text. Only the first field is trimmed, so three spaces in the first keep the
    // button disabled, while three spaces in the second still count as text.
    RxTextView
        .textChanges(mSetPasswordAgain)
        .mergeWith(RxTextView.textChanges(mSetPassword))
        .subscribe(new Action1<CharSequence>() {
          @Override
          public void call(CharSequence charSequence) {
            String pass = mSetPasswordAgain.getText().toString();
            if (!TextUtils.isEmpty(pass) && !TextUtils.isEmpty(mSetPassword.getText().toString().trim())) {
              mSure.setEnabled(true);
            } else {
              mSure.setEnabled(false);
            }
          }
        });

    mProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
  }

  @OnClick({R.id.sure, R.id.protocol, R.id.bg_view})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.sure:
        submit();
        break;
      case R.id.protocol:
        Actions.goProtocol(getActivity());
        break;
      case R.id.bg_view:
        AndroidUtils.hideInputMethod(getContext(), mSetPassword);
        break;
    }
  }

  private void submit() {
    String pass = mSetPassword.getText().toString().trim();
    String passAgain = mSetPasswordAgain.getText().toString().trim();

    // Length is checked after trimming: "abc12" (5 characters) and any 17-character value are
    // rejected, while "abc123" (6 characters) passes.
    if (pass.length() < 6 || pass.length() > 16) {
      Toost.message(R.string.pass_length_tips);
      return;
    }

    // Both values are compared after trimming, so " abc123" and "abc123" match.
    if (!pass.equals(passAgain)) {
      Toost.message(R.string.error_diff_reset_password_tips);
      return;
    }

    // The block dialog stays up until one of the two callbacks dismisses it, and each callback
    // dismisses it first.
    final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
    // The request runs on the io scheduler and is retried under ApiUtils.timeoutRetry. Its result
    // is delivered through a PausedHandlerScheduler on the fragment's handler.
    Subscription subscription = Api.getMyApi()
        .setPassword(phone, pass, verifyCode, nationalcode)
        .subscribeOn(Schedulers.io())
        .retry(ApiUtils.timeoutRetry())
        .observeOn(PausedHandlerScheduler.from(getHandler()))
        .subscribe(new Action1<BaseModel>() {
          @Override
          public void call(BaseModel baseModel) {
            dialog.dismiss();
            // If the server rejects the request, its message is shown and the user stays on the
            // form to try again.
            if (baseModel.isSuccess()) {
              Toost.message("密码设置成功");
              Activities.startActivity(SetLoginPasswordFragment.this, RegisteFinishFragment.class);
              getActivity().finish();
            } else {
              Toost.message(baseModel.getMessage());
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            dialog.dismiss();
            Ln.e(throwable);
            Toost.networkWarning();
          }
        });

    addSubscription(subscription);
  }
}
