/*
 * Screen where the user sets a charger number. onViewCreated limits the keys the edit box accepts
 * and adds a save button to the toolbar that stays disabled until the text first changes. Tapping
 * save checks the trimmed text against a pattern of one letter followed by 1 to 15 word
 * characters, and a valid value opens a confirmation dialog. The dialog's positive button calls
 * saveUser, which sends only this field to the profile update on an io thread. On success it
 * stores the returned user and finishes the activity with RESULT_OK.
 */
package com.beltaza.app.ui.my;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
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
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.bean.AccountUser;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.regex.Pattern;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EditChargerNumberFragment extends BaseFragment {

    @Bind(R.id.charger_number_edit)
    EditText mChargerNumberEdit;
    @Bind(R.id.delete)
    ImageView mSearchDel;
    /**
     * Built in onViewCreated and cleared in onDestroyView; textWatch enables it on every edit.
     */
    private TextView mSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Adjust-pan moves the window so the focused field stays visible when the keyboard opens,
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_edit_charger_number, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolBar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        getToolBarShadow().setBackgroundColor(getResources().getColor(R.color.dividerX1));

        UiUtils.setCenterTitle(getActivity(), toolBar, getName());
        toolBar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        // The toolbar's back arrow acts like the system back key.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        //限制充电号可输入的字符
        mChargerNumberEdit.setKeyListener(new NumberKeyListener() {
            // Accepted characters are ASCII letters, digits, underscore and apostrophe;
            // NumberKeyListener drops any other typed or pasted character.
            char[] retChars = "qwertyuioplkjhgfdsazxcvbnm'_QWERTYUIOPLKJHGFDSAZXCVBNM0123456789".toCharArray();

            @Override
            public int getInputType() {
                // Reporting a text input type makes the soft keyboard offer letters rather than a
                // numeric pad.
                return android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            }

            @Override
            protected char[] getAcceptedChars() {
                return retChars;
            }
        });
        mChargerNumberEdit.addTextChangedListener(textWatch);
        UiUtils.renderEditText(mChargerNumberEdit, mSearchDel);

        // Inflating with the toolbar as parent, without attaching, gives the view
        // Toolbar.LayoutParams, which is what lets the cast on the next line succeed.
        mSubmit = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_save, getToolBar(), false);
        ((Toolbar.LayoutParams) mSubmit.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        getToolBar().addView(mSubmit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only input shows the format hint without running the
                // pattern.
                if (mChargerNumberEdit.getText().toString().trim().equals("")) {
                    Toost.message("充电号由2~16个字母,数字,下划线组成(必须字母开头)");
                } else {
                    /**字母开头, 共2~16个字母,数字,下划线*/
                    Pattern pattern = Pattern.compile("^[a-zA-Z]\\w{1,15}$");
                    // One ASCII letter, then 1 to 15 of [a-zA-Z0-9_], so 2 to 16 characters in
                    // all. For example, "a" fails on length, "a_1" passes, and "1ab" fails on its
                    // first character.
                    boolean tag = pattern.matcher(mChargerNumberEdit.getText().toString().trim()).matches();
                    if (!tag) {
                        Toost.message("充电号由2~16个字母,数字,下划线组成(必须字母开头)");
                    } else {
                        // The dialog shows the untrimmed text, while saveUser trims before
                        // sending, so "ab " is confirmed with its trailing space and saved as
                        // "ab".
                        chargerNumberDialog(getActivity(), mChargerNumberEdit.getText().toString());
                    }
                }
            }
        });
        // Starts disabled; textWatch enables it on the first edit, and nothing here disables it
        // again.
        mSubmit.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released together with the view, so the fragment keeps no reference to the destroyed
        // toolbar button.
        mSubmit = null;
    }

    /**
     * 保存用户资料
     */
    private boolean saveUser() {
        // The trimmed id goes in as the sixth of seven arguments to updateDetailProfile; every
        // other argument is null.
        String eid = mChargerNumberEdit.getText().toString().trim();
        // The blocking dialog stays up until one of the two callbacks below dismisses it.
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        // The request runs on the io scheduler and is retried as ApiUtils.timeoutRetry allows.
        // Results are delivered on the fragment's handler through PausedHandlerScheduler.
        Subscription subscription = Api.getMyApi().updateDetailProfile(null, null, null, null, null, eid, null)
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
                            // The returned user replaces the stored one, but the account info is
                            // copied over from the current App user so it is kept.
                            user.setAccountInfo(accountUser.getAccountInfo());
                            App.setUser(user);
                            // RESULT_OK tells the calling activity that the profile changed,
                            // before this screen closes.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else
                            Toost.message(response.getMessage());
                        // Dismissed on both branches; on failure the screen stays open so the user
                        // can try again.
                        dialog.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Toost.networkWarning();
                    }
                });
        // Registered with the fragment through BaseFragment's addSubscription.
        addSubscription(subscription);
        // Always returns true, whatever the request later does.
        return true;
    }

    private DialogPlus chargerNumberDialog(Activity activity, String chargerNumber) {
        // The message warns that the charger number can be changed only once, and repeats the
        // value for confirmation.
        CenterDialog centerDialog = new CenterDialog.Builder(activity)
                .footer()
                .noncancelable()
                .build()
                .setContent("充电号仅能修改一次, 请确认: " + chargerNumber)
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // saveUser opens its own blocking dialog, so this confirmation is closed
                        // right after the request starts.
                        saveUser();
                        dialog.dismiss();
                    }
                });
        centerDialog.getDialog().show();
        return centerDialog.getDialog();
    }

    @Override
    protected String getName() {
        return "设置充电号";
    }

    /**
     * Any insertion or deletion enables save, even one that returns the text to its earlier value.
     */
    TextWatcher textWatch = new TextWatcher() {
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
    };
}
