/*
 * Lets the user edit their signature and submit it. The toolbar gets a back button and a save
 * button; save starts disabled and is enabled by the first edit. The initial text comes from the
 * "data" argument. saveUser sends the trimmed text in a profile update on the IO scheduler while a
 * blocking dialog is shown, and handles the reply on the fragment's handler. On success it keeps
 * the old account info in the returned user, stores that user, reports OK and finishes the
 * activity; otherwise it shows the server message or a network warning.
 */
package com.beltaza.app.ui.my.setting;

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
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.my.MyApi;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EditDescriptionFragment extends BaseFragment {


    @Bind(R.id.nick_edit)
    EditText mNickEdit;
    @Bind(R.id.delete)
    ImageView mDelete;
    /**
     * The save button added to the toolbar is created in onViewCreated and cleared in
     * onDestroyView.
     */
    private TextView mSubmit;
    @Override
    protected String getName() {
        return "修改签名";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        getActivity().setResult(Activity.RESULT_CANCELED);
        // Pan mode shifts the window to keep the focused field visible instead of resizing the
        // layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_edit_description, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);

        mSubmit = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_save, getToolBar(),
                false);
        ((Toolbar.LayoutParams) mSubmit.getLayoutParams()).gravity = Gravity.END;
        getToolBar().addView(mSubmit);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUser();
            }
        });

        // Save stays disabled until the text changes, so the unedited argument cannot be
        // resubmitted as is.
        mSubmit.setEnabled(false);

        // Arguments must be present here, because containsKey is called on getArguments() without
        // a null check.
        if (getArguments().containsKey("data")) {
            mNickEdit.setText(getArguments().getString("data"));
            // Places the cursor after the last character of the prefilled text.
            mNickEdit.setSelection(mNickEdit.getText().toString().length());
        }

        // The watcher is added after the initial setText, so prefilling does not enable save. Any
        // later change, even one that restores the original text, enables it.
        mNickEdit.addTextChangedListener(new TextWatcher() {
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

        UiUtils.renderEditText(mNickEdit, mDelete);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSubmit = null;
    }

    private void saveUser() {
        // The blocking dialog is shown before the request, and each callback below dismisses it.
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        // Only the fifth argument carries a value, the trimmed text; every other argument is null.
        Subscription subscription = Api.getMyApi()
                .updateDetailProfile(null, null, null,
                        null,
                        mNickEdit.getText().toString().trim(),
                        null,
                        null)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account account) {
                        // Only a successful response replaces the stored user. A failed one leaves
                        // the account unchanged and shows the server's message.
                        if (account.isSuccess()) {
                            AccountUser oldAccountUser = App.getAccountUser();
                            AccountUser accountUser = account.getData();
                            // The returned user takes over the previous account info object, so
                            // values kept there, such as the QR code string, stay available.
                            accountUser.setAccountInfo(oldAccountUser.getAccountInfo());
                            App.setUser(accountUser);
                            // OK replaces the cancelled result set in onCreate before the activity
                            // finishes.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            Toost.message(account.getMessage());
                        }
                        // The dialog is dismissed after both branches, so a failure message
                        // appears with the screen usable again.
                        dialog.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parsing errors are logged and shown as a generic network
                        // warning.
                        Ln.e(throwable);
                        Toost.networkWarning();
                        dialog.dismiss();
                    }
                });
        // Hands the subscription to the base fragment's addSubscription.
        addSubscription(subscription);
    }
}
