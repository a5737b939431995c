/*
 * Nickname editor. The edit box is prefilled from the "data" argument with the cursor at its end,
 * and a save button is added to the toolbar that becomes enabled after the first edit. Tapping
 * save rejects blank input or calls saveUser. saveUser sends the trimmed nickname as the only
 * non-null field of the profile update on an io thread. On success it stores the returned user,
 * keeping the old account info, and finishes the activity with RESULT_OK.
 */
package com.beltaza.app.ui.my;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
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
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.bean.AccountUser;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EditNickFragment extends BaseFragment {

    @Bind(R.id.nick_edit)
    EditText mNick;
    @Bind(R.id.delete)
    ImageView mSearchDel;
    private TextView mSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Adjust-pan keeps the focused field visible above the keyboard without resizing the
        // layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_edit_nick, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolBar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        getToolBarShadow().setBackgroundColor(getResources().getColor(R.color.dividerX1));

        UiUtils.setCenterTitle(getActivity(), toolBar, getName());
        toolBar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Inflating with the toolbar as parent, without attaching, yields the Toolbar.LayoutParams
        // the next line casts to.
        mSubmit = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_save, getToolBar(), false);
        ((Toolbar.LayoutParams) mSubmit.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        getToolBar().addView(mSubmit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only blank input is rejected; nicknames have no length or character rule here.
                if (mNick.getText().toString().trim().equals("")) {
                    Toost.message("请填写昵称");
                } else {
                    saveUser();
                }
            }
        });
        mSubmit.setEnabled(false);
        // Requires arguments to be set on the fragment, since getArguments() is dereferenced
        // directly.
        mNick.setText(getArguments().getString("data"));
        // Places the cursor after the last character, for example after the fifth for "Alice".
        mNick.setSelection(mNick.getText().toString().length());
        // Added after setText, so prefilling does not fire onTextChanged and save stays disabled
        // until the user edits.
        mNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSubmit.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        UiUtils.renderEditText(mNick, mSearchDel);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSubmit = null;
    }

    /**
     * 保存用户资料
     */
    private boolean saveUser() {
        // The trimmed value is sent, so "  Bob " is saved as "Bob".
        String username = mNick.getText().toString().trim();
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        // username is the second argument; all other arguments are null.
        Subscription subscription = Api.getMyApi().updateDetailProfile(null,
                username,
                null,
                null,
                null,
                null, null)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account response) {
                        if (response.isSuccess()) {
                            //保留原有的账户信息
                            AccountUser accountUser = App.getAccountUser();
                            AccountUser user = response.getData();
                            // Carries the current user's account info over to the returned user
                            // before it replaces the stored one.
                            user.setAccountInfo(accountUser.getAccountInfo());
                            App.setUser(user);
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else
                            Toost.message(response.getMessage());
                        // Dismissed on both branches; a failure message leaves the screen open.
                        dialog.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a thrown error the blocking dialog closes and a generic network
                        // warning is shown instead of a server message.
                        dialog.dismiss();
                        Toost.networkWarning();
                    }
                });
        addSubscription(subscription);
        // Always true, regardless of how the request ends.
        return true;
    }

    @Override
    protected String getName() {
        return "修改昵称";
    }

}
