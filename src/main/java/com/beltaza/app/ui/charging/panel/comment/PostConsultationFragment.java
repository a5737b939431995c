/*
 * Screen where a user writes a question about one charging spot, optionally with pictures,
 * mentioned users and share targets, and publishes it. onCreate reads the Spot from the arguments.
 * onViewCreated builds the toolbar submit button, the emoji/keyboard pan helper, a SocialModel
 * chosen from the spot's charging type, and the image grid. onActivityCreated adds a text watcher
 * that enables submit only for 10 to 300 characters. submit uploads any pictures, publishes, and
 * on success sets RESULT_OK, runs the chosen shares and finishes. onActivityResult feeds picked
 * images and users back into the shared lists.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.pan.EmojiPanLayout;
import com.obvezo.appbase.pan.PanHelper;
import com.obvezo.appbase.pan.PanListener;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.charging.panel.detail.ImageChooseAdapter;
import com.beltaza.app.ui.common.CommonApi;
import com.beltaza.app.ui.common.CommonUtils;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.SocialModelType;
import com.beltaza.app.ui.community.post.HelpFragment;
import com.beltaza.app.ui.dialog.share.ShareModel;
import com.beltaza.app.ui.dialog.share.SocialShareDialog;
import com.beltaza.app.ui.view.edittext.PostEditText;
import com.beltaza.app.utils.HtmlUtil;
import com.beltaza.app.utils.PostUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 发布讨论页面
 */
public class PostConsultationFragment extends BaseFragment implements PanListener {
    /**
     * Columns of the picture grid; the spacing decoration gets the same count so the gaps line up
     * with the columns.
     */
    private static final int SPAN_COUNT = 5;
    /**
     * Sent when the help button opens the user picker, and matched again in onActivityResult to
     * read the returned user.
     */
    private static final int REQUEST_CODE_AT_USER = 202;
    /**
     * Picture limit handed to ImageChooseAdapter; it is also the initial capacity of
     * mResourceList.
     */
    private static final int PICTURE_MAX = 9;
    /**
     * Lower bound, in Editable characters, below which the watcher disables submit.
     */
    private static final int TEXT_MIN = 10;
    /**
     * Upper bound for the watcher, and the starting value of the remaining-character counter.
     */
    private static final int TEXT_MAX = 300;

    @Bind(R.id.ScrollView)
    NestedScrollView mScrollView;
    @Bind(R.id.edit)
    PostEditText mEdit;
    @Bind(R.id.edit_count)
    TextView mEditCount;
    @Bind(R.id.images)
    RecyclerView mImages;
    @Bind(R.id.picture_count)
    TextView mImageCount;
    @Bind(R.id.image_layout)
    LinearLayout mImageLayout;
    @Bind(R.id.wechat)
    ImageView mWechat;
    @Bind(R.id.weibo)
    ImageView mWeibo;
    @Bind(R.id.input_container)
    FrameLayout mInputContainer;
    @Bind(R.id.emoji_pan_layout)
    EmojiPanLayout mEmojiPanLayout;
    @Bind(R.id.keypad)
    ImageView mKeypad;
    @Bind(R.id.emoji)
    ImageView mEmoji;
    @Bind(R.id.input_bar)
    LinearLayout mInputBar;
    /**
     * Inflated by hand into the toolbar rather than bound, so it is null until onViewCreated; the
     * text watcher, added later in onActivityCreated, relies on that order.
     */
    private TextView mSubmit;

    private String mTopicString = "";
    /**
     * The same list instance is passed to ImageChooseAdapter, and submit reads it to decide
     * whether to upload pictures first.
     */
    private List<Resource> mResourceList = new ArrayList<>(PICTURE_MAX);
    /**
     * Users returned by the picker; submit drops those whose mention is no longer in the text
     * before sending ids.
     */
    private List<AccountUser> mAtUserList = new ArrayList<>();
    private PanHelper mPanHelper;
    /**
     * Set once pictures are chosen; with non-blank text it makes a back press ask for
     * confirmation.
     */
    private boolean mIsEdit = false;
    private SocialModel mSocialModel;
    private Spot mSpot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
        // The arguments must carry a Spot under its class name; mSpot is dereferenced later with
        // no null check.
        mSpot = (Spot) getArguments().getSerializable(Spot.class.getName());
    }

    @Override
    protected String getName() {
        return "问一问";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_post_consultation, parent, false);
    }

    /**
     * Returns true to consume the back press while a confirmation dialog is shown; confirming
     * finishes the activity, and false lets the default back handling run.
     */
    @Override
    public boolean onBackPressed() {
        if (mIsEdit || !TextUtils.isEmpty(mEdit.getText().toString().trim())) {
            Dialogs.postReturn(getActivity(), new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        // ADJUST_RESIZE shrinks the window above the soft keyboard so the input bar stays visible;
        // STATE_HIDDEN keeps the keyboard closed on entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager
                .LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getContentView().setFitsSystemWindows(true);
        getContentContainer().setPadding(0, getToolBarHeight(), 0, 0);
        Toolbar toolbar = getToolBar();
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        // Inflating with the toolbar as root but not attached gives the view Toolbar.LayoutParams,
        // which is why the cast on the next line is valid.
        mSubmit = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_community_post_new, toolbar,
                false);
        ((Toolbar.LayoutParams) mSubmit.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        getToolBar().addView(mSubmit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The pan helper needs the edit text, input bar and container before it can switch between
        // keyboard and emoji pan; registering this fragment routes its status changes to
        // onPanStatusChange.
        mEmojiPanLayout.setEdit(mEdit);
        mPanHelper = new PanHelper(getActivity(), mEmojiPanLayout, null);
        mPanHelper.setEdit(mEdit);
        mPanHelper.setInputBar(mInputBar);
        mPanHelper.setListenerView(mInputContainer);
        mPanHelper.setPanListener(this);

        mSocialModel = new SocialModel();
        // Picks the model name and id from the spot's charging type; any type outside the three
        // listed falls back to the same values as the national type.
        switch (mSpot.getSupportChargingType()) {
            case Spot.SUPPORTCHARGINGTYPE_NATIONAL:
                mSocialModel.setName("国标充电点");
                mSocialModel.setModelId("100063");
                break;
            case Spot.SUPPORTCHARGINGTYPE_TESLA:
                mSocialModel.setName("特斯拉充电点");
                mSocialModel.setModelId("100065");
                break;
            case Spot.SUPPORTCHARGINGTYPE_COMMON:
                mSocialModel.setName("通用充电点");
                mSocialModel.setModelId("100067");
                break;
            default:
                mSocialModel.setName("国标充电点");
                mSocialModel.setModelId("100063");
                break;
        }
        mSocialModel.setModelType(SocialModelType.CHARGING_POINT_ASK);

        // Grid of SPAN_COUNT columns with 10dp spacing; the adapter edits mResourceList and is
        // capped at PICTURE_MAX.
        mImages.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        mImages.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, AndroidUtils.dp2px(getActivity(), 10), true));
        mImages.setAdapter(new ImageChooseAdapter(this, mResourceList, PICTURE_MAX));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Until the first edit the counter shows the full allowance, e.g. "300 字".
        mEditCount.setText(String.format(Locale.CHINA, "%d 字", TEXT_MAX));
        mEdit.setDelete(false);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is counted on the raw text, spaces included: 5 characters disables
                // submit, 120 enables it, and 310 disables it again.
                int currentLength = s.toString().length();
                int aim = 0;
                if (currentLength < TEXT_MIN || currentLength > TEXT_MAX) {
                    mSubmit.setEnabled(false);
                    mSubmit.setTextColor(getResources().getColor(R.color.textColorHint));
                } else {
                    mSubmit.setEnabled(true);
                    mSubmit.setTextColor(getResources().getColor(R.color.white));
                }
                // Remaining count is TEXT_MAX minus the length, drawn red when negative: 120
                // characters shows 180 in grey, 310 shows -10 in red.
                mEditCount.setText(HtmlUtil.color(getActivity(), String.format(Locale.CHINA, "%d 字", TEXT_MAX - s
                                .length() + aim),
                        TEXT_MAX - s.length() + aim < 0 ? R.color.holo_red_light : R.color.holo_gray_light));
            }
        });
        mEdit.setMaxEms(TEXT_MAX);
    }

    @SuppressWarnings("unchecked")
    private void submit() {
        // The blocking dialog and the disabled button stop a second submit while the request runs;
        // only the error path enables the button again.
        final BlockDialog dialogLoading = BlockDialog.create(getActivity());
        dialogLoading.show();
        mSubmit.setEnabled(false);
        final Map<String, String> atUserIds = new HashMap<>();
        // Drops each picked user whose "@nickname" no longer appears in the trimmed text, e.g. a
        // user whose mention was deleted after picking.
        if (mAtUserList != null && mAtUserList.size() > 0) {
            List<AccountUser> list = new ArrayList<>();
            for (AccountUser user : mAtUserList) {
                if (!mEdit.getText().toString().trim().contains("@" + user.getNickname())) {
                    list.add(user);
                }
            }
            mAtUserList.removeAll(list);
            // Keys are indexed after pruning so they run contiguously from zero, giving
            // atUserIds[0], atUserIds[1] for two remaining users.
            for (int i = 0; i < mAtUserList.size(); i++) {
                String key = String.format(Locale.CHINA, "atUserIds[%d]", i);
                String value = mAtUserList.get(i).getId();
                atUserIds.put(key, value);
            }
        }
        final String content = PostUtils.getRaw(getActivity(), mEdit);
        Subscription subscription;
        // With pictures, the upload runs first and flatMap publishes with the upload response's
        // data; without pictures, publish gets an empty map instead.
        if (mResourceList != null && mResourceList.size() > 0) {
            subscription = CommonUtils.uploadImg(mResourceList)
                    .flatMap(new Func1<CommonApi.ImgResp, Observable<CommunityApi.PublishResult>>() {
                        @Override
                        public Observable<CommunityApi.PublishResult> call(CommonApi.ImgResp imgResp) {
                            return Api.getCommunityApi()
                                    .publishAsk(SocialModelType.CHARGING_POINT_ASK, content.replace(mTopicString, ""), imgResp.getData(), atUserIds,
                                            mSpot.getId());
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<CommunityApi.PublishResult>() {
                        @Override
                        public void call(CommunityApi.PublishResult socialFeed) {
                            // On success the activity result carries the hint extra and RESULT_OK,
                            // and sharing starts; a server-side failure shows its message, and in
                            // both cases the screen finishes.
                            if (socialFeed.isSuccess()) {
                                getActivity().getIntent().putExtra("keyHint", "提问成功");
                                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                                doShare(socialFeed);
                            } else {
                                Toost.warning(socialFeed.getMessage());
                            }
                            dialogLoading.dismiss();
                            getActivity().finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A thrown error keeps the screen open with the text intact and
                            // enables submit again so the user can retry.
                            mSubmit.setEnabled(true);
                            dialogLoading.dismiss();
                            Toost.networkWarning();
                        }
                    });
        } else {
            subscription = Api.getCommunityApi()
                    .publishAsk(SocialModelType.CHARGING_POINT_ASK, content.replace(mTopicString, ""), new HashMap<String, String>(0), atUserIds,
                            mSpot.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<CommunityApi.PublishResult>() {
                        @Override
                        public void call(CommunityApi.PublishResult socialFeed) {
                            if (socialFeed.isSuccess()) {
                                getActivity().getIntent().putExtra("keyHint", "提问成功");
                                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                                doShare(socialFeed);
                            } else {
                                Toost.warning(socialFeed.getMessage());
                            }
                            dialogLoading.dismiss();
                            getActivity().finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mSubmit.setEnabled(true);
                            dialogLoading.dismiss();
                            Toost.networkWarning();
                        }
                    });
        }
        // Handed to the base fragment together with the branch-specific subscription built above.
        addSubscription(subscription);
    }

    /**
     * Attaches the spot to the published data before building the share model; each selected
     * toggle triggers its own share, so both can run.
     */
    private void doShare(CommunityApi.PublishResult socialFeed) {
        SocialShareDialog socialShareDialog = new SocialShareDialog(this);
        socialFeed.data.spot = mSpot;
        ShareModel shareModel = new ShareModel(socialFeed.data, 0);
        socialShareDialog.setShareModel(shareModel);
        if (mWechat.isSelected()) {
            socialShareDialog.doShareWechatMoments();
        }
        if (mWeibo.isSelected()) {
            socialShareDialog.doShareWeibo();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are passed to the superclass untouched, so neither list
        // changes.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            // image picker result
            case ImageChooseAdapter.REQUEST_CODE_IMAGE_GALLERY:
                ((ImageChooseAdapter) mImages.getAdapter()).set((Collection<? extends Resource>) data
                        .getSerializableExtra("select_result"));
                if (mResourceList.size() > 0) {
                    mIsEdit = true;
                }
                break;
            case REQUEST_CODE_AT_USER:
                // The user is always appended, so picking the same user twice lists them twice;
                // the mention text is inserted only when the nickname is not already in the edit.
                AccountUser accountUser = (AccountUser) data.getSerializableExtra("data");
                mAtUserList.add(accountUser);
                if (!mEdit.getText().toString().contains(accountUser.getNickname())) {
                    PostUtils.addAtUser(getActivity(), accountUser, mEdit);
                }
                break;
        }
    }

    @OnClick({R.id.wechat, R.id.weibo, R.id.help, R.id.emoji, R.id.keypad})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wechat:
                // The WeChat toggle flips only when the client is installed; otherwise it stays as
                // it was and a message is shown.
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                if (platform.isClientValid()) {
                    mWechat.setSelected(!mWechat.isSelected());
                } else {
                    Toost.message("请安装微信");
                }
                break;
            case R.id.weibo:
                // A selected Weibo toggle is cleared at once; selecting it needs valid
                // authorization, and when that is missing authorize() runs with a listener that
                // selects the toggle after it completes.
                if (mWeibo.isSelected()) {
                    mWeibo.setSelected(false);
                    return;
                }
                Platform weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (weiboPlatform.isAuthValid()) {
                    mWeibo.setSelected(true);
                    return;
                }
                weiboPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // 1: authorization action finished
                        if (i == 1) {
                            // Updates from the platform callbacks go through getHandler() so the
                            // view change and the toasts run on the handler's thread.
                            getHandler().sendAction(new Runnable() {
                                @Override
                                public void run() {
                                    mWeibo.setSelected(true);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        getHandler().sendAction(new Runnable() {
                            @Override
                            public void run() {
                                Toost.message("授权失败");
                            }
                        });
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        getHandler().sendAction(new Runnable() {
                            @Override
                            public void run() {
                                Toost.message("授权失败");
                            }
                        });
                    }
                });
                weiboPlatform.authorize();
                break;
            case R.id.help:
                // Passes the spot id to HelpFragment and waits for its result under
                // REQUEST_CODE_AT_USER.
                Bundle bundle_add = new Bundle(1);
                bundle_add.putString("data", mSpot.getId());
                Activities.startActivity(this, HelpFragment.class, bundle_add, REQUEST_CODE_AT_USER);
                break;
            case R.id.emoji:
                // The pan helper switches panels and reports the new state back through
                // onPanStatusChange.
                mPanHelper.toggleEmoji();
                break;
            case R.id.keypad:
                mPanHelper.toggleInput();
                break;
        }
    }

    @OnTouch(R.id.ScrollView)
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.ScrollView:
                // Consuming ACTION_DOWN hides the keyboard and keeps the scroll view's own handler
                // from that event; later events return false and reach it.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    AndroidUtils.hideInputMethod(getActivity(), mEdit);
                    return true;
                }
        }
        return false;
    }

    @Override
    public void onPanStatusChange(int status) {
        // Status 1 highlights the keypad icon and 2 the emoji icon; any other value clears both.
        mKeypad.setSelected(status == 1);
        mEmoji.setSelected(status == 2);
    }
}
