/*
 * Shows a one-field editor for a single profile value, chosen by the integer under "modifyType" in
 * the fragment arguments and prefilled from the "data" string. That type picks the toolbar title,
 * the tip shown for empty input and the updateDetailProfile argument that saveUser fills.
 * onViewCreated adds a save button to the toolbar. The button starts disabled and is enabled by
 * the first edit. Tapping it either shows a tip or calls saveUser, which blocks the screen with a
 * dialog and sends the request on the io scheduler. On success the returned user replaces the
 * app's user and the activity finishes with RESULT_OK.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.my.MyApi;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EditInfoFragment extends BaseFragment {

    /**
     * These are the values expected under "modifyType". Any other value, including the 0 that
     * getInt returns when the key is absent, falls to the default branches: those give a generic
     * title and tip, and saveUser dismisses its dialog and returns without sending anything.
     */
    public static final int MODIFY_PHONE = 1;
    public static final int MODIFY_WEIXIN = 2;
    public static final int MODIFY_WEIBO = 3;
    public static final int MODIFY_QQ = 4;

    @Bind(R.id.nick_edit)
    EditText mNickEdit;
    @Bind(R.id.delete)
    ImageView mDelete;
    /**
     * onCreate overwrites this from the arguments, so the initial value only holds until then.
     */
    private int mType = MODIFY_PHONE;
    /**
     * This is the prefilled value. When it is non-empty, the submit handler skips its empty-input
     * check.
     */
    private String mData = null;

    /**
     * This is the save button placed in the toolbar. The view binder does not handle it, so
     * onDestroyView clears it separately.
     */
    private TextView mSubmit;

    @Override
    protected String getName() {
        String title;
        // onViewCreated passes this title to setCenterTitle, so mType must already be read from
        // the arguments by then.
        switch (mType) {
            case MODIFY_PHONE:
                title = "修改挪车电话";
                break;
            case MODIFY_WEIXIN:
                title = "修改微信账号";
                break;
            case MODIFY_WEIBO:
                title = "修改微博账号";
                break;
            case MODIFY_QQ:
                title = "修改QQ账号";
                break;
            default:
                title = "修改资料";
                break;
        }
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // The fragment must be created with arguments; with a null Bundle this line fails before
        // any view exists.
        mType = getArguments().getInt("modifyType");
        mData = getArguments().getString("data");
        // ADJUST_RESIZE shrinks the window above the soft keyboard instead of panning it, so the
        // field stays in view while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_edit_nick, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        LayoutInflater layoutInflater = getLayoutInflater(savedInstanceState);
        // Inflating with the toolbar as parent but not attaching gives the view
        // Toolbar.LayoutParams, which the next line casts in order to set END gravity. That places
        // the button at the toolbar's trailing edge.
        mSubmit = (TextView) layoutInflater.inflate(R.layout.header_save, getToolBar(), false);
        ((Toolbar.LayoutParams) mSubmit.getLayoutParams()).gravity = Gravity.END;
        getToolBar().addView(mSubmit);

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving is blocked only when there was no prefilled value and the trimmed input
                // is blank. If a value was prefilled, clearing the field still reaches saveUser,
                // which then sends an empty string.
                if (TextUtils.isEmpty(mData) && mNickEdit.getText().toString().trim().equals("")) {
                    String tips;
                    switch (mType) {
                        case MODIFY_PHONE:
                            tips = "请填写挪车电话";
                            break;
                        case MODIFY_WEIXIN:
                            tips = "请填写微信账号";
                            break;
                        case MODIFY_WEIBO:
                            tips = "请填写微博账号";
                            break;
                        case MODIFY_QQ:
                            tips = "请填写QQ账号";
                            break;
                        default:
                            tips = "请填写资料";
                            break;
                    }
                    Toost.message(tips);
                } else {
                    saveUser();
                }
            }
        });
        // Prefilling happens before the TextWatcher below is attached, so this setText does not
        // enable the save button. A null mData leaves the field empty and puts the cursor at 0;
        // otherwise the cursor goes after the last character.
        mNickEdit.setText(mData);
        mNickEdit.setSelection(mNickEdit.getText().toString().length());

        if (mType == MODIFY_PHONE) {//挪车电话使用电话号码输入
            mNickEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        mNickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change enables saving, even one that empties the field or restores the
                // original text.
                mSubmit.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        UiUtils.renderEditText(mNickEdit, mDelete);
        // The button is disabled last, after the prefill and renderEditText, so it stays off until
        // the user edits the field.
        mSubmit.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSubmit = null;
    }

    private void saveUser() {
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        // observable stays null only on the default branch, which returns before it is used. The
        // phone branch builds and subscribes its own chain and returns early.
        Observable<MyApi.Account> observable = null;
        Subscription subscription;
        switch (mType) {
            case MODIFY_PHONE:
                // The phone value goes in the seventh argument of updateDetailProfile; the other
                // three types fill the second.
                subscription = Api.getMyApi()
                        .updateDetailProfile(null, null, null, null, null, null,
                                mNickEdit.getText().toString().trim())
                        .subscribeOn(Schedulers.io())
                        .observeOn(PausedHandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<MyApi.Account>() {
                            @Override
                            public void call(MyApi.Account response) {
                                if (response.isSuccess()) {
                                    // The current user's account info is copied onto the returned
                                    // user before it is stored, so that part survives the
                                    // replacement. The shared chain below stores the returned user
                                    // unchanged.
                                    AccountUser accountUser = App.getAccountUser();
                                    AccountUser user = response.getData();
                                    user.setAccountInfo(accountUser.getAccountInfo());
                                    App.setUser(user);
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                } else {
                                    Toost.message(response.getMessage());
                                }
                                // The blocking dialog is dismissed after both success and failure
                                // replies; the error handler also dismisses it before warning.
                                dialog.dismiss();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dialog.dismiss();
                                Toost.networkWarning();
                            }
                        });
                addSubscription(subscription);
                return;
            case MODIFY_WEIXIN:
                observable = Api.getMyApi()
                        .updateDetailProfile(null, mNickEdit.getText().toString().trim(), null, null, null, null, null);
                break;
            case MODIFY_WEIBO:
                observable = Api.getMyApi()
                        .updateDetailProfile(null, mNickEdit.getText().toString().trim(), null, null, null, null, null);
                break;
            case MODIFY_QQ:
                observable = Api.getMyApi()
                        .updateDetailProfile(null, mNickEdit.getText().toString().trim(), null, null, null, null, null);
                break;
            default:
                dialog.dismiss();
                return;
        }
        // The request runs on the io scheduler. Callbacks run on a scheduler built from the
        // fragment's handler, where they touch the activity and show messages.
        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account account) {
                        if (account.isSuccess()) {
                            App.setUser(account.getData());
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else if (!account.isExpire()) {
                            Toost.message(account.getMessage());
                        }
                        dialog.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Toost.networkWarning();
                    }
                });
        addSubscription(subscription);
    }
}
