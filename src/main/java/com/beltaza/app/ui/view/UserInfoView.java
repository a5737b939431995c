/*
 * Header row showing a user's avatar, name, formatted time, brand icons and a send-message button.
 * The constructors inflate the layout, bind the annotated fields, and register the view itself as
 * click handler for three children. initViewHolder must be called with the fragment and user
 * before any send-message click, because opening a chat or the login screen needs both. An outside
 * listener set through setListener takes over every click routed to onClick.
 */
package com.beltaza.app.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.appbase.app.Activities;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.UserChatSession;
import com.beltaza.app.bean.UserFlag;
import com.beltaza.app.ui.my.message.chat.ChatFragment;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.ImageLoader;

import java.util.Date;
import java.util.List;

public class UserInfoView extends LinearLayout implements View.OnClickListener {

    /**
     * Bound fields are non-private because the binder assigns them directly.
     */
    @Bind(R.id.re_send)
    public TextView mReSend;

    @Bind(R.id.user_brand_layout)
    public LinearLayout mUserBrandLayout;

    @Bind(R.id.share)
    public ImageView mAction;

    @Bind(R.id.icon)
    ImageView mIcon;

    @Bind(R.id.certified)
    ImageView mCertified;

    @Bind(R.id.name)
    TextView mName;

    @Bind(R.id.name_layout)
    RelativeLayout mNameLayout;

    @Bind(R.id.send_message)
    ImageView mSendMessage;

    @Bind(R.id.comment_time)
    TextView mCommentTime;

    private Fragment mFragment;
    private AccountUser mUser;
    private View.OnClickListener listener;


    public static void setUserCertifyIcon(AccountUser user, ImageView mCertified) {
    }

    /**
     * Clears the container, then for each flag inflates an image row without attaching it, adds it
     * by hand and loads the flag icon into it.
     */
    public static void setUserCarIcon(List<UserFlag> userFlags, LinearLayout mUserCertifyIcon, Context context) {
        mUserCertifyIcon.removeAllViews();
        if (userFlags != null && userFlags.size() > 0) {
            int count = 0;
            // At most three brand icons are shown
            for (UserFlag userFlag : userFlags) {
                // The count is raised before the check, so the fourth flag stops the loop before
                // any of its views are made.
                count++;
                if (count == 4) {
                    break;
                }
                LinearLayout imagelayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_dynamic_user_brand_image, mUserCertifyIcon, false);
                ImageView imageView = (ImageView) imagelayout.findViewById(R.id.item_image);
                mUserCertifyIcon.addView(imagelayout);
                ImageLoader.load(imageView, 0, userFlag.getIcon());
            }
        }
    }

    public static void setUserCarIcon(AccountUser user, LinearLayout mUserCertifyIcon, Activity activity) {
        // A null user leaves the container and its visibility untouched; an empty or null flag
        // list hides it.
        if (user != null) {
            mUserCertifyIcon.removeAllViews();
            List<UserFlag> userFlag = user.getUserFlag();
            if (userFlag != null && userFlag.size() > 0) {
                mUserCertifyIcon.setVisibility(VISIBLE);
                setUserCarIcon(userFlag, mUserCertifyIcon, activity);
            } else {
                mUserCertifyIcon.setVisibility(GONE);
            }

        }
    }

    @Override
    public void onClick(View view) {
        // An outside listener receives the click and suppresses the built-in handling below.
        if (listener != null) {
            listener.onClick(view);
            return;
        }
        // Only send_message has built-in handling; icon and share clicks do nothing here unless
        // their listeners are replaced.
        switch (view.getId()) {
            case R.id.send_message:
                // A chat needs a logged-in account, so a logged-out user is sent to login through
                // the stored fragment.
                if (!App.isLogin()) {
                    Actions.login(mFragment);
                    return;
                }
                Bundle bundle = new Bundle();
                UserChatSession group = new UserChatSession();
                group.setTargetUser(mUser);
                // The chat screen receives the session under the chatData key, with the shown user
                // as its target.
                bundle.putSerializable("chatData", group);
                Activities.startActivity(mFragment, ChatFragment.class, bundle);
                break;
        }
    }


    public void initViewHolder(Fragment fragment, AccountUser user, boolean showSendMessage, long time) {
        mFragment = fragment;
        mUser = user;
        ImageLoader.loadAsCircle(mIcon, R.drawable.ic_head_default, user.getImage());
        mName.setText(user.getNickname());
        // The time is in seconds and Date takes milliseconds; for example, 90 becomes 90000 ms.
        mCommentTime.setText(Formatter.formatTime(new Date(time * 1000)));
        setUserCertifyIcon(user, mCertified);
        setUserCarIcon(user, mUserBrandLayout, fragment.getActivity());

        // The button shows only when asked for and the user is not the logged-in account. When
        // logged out it shows for anyone, so a tap leads to login.
        if (showSendMessage && (!App.isLogin() || !user.equals(App.getAccountUser()))) {
            mSendMessage.setVisibility(VISIBLE);
        } else {
            mSendMessage.setVisibility(GONE);
        }
    }

    public void setActionVisibility(int visibility) {
        mAction.setVisibility(visibility);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces this view as the share button's click handler, so onClick no longer sees those
     * clicks.
     */
    public void setMoreBtnClickListener(View.OnClickListener onClickListener) {
        mAction.setOnClickListener(onClickListener);
    }

    /**
     * Same replacement for the avatar's clicks.
     */
    public void setIconClickListenrt(OnClickListener onClickListener) {
        mIcon.setOnClickListener(onClickListener);
    }

    public interface IActionListener {
        void action(SocialModel user, int commentTye);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context) {
        this(context, null);
    }

    /**
     * Inflation must come before binding, since bind looks up the inflated children and fails on
     * any missing one.
     */
    private void initView() {
        inflate(getContext(), R.layout.common_user_info_layout, this);
        ButterKnife.bind(this);
        mSendMessage.setOnClickListener(this);
        mIcon.setOnClickListener(this);
        mAction.setOnClickListener(this);
    }

}
