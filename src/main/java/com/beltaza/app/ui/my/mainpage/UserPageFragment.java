/*
 * Shows a user's profile page, either the logged-in user's own or another user's, with a
 * collapsing header, counts, follow and message buttons and a child fragment with the user's
 * posts. The static starters put a serialised AccountUser under "user" in the arguments; onCreate
 * reads it and works out mIsMe, which decides which header controls appear. onViewCreated wires
 * the collapsing toolbar and block menu, draws the header from the user it was given, then calls
 * loadUserInfo, which fetches the user again by id and redraws. Follow and unfollow calls change
 * mUser locally and post an event, and mUser is handed back to the calling activity as its result
 * when the page stops or closes.
 */
package com.beltaza.app.ui.my.mainpage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.bean.UserChatSession;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.topic.FollowedTopicFragment;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.followandfans.MyFriendsFragment;
import com.beltaza.app.ui.my.message.chat.ChatFragment;
import com.beltaza.app.ui.my.setting.UserBaseInfoFragment;
import com.beltaza.app.ui.other.PhotoFragment;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.utils.Actions;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserPageFragment extends BaseFragment {

    /**
     * Request code for the edit screen and the follow and fan lists; onActivityResult reloads the
     * user for it only on the user's own page.
     */
    public static final int REQUEST_CODE_USERINFO = 13;
    /**
     * Request code for the login screen; an OK result reloads the user whatever mIsMe is.
     */
    public static final int REQUEST_LOGIN = 20;
    /**
     * True when the page shows the logged-in user; it selects the edit button over follow and
     * message, and loadUserInfo can set it true after a fetch.
     */
    private boolean mIsMe;
    private AccountUser mUser = null;
    private String mTime = "0";
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.progressBar_layout)
    View progressBarLayout;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @Bind(R.id.bar_layout)
    AppBarLayout mBarLayout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.bg)
    ImageView mBg;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.user_brand_layout)
    LinearLayout mUserBrandLayout;
    @Bind(R.id.user_layout)
    LinearLayout mUserLayout;
    @Bind(R.id.follow_layout)
    LinearLayout mFollowLayout;
    @Bind(R.id.topic_num)
    TextView mTopicNum;
    @Bind(R.id.topic_layout)
    View mTopicLayout;
    @Bind(R.id.focus_num)
    TextView mFocusNum;
    @Bind(R.id.focus_layout)
    View mFocusLayout;
    @Bind(R.id.fans_num)
    TextView mFansNum;
    @Bind(R.id.fans_layout)
    View mFansLayout;
    @Bind(R.id.user_header_layout)
    RelativeLayout mUserHeaderLayout;
    @Bind(R.id.scrollable_layout)
    CoordinatorLayout mScrollableLayout;
    @Bind(R.id.follow)
    ImageView mFollow;
    @Bind(R.id.message)
    TextView mMessage;
    @Bind(R.id.edit)
    TextView mEdit;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitleView;
    @Bind(R.id.action)
    ImageView mRightView;

    /**
     * Chat share payload, present only when the page was started with "chatShareData"; when set,
     * opening a chat from here also closes this page.
     */
    private UserChatMessage.Media shareData;
    /**
     * 用户页
     */
    public static void startUserFragment(Activity mActivity, AccountUser user) {
        // The user goes into the arguments under "user", the key onCreate reads back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        Activities.startActivity(mActivity, UserPageFragment.class, bundle);
    }

    /**
     * Same as the Activity variant but started from a fragment.
     */
    public static void startUserFragment(Fragment fragment, AccountUser user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        Activities.startActivity(fragment, UserPageFragment.class, bundle);
    }

    /**
     * 用户页
     */
    public static void startUserFragment(Fragment fragment, AccountUser user, int requestCode) {
        // The request code lets the calling fragment receive the result that onStop and setResult
        // set, which carries the updated user.
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        Activities.startActivity(fragment, UserPageFragment.class, bundle,
                requestCode);
    }

    /**
     * 用户页
     */
    public static void startUserFragment(BaseFragment fragment, AccountUser user, UserChatMessage.Media shareData) {
        // Without share data the page is started from the hosting activity with no request code;
        // with it, the page is started for a result with request code 124 and the payload travels
        // under "chatShareData".
        if (shareData == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", user);
            Activities.startActivity(fragment.getActivity(), UserPageFragment.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", user);
            bundle.putSerializable("chatShareData", shareData);
            Activities.startActivity(fragment, UserPageFragment.class, bundle, 124);
        }
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent,
                                       Bundle savedInstanceState) {
        // Inflated without attaching, since the base fragment places the returned view in its own
        // container.
        return inflater.inflate(R.layout.content_user_page, parent, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so mUser and mIsMe are set before any base
        // class setup runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUser = (AccountUser) bundle.getSerializable("user");
            if (bundle.containsKey("chatShareData")) {
                shareData = (UserChatMessage.Media) bundle.getSerializable("chatShareData");
            }
        }
        // No user in the arguments means the page shows the stored account user, so it is treated
        // as the user's own page.
        if (mUser == null) {
            mUser = App.getAccountUser();
            mIsMe = true;
        } else {
            // For a passed user, ownership comes from AccountUser.equals against the stored
            // account user.
            mIsMe = mUser.equals(App.getAccountUser());
        }
        // Logged out always forces mIsMe false, so owner controls never show without a login even
        // on the fallback path above.
        if (!App.isLogin()) {
            mIsMe = false;
        }
        super.onCreate(savedInstanceState);
        //沉浸式相关
        requestHasStatusBar();

        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        //加载base页面
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        UserDynamicFragment fragment = UserDynamicFragment.newInstance(mUser);
        ft.replace(R.id.container, fragment);
        ft.commit();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header draws under a transparent status bar, so the base toolbar is hidden and the
        // layout's own toolbar takes over.
        requestHeadBarOverlay(true);
        getStatusBar().setBackgroundColor(Color.TRANSPARENT);
        //隐藏原toolbar
        getToolBarContainer().setVisibility(View.GONE);
        //根据滑动状态切换标题
        mTitleView.setVisibility(View.GONE);
        // The title stays hidden until the header is half collapsed; an empty or null nickname
        // shows as an empty title.
        mTitleView.setText((TextUtils.isEmpty(mUser.getNickname())) ? "" : mUser.getNickname());
        //设置toolbar和statubar
        ((ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams()).setMargins(0, getStatusBarHeight(), 0, 0);
        // Back goes through setResult, which also finishes the activity, so the caller gets the
        // current mUser.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult();
            }
        });
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is given the current block state so it can offer the matching action;
                // the request is only made after an item is chosen.
                AddToBlackDialog.create(UserPageFragment.this, mUser.getDetailInfo().isBlockListUser(), new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        if (App.isLogin()) {
                            final DialogPlus mofaDialog = BlockDialog.create(getActivity())
                                    .show()
                                    .dialog();
                            // Sends 0 when the user is already blocked and 1 otherwise, so each
                            // call toggles the block. The request runs on the io scheduler, is
                            // retried by timeoutRetry, and its result is delivered on the
                            // fragment's handler.
                            Subscription subscription = Api.getMyApi().block(mUser.getId(), mUser.getDetailInfo().isBlockListUser() ? 0 : 1).subscribeOn(Schedulers
                                    .io()).retry
                                    (ApiUtils.timeoutRetry()).observeOn(PausedHandlerScheduler.from(getHandler())).subscribe(new Action1<BaseModel>() {
                                @Override
                                public void call(BaseModel response) {
                                    mofaDialog.dismiss();
                                    if (response.isSuccess()) {
                                        getActivity().setResult(Activity.RESULT_OK);
                                        // The local flag is flipped only on success, so the next
                                        // dialog offers the opposite action; on failure the server
                                        // message is shown and the state is left alone.
                                        mUser.getDetailInfo().setBlockListUser(!mUser.getDetailInfo().isBlockListUser());
                                    } else {
                                        Toost.message(response.getMessage());
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    mofaDialog.dismiss();
                                    Toost.networkWarning();
                                    Ln.e(throwable);
                                }
                            });
                            // Stored with the fragment's other subscriptions like every request
                            // here.
                            addSubscription(subscription);
                        } else {
                            // Without a login the login screen opens; its OK result reaches
                            // onActivityResult, which reloads the user.
                            com.beltaza.app.utils.Actions.login(UserPageFragment.this, REQUEST_LOGIN);
                        }
                    }
                });
            }
        });
        mBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 with the header fully open and grows more negative as it
                // collapses. With a header 600 px tall the collapsed style applies from an offset
                // of -300 down, and above that the transparent style returns.
                if (verticalOffset <= -mUserHeaderLayout.getHeight() / 2) {
                    mTitleView.setVisibility(View.VISIBLE);
                    // Once collapsed the bar turns white, so the status bar icons, back arrow and
                    // more icon switch to dark versions and the title becomes visible.
                    getStatusBar().setBackgroundColor(Color.WHITE);
                    UiUtils.requestStatusBarLight(UserPageFragment.this, true);
                    mBack.setImageResource(R.drawable.ic_toolbar_back_black);
                    mRightView.setImageResource(R.drawable.ic_more_user);
                } else {
                    // The expanded state restores the transparent bar with light icons over the
                    // blurred background.
                    getStatusBar().setBackgroundColor(Color.TRANSPARENT);
                    UiUtils.requestStatusBarLight(UserPageFragment.this, false);
                    mTitleView.setVisibility(View.GONE);
                    mBack.setImageResource(R.drawable.ic_toolbar_back_white);
                    mRightView.setImageResource(R.drawable.ic_home_more);
                }
            }
        });
        // The button stays INVISIBLE, keeping its space, until loadUserInfo succeeds.
        // initRightView then shows it when the page is not the user's own.
        mRightView.setVisibility(View.INVISIBLE);
        // The header is drawn from the user passed in first, so the page is filled while
        // loadUserInfo fetches fresh data.
        setUserHeaderInfo();
        loadUserInfo();
    }

    @Override
    public void onStop() {
        // Puts the current mUser, with any follow or block change, into the activity result each
        // time the page stops.
        Intent intent = new Intent();
        intent.putExtra("user", mUser);
        getActivity().setResult(Activity.RESULT_OK, intent);
        super.onStop();
    }

    @Override
    public boolean onBackPressed() {
        setResult();
        return super.onBackPressed();
    }

    /**
     * Returns mUser under "user" with RESULT_OK and closes the hosting activity; it is shared by
     * the back button and the system back key.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("user", mUser);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @OnClick({R.id.message, R.id.follow, R.id.edit, R.id.icon, R.id.topic_layout, R.id.focus_layout, R.id.fans_layout})
    public void onClick(View view) {
        // One handler serves all seven clickable views bound by the view binder; the view id picks
        // the action.
        switch (view.getId()) {
            case R.id.icon:
                // Opens the photo viewer with a one-item list holding the avatar URL, starting at
                // position 0 in portrait mode.
                Bundle intent = new Bundle();
                ArrayList<String> urls = new ArrayList<>();
                urls.add(mUser.getImage());
                intent.putStringArrayList("urls", urls);
                intent.putInt("position", 0);
                intent.putBoolean("isPortrait", true);
                Activities.startActivity(this, PhotoFragment.class, intent);
                break;
            case R.id.edit:
                if (App.isLogin()) {
                    // Started with REQUEST_CODE_USERINFO, so an OK result from editing reloads the
                    // user, since the edit button only shows when mIsMe is true.
                    Activities.startActivity(this, UserBaseInfoFragment.class, new Bundle(), REQUEST_CODE_USERINFO);
                } else {
                    com.beltaza.app.utils.Actions.login(this, REQUEST_LOGIN);
                }
                break;
            case R.id.message:
                Analysis.onEvent(getActivity(), "私信-用户详情页");
                if (App.isLogin()) {
                    Bundle bundle = new Bundle();
                    // Any share payload is forwarded to the chat, and the target user is wrapped
                    // in a new UserChatSession.
                    if (shareData != null) {
                        bundle.putSerializable("chatShareData", shareData);
                    }
                    UserChatSession userChatSession = new UserChatSession();
                    userChatSession.setTargetUser(mUser);
                    bundle.putSerializable("chatData", userChatSession);
                    Activities.startActivity(this, ChatFragment.class, bundle);
                    // In the share flow this page closes with RESULT_OK right after the chat
                    // opens, so the user lands in the chat.
                    if (shareData != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                } else {
                    Actions.login(this, REQUEST_LOGIN);
                }
                break;
            case R.id.follow:
                if (App.isLogin()) {
                    // getIsFollow() == 1 means the user is already followed, so a tap unfollows;
                    // any other value follows.
                    if (mUser.getIsFollow() == 1) {
                        cancelFollow();
                    } else {
                        Analysis.onEvent(getActivity(), "关注-用户详情页");
                        addFollow();
                    }
                } else {
                    Actions.login(this, REQUEST_LOGIN);
                }
                break;
            case R.id.topic_layout:
                if (App.isLogin()) {
                    Analysis.onEvent(getActivity(), "话题数-用户详情页");
                    Bundle bundle1 = new Bundle();
                    // The topic list is keyed by the viewed user's id under "data".
                    bundle1.putString("data", mUser.getId());
                    Activities.startActivity(this, FollowedTopicFragment.class, bundle1);
                } else {
                    com.beltaza.app.utils.Actions.login(this, REQUEST_LOGIN);
                }
                break;
            case R.id.focus_layout:
                if (App.isLogin()) {
                    Analysis.onEvent(getActivity(), "关注数-用户详情页");
                    Bundle bundle2 = new Bundle();
                    // fragmentType 1 here and 2 in the fans case below pick which list
                    // MyFriendsFragment shows for the same user.
                    bundle2.putInt("fragmentType", 1);
                    bundle2.putSerializable("user", mUser);
                    Activities.startActivity(this, MyFriendsFragment.class, bundle2, REQUEST_CODE_USERINFO);
                } else {
                    com.beltaza.app.utils.Actions.login(this, REQUEST_LOGIN);
                }
                break;
            case R.id.fans_layout:
                if (App.isLogin()) {
                    Analysis.onEvent(getActivity(), "粉丝数-用户详情页");
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("fragmentType", 2);
                    bundle3.putSerializable("user", mUser);
                    Activities.startActivity(this, MyFriendsFragment.class, bundle3, REQUEST_CODE_USERINFO);
                } else {
                    com.beltaza.app.utils.Actions.login(this, REQUEST_LOGIN);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login always reloads, since follow state and ownership may have changed;
        // other results reload only on the user's own page.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            loadUserInfo();
        } else if (mIsMe && resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_USERINFO) {
            loadUserInfo();
        }
    }

    /**
     * Follows the viewed user. doOnSubscribe sits below the io subscribeOn, so its UI changes run
     * on the fragment's handler, hiding and disabling the follow button and showing the spinner
     * while the request runs.
     */
    private void addFollow() {
        Subscription subscription = Api.getCommunityApi().action(mUser.getId(), 1, SocialActionType.FOLLOW).subscribeOn(Schedulers.io()).retry
                (ApiUtils
                        .timeoutRetry()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                mFollow.setEnabled(false);
                mFollow.setVisibility(View.INVISIBLE);
                progressBarLayout.setVisibility(View.VISIBLE);
            }
        }).subscribeOn(PausedHandlerScheduler.from(getHandler())).observeOn(PausedHandlerScheduler.from(getHandler())).subscribe
                (new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        // The button is restored on success and failure alike; only the selected
                        // state and counts depend on the result.
                        mFollow.setEnabled(true);
                        mFollow.setVisibility(View.VISIBLE);
                        progressBarLayout.setVisibility(View.GONE);
                        if (baseModel.isSuccess()) {
                            mUser.setIsFollow(1);
                            // The fan count is raised locally, e.g. 41 becomes 42, without
                            // refetching; a later setUserHeaderInfo shows it.
                            mUser.getDetailInfo().setFansNums(mUser.getDetailInfo().getFansNums() + 1);
                            // The event carries the updated mUser so other screens can update
                            // their follow state.
                            EventBus.bus().post(new NotifyType(NotifyType.TYPE_FOLLOW_STATUS_UPDATE, mUser));
                            mFollow.setSelected(true);
                        } else {
                            // On a failed response the button stays unselected, matching the
                            // unchanged not-followed state, and the server message is shown.
                            mFollow.setSelected(false);
                            Toost.message(baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network error restores the button in its not-followed look.
                        Toost.networkWarning();
                        mFollow.setEnabled(true);
                        mFollow.setSelected(false);
                        mFollow.setVisibility(View.VISIBLE);
                        progressBarLayout.setVisibility(View.GONE);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Mirror of addFollow for unfollowing: the same spinner handling, but on failure the button
     * returns to its selected, followed look.
     */
    private void cancelFollow() {
        Subscription subscription = Api.getCommunityApi().action(mUser.getId(), 1, SocialActionType.UNFOLLOW).subscribeOn(Schedulers.io()).retry
                (ApiUtils
                        .timeoutRetry()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                mFollow.setEnabled(false);
                mFollow.setVisibility(View.INVISIBLE);
                progressBarLayout.setVisibility(View.VISIBLE);
            }
        }).subscribeOn(PausedHandlerScheduler.from(getHandler())).observeOn(PausedHandlerScheduler.from(getHandler())).subscribe
                (new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        mFollow.setEnabled(true);
                        mFollow.setVisibility(View.VISIBLE);
                        progressBarLayout.setVisibility(View.GONE);
                        if (baseModel.isSuccess()) {
                            mUser.setIsFollow(0);
                            // The fan count drops locally, e.g. 42 becomes 41, and the follow flag
                            // is cleared to 0.
                            mUser.getDetailInfo().setFansNums(mUser.getDetailInfo().getFansNums() - 1);
                            mFollow.setSelected(false);
                            EventBus.bus().post(new NotifyType(NotifyType.TYPE_FOLLOW_STATUS_UPDATE, mUser));
                        } else {
                            mFollow.setSelected(true);
                            Toost.message(baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toost.networkWarning();
                        mFollow.setEnabled(true);
                        mFollow.setSelected(true);
                        mFollow.setVisibility(View.VISIBLE);
                        progressBarLayout.setVisibility(View.GONE);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Fetches the user by id and, on success, replaces mUser with the server's copy and redraws
     * the header and the more button. The spinner in place of the follow button shows only for
     * other users, since the own page hides that button.
     */
    public void loadUserInfo() {
        Subscription subScription = Api.getMyApi().getInfo(mUser.getId()).subscribeOn(Schedulers.io()).retry(ApiUtils
                .timeoutRetry()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (!mIsMe) {
                    mFollow.setVisibility(View.INVISIBLE);
                    progressBarLayout.setVisibility(View.VISIBLE);
                }
            }
        }).subscribeOn(PausedHandlerScheduler.from(getHandler())).observeOn(PausedHandlerScheduler.from(getHandler())).subscribe
                (new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account userInfo) {
                        if (userInfo.isSuccess()) {
                            mUser = userInfo.getData();
                            // When the fetched user is the logged-in one, the stored accountInfo
                            // is copied onto it before it replaces the stored user, and the page
                            // switches to owner mode.
                            if (App.isLogin() && App.getAccountUser().equals(mUser)) {
                                AccountUser temp = App.getAccountUser();
                                if (temp != null) {
                                    mUser.setAccountInfo(temp.getAccountInfo());
                                }
                                App.setUser(mUser);
                                mIsMe = true;
                            }
                            // Redraws with the new data and mIsMe, so a login that turns out to be
                            // the viewed user switches the buttons to edit mode.
                            setUserHeaderInfo();
                            initRightView();
                        } else {
                            // A failed response shows the server message and restores the follow
                            // button; the header otherwise keeps what setUserHeaderInfo last drew.
                            if (!mIsMe) {
                                mFollow.setVisibility(View.VISIBLE);
                                progressBarLayout.setVisibility(View.GONE);
                            }
                            Toost.message(userInfo.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network error logs the failure and restores the follow button for
                        // other users; the header keeps its earlier data.
                        Toost.networkWarning();
                        Ln.e(throwable);
                        if (!mIsMe) {
                            mFollow.setVisibility(View.VISIBLE);
                            progressBarLayout.setVisibility(View.GONE);
                        }
                    }
                });
        addSubscription(subScription);
    }

    /**
     * Draws the header from mUser and mIsMe: the own page shows only the edit button, another
     * user's page shows follow and message with the follow button selected when getIsFollow() is
     * 1. It is called before and after each fetch, so it also resets the spinner.
     */
    private void setUserHeaderInfo() {
        if (mIsMe) {
            mEdit.setVisibility(View.VISIBLE);
            mFollow.setVisibility(View.GONE);
            mMessage.setVisibility(View.GONE);
            progressBarLayout.setVisibility(View.GONE);
        } else {
            mEdit.setVisibility(View.GONE);
            progressBarLayout.setVisibility(View.GONE);
            mFollow.setVisibility(View.VISIBLE);
            mMessage.setVisibility(View.VISIBLE);
            if (mUser.getIsFollow() == 1) {
                mFollow.setSelected(true);
            } else {
                mFollow.setSelected(false);
            }
        }
        if (mUser != null) {
            if (mUser.getDetailInfo() != null) {
                // Counts are ints turned into text by appending "", e.g. 7 becomes "7"; they are
                // skipped when the detail info is null.
                mTopicNum.setText(mUser.getDetailInfo().getFollowedTopicNums() + "");
                mFansNum.setText(mUser.getDetailInfo().getFansNums() + "");
                mFocusNum.setText(mUser.getDetailInfo().getFollowNums() + "");
            }
            UserInfoView.setUserCarIcon(mUser, mUserBrandLayout, getActivity());
            // The same image URL is loaded twice: cropped to a circle for the avatar, and blurred
            // at radius 50 and centre-cropped for the header background.
            Glide.with(this).load(mUser.getImage())
                    .placeholder(R.drawable.ic_head_default)
                    .bitmapTransform(new CropCircleTransformation(getActivity()))
                    .into(mIcon);
            Glide.with(this).load(mUser.getImage())
                    .placeholder(R.drawable.bg_default_big_header)
                    .bitmapTransform(new BlurTransformation(getActivity(), 50),
                            new CenterCrop(getActivity()))
                    .into(mBg);
            mName.setText(mUser.getNickname());
        }
    }

    /**
     * The more button, kept INVISIBLE from onViewCreated, is shown only after a successful fetch
     * and only for other users; nothing here hides it again.
     */
    private void initRightView() {
        if (!mIsMe) {
            mRightView.setVisibility(View.VISIBLE);
        }
    }
}
