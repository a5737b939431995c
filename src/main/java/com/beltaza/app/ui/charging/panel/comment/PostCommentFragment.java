/*
 * Screen for writing a rating comment on a charging spot. It collects a required overall star
 * rating, three sub-ratings revealed after the first overall rating, a text body of 10 to 300
 * characters, up to 9 images, mentioned users and optional sharing. onCreate reads the Spot
 * argument, onViewCreated builds the toolbar submit button, emoji panel and rating listeners, and
 * onActivityCreated wires the text counter that enables submit. submit uploads images first when
 * there are any, then publishes and finishes the host activity on any server reply. mIsEdit is the
 * shared flag that gates both the sub-rating reveal and the discard prompt on back.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.animation.Animator;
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
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.obvezo.appbase.anim.HeightAnimation;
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
 * 写评论
 */

public class PostCommentFragment extends BaseFragment implements PanListener {

    /**
     * Column count shared by the image grid's layout manager and its spacing decoration, so both
     * must use the same value.
     */
    private static final int SPAN_COUNT = 5;
    /** 最大字数 */
    private static final int TEXT_MAX = 300;
    /** 最小字数 */
    private static final int TEXT_MIN = 10;
    /**
     * Assigned by the generated view binder, which is why these fields are package-visible rather
     * than private.
     */
    @Bind(R.id.item_total)
    TextView mItemTotal;
    @Bind(R.id.rating_total)
    RatingBar mRatingTotal;
    @Bind(R.id.text_total)
    TextView mTextTotal;
    @Bind(R.id.triangle_divider)
    ImageView mTriangleDivider;
    @Bind(R.id.rating_price)
    RatingBar mRatingPrice;
    @Bind(R.id.text_price)
    TextView mTextPrice;
    @Bind(R.id.rating_environment)
    RatingBar mRatingEnvironment;
    @Bind(R.id.text_environment)
    TextView mTextEnvironment;
    @Bind(R.id.rating_service)
    RatingBar mRatingService;
    @Bind(R.id.text_service)
    TextView mTextService;
    @Bind(R.id.other_rating)
    LinearLayout mOtherRating;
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
     * Inflated into the toolbar in onViewCreated. Its enabled state is then driven by the text
     * watcher and by submit.
     */
    private TextView mSubmit;
    /**
     * Read from the fragment arguments. Its id is sent with the comment and passed to the help
     * screen, and the spot is attached to the share data.
     */
    private Spot mSpot;
    private SocialModel mSocialModel;
    /** 话题的String */
    private String mTopicString = "";
    /** 添加的图片 */
    private List<Resource> mResourceList = new ArrayList<>(9);
    /** 添加的@人员 */
    private List<AccountUser> mAtUserList = new ArrayList<>();
    /** 是否编辑过 */
    private boolean mIsEdit = false;
    private static final int PICTURE_MAX = 9;
    /**
     * Used to launch HelpFragment, and its result is read back as an AccountUser in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_AT_USER = 202;
    /**
     * Created in onViewCreated. It toggles between keyboard and emoji panel and reports the mode
     * back through onPanStatusChange.
     */
    private PanHelper mPanHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a BaseActivity. Swiping is turned off so a
        // swipe cannot leave the form.
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
        // The Spot must be supplied under its class name as the key. If it is missing, mSpot stays
        // null and the switch in onViewCreated fails.
        mSpot = (Spot) getArguments().getSerializable(Spot.class.getName());
    }

    @Override
    protected String getName() {
        return "写评论";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_post_comment, parent, false);
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed when a rating or image set mIsEdit or the trimmed text is non-empty.
        // For example, whitespace-only text with no rating returns false and leaves back to the
        // default handling.
        if ((mIsEdit || !TextUtils.isEmpty(mEdit.getText().toString().trim()))) {
            Dialogs.postReturn(getActivity(), new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View v) {
                    dialog.dismiss();
                    // Confirming finishes the whole host activity, not just this fragment.
                    getActivity().finish();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);

        // The keyboard starts hidden, and resize mode keeps the input bar above it once it opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);

        PostCommentFragment.this.getContentView().setFitsSystemWindows(true);
        // The content is padded down by the toolbar height so it is not drawn beneath the toolbar.
        PostCommentFragment.this.getContentContainer().setPadding(0, PostCommentFragment.this.getToolBarHeight(), 0, 0);

        Toolbar toolbar = getToolBar();

        UiUtils.setCenterTitle(getActivity(), toolbar, getName());

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The submit button is added at the toolbar's end. The text watcher disables it until the
        // text length is in range.
        mSubmit = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_community_post_new, toolbar, false);
        ((Toolbar.LayoutParams) mSubmit.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        getToolBar().addView(mSubmit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        mEmojiPanLayout.setEdit(mEdit);
        // The helper is given the edit text, input bar and container it watches. This fragment is
        // registered as its listener.
        mPanHelper = new PanHelper(getActivity(), mEmojiPanLayout, null);
        mPanHelper.setEdit(mEdit);
        mPanHelper.setInputBar(mInputBar);
        mPanHelper.setListenerView(mInputContainer);
        mPanHelper.setPanListener(this);

        mSocialModel = new SocialModel();
        // Each supported charging type gets its own name and model id. Any other value falls back
        // to the same values as the national type.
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
        mSocialModel.setModelType(SocialModelType.CHARGING_POINT_SCORE);

        // Adds a one-time bounce on the first touch of each rating bar.
        registerAnimation(mRatingTotal);
        registerAnimation(mRatingPrice);
        registerAnimation(mRatingEnvironment);
        registerAnimation(mRatingService);

        mRatingTotal.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The raw float is shown, so a rating of 4 displays as 4.0 followed by the unit.
                mTextTotal.setText(String.format("%s分", rating));
                AndroidUtils.hideInputMethod(getActivity(), mEdit);
                mIsEdit = true;
                // Only the first overall rating, while the sub-ratings are still GONE, triggers
                // the reveal animation. Later changes just update the label.
                if (mOtherRating.getVisibility() == View.GONE) {
                    visibleOtherRating();
                }
            }
        });
        mRatingPrice.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float is truncated before mapping, so 3.5 stars gives getLevel(3).
                mTextPrice.setText(getLevel((int) rating));
                AndroidUtils.hideInputMethod(getActivity(), mEdit);
            }
        });
        mRatingEnvironment.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mTextEnvironment.setText(getLevel((int) rating));
                AndroidUtils.hideInputMethod(getActivity(), mEdit);
            }
        });
        mRatingService.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mTextService.setText(getLevel((int) rating));
                AndroidUtils.hideInputMethod(getActivity(), mEdit);
            }
        });

        // Five columns with 10dp spacing. The adapter caps the selection at PICTURE_MAX images.
        mImages.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        mImages.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, AndroidUtils.dp2px(getActivity(), 10), true));
        mImages.setAdapter(new ImageChooseAdapter(PostCommentFragment.this, mResourceList, PICTURE_MAX));

        // On a fresh view mIsEdit is false, so this hides the sub-ratings and the overall-score
        // labels until the first overall rating.
        visibleOtherRating();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The counter starts at the full allowance of 300 before any text is typed.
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
                int length = s.toString().length();
                // Submit is usable only for 10 to 300 characters inclusive. For example, 9 or 301
                // characters disable it and grey out its text.
                if (length >= TEXT_MIN && length <= TEXT_MAX) {
                    mSubmit.setEnabled(true);
                    mSubmit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mSubmit.setEnabled(false);
                    mSubmit.setTextColor(getResources().getColor(R.color.textColorHint));
                }
                // The counter shows characters left and turns red when negative. For example, 305
                // characters shows -5.
                int length2 = TEXT_MAX - s.length();
                mEditCount.setText(HtmlUtil.color(getActivity(), String.format(Locale.CHINA, "%d 字", length2), length2 < 0 ? R.color
                        .holo_red_light : R.color.holo_gray_light));
            }
        });
        mEdit.setMaxEms(TEXT_MAX);
    }

    private void submit() {
        // The cast truncates, so a half-star overall rating of 0.5 becomes 0 and is rejected with
        // a toast.
        final int scoreTotal = (int) mRatingTotal.getRating();
        if (scoreTotal == 0) {
            Toost.message("请给充电点打分");
            return;
        }

        final BlockDialog dialogLoading = BlockDialog.create(getActivity());
        dialogLoading.show();
        // Submit is disabled before the request to block duplicate posts. Only the error callbacks
        // re-enable it.
        mSubmit.setEnabled(false);

        final Map<String, String> atUserMap = new HashMap<>();
        // Mentions whose "@nickname" no longer appears in the text are removed from mAtUserList
        // itself. The survivors are then numbered from zero, so two remaining users become
        // atUserIds[0] and atUserIds[1].
        if (mAtUserList != null && mAtUserList.size() > 0) {
            List<AccountUser> users = new ArrayList<>();
            for (AccountUser user : mAtUserList) {
                if (!mEdit.getText().toString().trim().contains("@" + user.getNickname())) {
                    users.add(user);
                }
            }
            mAtUserList.removeAll(users);
            for (int i = 0; i < mAtUserList.size(); i++) {
                String key = String.format(Locale.CHINA, "atUserIds[%d]", i);
                String value = mAtUserList.get(i).getId();
                atUserMap.put(key, value);
            }
        }

        // The comment body comes from PostUtils.getRaw, and the topic string is stripped from it
        // when publishing.
        final String content = PostUtils.getRaw(getActivity(), mEdit);
        Subscription subscription;
        if (mResourceList != null && mResourceList.size() > 0) {
            // The images are uploaded first, and the upload response's data becomes the image
            // argument of the publish call. The work runs on the io scheduler and results come
            // back through the fragment's paused-handler scheduler.
            subscription = CommonUtils.uploadImg(mResourceList).flatMap(
                    new Func1<CommonApi.ImgResp, Observable<CommunityApi.PublishResult>>() {
                        @Override
                        public Observable<CommunityApi.PublishResult> call(CommonApi.ImgResp imgResp) {
                            return Api.getCommunityApi()
                                    .publishChargerComment(SocialModelType.CHARGING_POINT_SCORE, content.replace(mTopicString, ""), imgResp.getData(), atUserMap, mSpot.getId
                                            (), scoreTotal, (int) mRatingEnvironment.getRating(), (int) mRatingService.getRating(), (int) mRatingPrice.getRating(),
                                            null);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<CommunityApi.PublishResult>() {
                        @Override
                        public void call(CommunityApi.PublishResult publishResult) {
                            // Both a success and a server-side failure close the screen. Only a
                            // thrown error keeps the form open.
                            if (publishResult.isSuccess()) {
                                // The hint is put on the activity's own intent, which is then
                                // returned as the result so the caller can read it.
                                getActivity().getIntent().putExtra("keyHint", "点评成功");
                                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                                // Sharing is started before finish, using whichever share buttons
                                // are selected.
                                doShare(publishResult);
                            } else {
                                Toost.warning(publishResult.getMessage());
                            }
                            dialogLoading.dismiss();
                            getActivity().finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On a network or upload error, submit is re-enabled and the typed
                            // content stays, so the user can retry.
                            mSubmit.setEnabled(true);
                            dialogLoading.dismiss();
                            Toost.networkWarning();
                        }
                    });
        } else {
            // Without images the upload step is skipped and an empty map stands in for the
            // uploaded image data.
            subscription = Api.getCommunityApi()
                    .publishChargerComment(SocialModelType.CHARGING_POINT_SCORE, content.replace(mTopicString, ""), new HashMap<String, String>(0), atUserMap, mSpot
                            .getId(), scoreTotal, (int) mRatingEnvironment.getRating(), (int) mRatingService.getRating(), (int) mRatingPrice
                            .getRating(), null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<CommunityApi.PublishResult>() {
                        @Override
                        public void call(CommunityApi.PublishResult publishResult) {
                            if (publishResult.isSuccess()) {
                                getActivity().getIntent().putExtra("keyHint", "点评成功");
                                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                                doShare(publishResult);
                            } else {
                                Toost.warning(publishResult.getMessage());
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

        // The subscription is handed to the base fragment's addSubscription.
        addSubscription(subscription);
    }

    private void registerAnimation(final RatingBar ratingBar) {
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The tag acts as a once-only flag. The first touch sets it, so each bar bounces
                // once, scaling to 1.15 over 150ms and back to 1 over 150ms.
                if (ratingBar.getTag() == null) {
                    ratingBar.setTag("");
                    ratingBar.animate()
                            .setDuration(150)
                            .scaleX(1.15f)
                            .scaleY(1.15f)
                            .setListener(new SimpleAnimatorListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    ratingBar.animate()
                                            .setDuration(150)
                                            .scaleX(1f)
                                            .scaleY(1f)
                                            .start();
                                }
                            }).start();
                }
                // Returning false lets the RatingBar handle the touch itself, so ratings still
                // change.
                return false;
            }
        });
    }

    private void visibleOtherRating() {
        // Before any edit the block is collapsed to GONE. Once edited, it is measured, then grown
        // from height 0 to its measured height over 300ms, with fillAfter keeping the final
        // height.
        if (!mIsEdit) {
            mOtherRating.setVisibility(View.GONE);
        } else {
            AndroidUtils.prepareView(mOtherRating);
            final Animation animation = new HeightAnimation(mOtherRating, 0, mOtherRating.getMeasuredHeight());
            animation.setFillAfter(true);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The block is made visible only when the animation starts, so it appears
                    // growing from zero height instead of popping in.
                    mOtherRating.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mOtherRating.startAnimation(animation);
        }
        // INVISIBLE rather than GONE keeps the labels' space, so the row does not shift when they
        // appear.
        mItemTotal.setVisibility(mIsEdit ? View.VISIBLE : View.INVISIBLE);
        mTextTotal.setVisibility(mIsEdit ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Maps 1 to 5 stars to a word. Any other value, including 0, returns an empty string.
     */
    private String getLevel(int rating) {
        String level = "";
        switch (rating) {
        case 1:
            level = "差";
            break;
        case 2:
            level = "一般";
            break;
        case 3:
            level = "好";
            break;
        case 4:
            level = "很好";
            break;
        case 5:
            level = "非常好";
            break;
        }
        return level;
    }

    private void doShare(CommunityApi.PublishResult resultModel) {
        SocialShareDialog dialog = new SocialShareDialog(this);
        // The spot is attached to the published data before the ShareModel is built from it.
        resultModel.data.spot = mSpot;
        ShareModel model = new ShareModel(resultModel.data, 0);
        dialog.setShareModel(model);

        // Both shares run if both buttons are selected.
        if (mWechat.isSelected()) {
            dialog.doShareWechatMoments();
        }
        if (mWeibo.isSelected()) {
            dialog.doShareWeibo();
        }
    }

    @OnClick({R.id.wechat, R.id.weibo, R.id.help, R.id.emoji, R.id.keypad})
    public void onClick(View view) {
        // Dispatches the debounced clicks bound by the view binder. emoji and keypad switch the
        // input mode through mPanHelper.
        switch (view.getId()) {
        case R.id.emoji:
            mPanHelper.toggleEmoji();
            break;
        case R.id.keypad:
            mPanHelper.toggleInput();
            break;
        case R.id.wechat: {
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            // The Wechat button toggles only when the client check passes. Otherwise it stays
            // unselected and a toast is shown.
            if (wechat.isClientValid()) {
                mWechat.setSelected(!mWechat.isSelected());
            } else {
                Toost.message("请安装微信");
            }
            break;
        }
        case R.id.weibo: {
            // Deselecting is immediate. Selecting needs valid Weibo authorization, or a successful
            // authorize call whose callback selects the button later.
            if (mWeibo.isSelected()) {
                mWeibo.setSelected(false);
            } else {
                final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (weibo.isAuthValid()) {
                    mWeibo.setSelected(true);
                } else {
                    weibo.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // 1: authorization action finished
                            if (i == 1) {
                                // Each callback routes through the fragment handler before
                                // touching the button or showing a toast.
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
                    weibo.authorize();
                }
            }
            break;
        }
        case R.id.help:
            // Opens HelpFragment with the spot id. Because the request code is
            // REQUEST_CODE_AT_USER, its OK result is handled in the mention branch of
            // onActivityResult.
            Bundle bundle = new Bundle(1);
            bundle.putString("data", mSpot.getId());
            Activities.startActivity(this, HelpFragment.class, bundle, REQUEST_CODE_AT_USER);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results go to the superclass. OK results with any other request code are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case ImageChooseAdapter.REQUEST_CODE_IMAGE_GALLERY:
                ((ImageChooseAdapter) mImages.getAdapter()).set((Collection) data.getSerializableExtra("select_result"));
                if (mResourceList.size() > 0) {
                    mIsEdit = true;
                }
                break;
            case REQUEST_CODE_AT_USER:
                // The user is always added to the list. The mention text is inserted only if the
                // nickname, checked without the "@", is not already in the text.
                AccountUser user = (AccountUser) data.getSerializableExtra("data");
                mAtUserList.add(user);
                if (!mEdit.getText().toString().contains(user.getNickname())) {
                    PostUtils.addAtUser(getActivity(), user, mEdit);
                }
                break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnTouch(R.id.ScrollView)
    public boolean onTouch(View v, MotionEvent event) {
        // A down event on the scroll view hides the keyboard and is consumed. Other events fall
        // through the case to return false.
        switch (v.getId()) {
        case R.id.ScrollView:
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                AndroidUtils.hideInputMethod(getActivity(), mEdit);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPanStatusChange(int status) {
        // Status 1 selects the keypad icon and 2 selects the emoji icon. Any other status clears
        // both.
        mKeypad.setSelected(status == 1);
        mEmoji.setSelected(status == 2);
    }

    /**
     * A no-op Animator listener, so registerAnimation only has to override onAnimationEnd.
     */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
