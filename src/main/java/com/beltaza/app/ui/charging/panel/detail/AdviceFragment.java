/*
 * Shows a correction and complaint screen for one charging spot taken from the fragment arguments.
 * Four text rows open follow-up screens that receive the same spot. Five option views act as a
 * single-choice group whose tags give a classify code. The send button posts that code, the
 * trimmed advice text and the spot id through the advice API off the main thread behind a blocking
 * dialog. On success with a service user id, it opens a chat with that user. mIsSelect and
 * mClassify carry the choice from the option click to the submission, so an option must be picked
 * before sending.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.UserChatSession;
import com.beltaza.app.ui.my.message.chat.ChatFragment;
import com.beltaza.app.utils.Actions;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdviceFragment extends BaseFragment {

    /**
     * Arguments key for the Spot, reused as the key when forwarding the spot to each follow-up
     * screen.
     */
    public static final String NOTICE_SPOT = "notice_spot";

    /**
     * Read once in onCreate, then used both for forwarding and for its id in the submit request.
     */
    private Spot mSpot;

    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.advice)
    TextView mAdvice;

    /**
     * Set to true by the first option chosen by a logged-in user and never reset, so after that
     * send always goes through.
     */
    private boolean mIsSelect;
    /**
     * Stays -1 until an option is chosen, then holds the number parsed from that option's tag.
     */
    private int mClassify = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both steps run before super.onCreate. The fragment must be created with arguments
        // holding a Spot under NOTICE_SPOT.
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        mSpot = (Spot) getArguments().getSerializable(NOTICE_SPOT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getName() {
        return "充电点纠错/投诉";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_advice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens over the
        // advice field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getContentView().setFitsSystemWindows(true);
        // The top padding equals the toolbar height, so the content starts below the toolbar
        // rather than under it.
        getContentContainer().setPadding(0, getToolBarHeight(), 0, 0);
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Letting the scroll view take focus itself, and requesting focus on every touch, pulls
        // focus out of the advice text field when the user touches elsewhere. Returning false
        // leaves the touch to normal scrolling.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    @OnClick({R.id.plug_address_text, R.id.plug_parkarea_text, R.id.plug_open_contact_text, R.id.plug_payinfo_text,
            R.id.error_0, R.id.error_1, R.id.error_2, R.id.error_3, R.id.error_4, R.id.send})
    public void onClick(View view) {
        switch (view.getId()) {
            // Each of the four rows builds its own bundle carrying the spot under NOTICE_SPOT and
            // launches its screen.
            case R.id.plug_address_text: {
                Bundle bundle = new Bundle();
                bundle.putSerializable(NOTICE_SPOT, mSpot);
                Activities.startActivity(getActivity(), LocationRectifyFragment.class, bundle);
            }
            break;
            case R.id.plug_parkarea_text: {
                Bundle bundle = new Bundle();
                bundle.putSerializable(NOTICE_SPOT, mSpot);
                Activities.startActivity(getActivity(), ParkAreaFragment.class, bundle);
            }
            break;
            case R.id.plug_open_contact_text: {
                Bundle bundle = new Bundle();
                bundle.putSerializable(NOTICE_SPOT, mSpot);
                Activities.startActivity(getActivity(), ContactOpenFragment.class, bundle);
            }
            break;
            case R.id.plug_payinfo_text: {
                Bundle bundle = new Bundle();
                bundle.putSerializable(NOTICE_SPOT, mSpot);
                Activities.startActivity(getActivity(), PayInfoFragment.class, bundle);
            }
            break;
            case R.id.error_0:
            case R.id.error_1:
            case R.id.error_2:
            case R.id.error_3:
            case R.id.error_4: {
                // A logged-out user is sent to login and the choice is not recorded.
                if (!App.isLogin()) {
                    Actions.login(this);
                    return;
                }
                mIsSelect = true;
                // The send button gets a red border once any option is chosen.
                getContentView().findViewById(R.id.send).setBackgroundResource(R.drawable.bg_border_corners5_red);
                // Each option is selected only if it is the clicked view. Clicking error_2 selects
                // error_2 and deselects the other four, so exactly one stays selected.
                getContentView().findViewById(R.id.error_0).setSelected(view.getId() == R.id.error_0);
                getContentView().findViewById(R.id.error_1).setSelected(view.getId() == R.id.error_1);
                getContentView().findViewById(R.id.error_2).setSelected(view.getId() == R.id.error_2);
                getContentView().findViewById(R.id.error_3).setSelected(view.getId() == R.id.error_3);
                getContentView().findViewById(R.id.error_4).setSelected(view.getId() == R.id.error_4);
                // The tag of each option holds its classify code
                TextView textView = (TextView) view;
                // The tag must be non-null and parse as an integer, otherwise this throws. A tag
                // of "3" gives mClassify 3.
                mClassify = Integer.parseInt(textView.getTag().toString());
            }
            break;
            case R.id.send:
                submitToService();
                break;
        }
    }

    private void submitToService() {
        // Without a chosen option, a prompt is shown and nothing is sent.
        if (!mIsSelect) {
            Toost.message("请选择一项投诉信息");
            return;
        }
        // The trimmed text may be empty and is still sent.
        String content = mAdvice.getText().toString().trim();
        // The blocking dialog stays up until the success or error callback dismisses it.
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        // The request runs on the io scheduler and is retried by ApiUtils.timeoutRetry. Results
        // are delivered through the fragment's handler. Numbers become strings by concatenation,
        // so classify 3 is sent as "3".
        Subscription subscription = Api.getPlugAdviceApi()
                .getPlugAdvice("1", mClassify + "", content, mSpot.getId() + "")
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<PlugAdviceApi.PlugAdvice>() {
                    @Override
                    public void call(PlugAdviceApi.PlugAdvice plugAdvice) {
                        dialog.dismiss();
                        // A success reply with an empty service uid shows nothing and does not
                        // navigate.
                        if (plugAdvice.isSuccess()) {
                            String serviceUid = plugAdvice.getServiceUid();
                            if (!TextUtils.isEmpty(serviceUid)) {
                                Toost.message("提交成功\n我们会尽快处理");
                                Bundle bundle = new Bundle();
                                // The chat session only needs its target user, built from the
                                // returned service uid.
                                UserChatSession group = new UserChatSession();
                                AccountUser user = new AccountUser();
                                user.setId(serviceUid);
                                group.setTargetUser(user);
                                bundle.putSerializable("chatData", group);
                                Activities.startActivity(AdviceFragment.this, ChatFragment.class, bundle);
                            }
                        } else {
                            // On a non-success reply, the server's own message is shown.
                            Toost.message(plugAdvice.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached when the call fails after retries. The dialog is dismissed and a
                        // network-failure message is shown.
                        dialog.dismiss();
                        Toost.message("提交失败\n请检查网络连接是否正常");
                    }
                });
        // The subscription is handed to addSubscription so the base fragment keeps hold of it.
        addSubscription(subscription);
    }
}
