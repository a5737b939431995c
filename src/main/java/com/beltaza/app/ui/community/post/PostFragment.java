/*
 * Composes and submits a community post: text with topic and @user spans, up to nine images, an
 * optional location, and share toggles. onCreate reads the topic, post type, preselected resources
 * and car brand from the arguments. initView builds the toolbar submit button, the emoji panel,
 * the character counter, the image grid and the location row, then starts a location request.
 * Picker screens report back through onActivityResult, which changes the shared state (mPictures,
 * mAtUsers, mSocialTopic, mCityCode). post() reads that state into a PublishPost, hands it to
 * PostManager and finishes the activity. Location listening is turned on with activate and turned
 * off on the first successful fix and in onDestroy.
 */
package com.beltaza.app.ui.community.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.pan.EmojiPanLayout;
import com.obvezo.appbase.pan.PanHelper;
import com.obvezo.appbase.pan.PanListener;
import com.obvezo.appbase.post.PostBody;
import com.obvezo.appbase.post.PostManager;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.text.URLSpan;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.Tag;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.locationservice.LocationProvider;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.charging.panel.detail.ImageChooseAdapter;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.my.setting.AddCarAttestationFragment;
import com.beltaza.app.ui.view.edittext.PostEditText;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.PostUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

public class PostFragment extends BaseMVPFragment<PostContract.IPostView, PostContract.IPostPresenter> implements PostContract.IPostView, View.OnClickListener, View.OnLongClickListener, PanListener, ImageChooseAdapter.ImageCountChangedListener, AMapLocationListener {

    /**
     * Request code for the car certification screen; a successful result hides the tips view and
     * asks the presenter to refresh the user info.
     */
    public static final int REQUEST_CAR_CERTIFICATION = 205;

    public final int REQUEST_CODE_AT_USER = 202;

    /**
     * Post type values read from the "postType" argument; initView uses them to choose between
     * showing the image area and the video thumbnail.
     */
    public static final int POST_TEXT = 0;
    public static final int POST_IMAGE = 1;
    public static final int POST_VIDEO = 2;

    /**
     * Character budget for the counter: it shows this number minus the current text length, so 120
     * characters typed shows 380.
     */
    private final int DEFAULT_COUNT = 500;

    private final int REQUEST_CODE_LOCATION = 200;
    private final int REQUEST_CODE_TOPIC_SELECT = 201;
    /**
     * Number of grid columns; the spacing decoration gets the same value so its gaps line up with
     * the columns.
     */
    private final int SPAN_COUNT = 5;
    @Bind(R.id.edit_count)
    TextView mEditCount;
    @Bind(R.id.images)
    RecyclerView mImages;
    @Bind(R.id.picture_count)
    TextView mImageCount;
    @Bind(R.id.thumbnail)
    ImageView mThumbnail;
    @Bind(R.id.image_layout)
    LinearLayout mImageLayout;
    @Bind(R.id.edit)
    PostEditText mEdit;
    @Bind(R.id.position_layout)
    LinearLayout mPositionLayout;
    @Bind(R.id.position_text)
    TextView mPositionText;
    @Bind(R.id.position_del)
    ImageView mPositionDel;
    @Bind(R.id.wechat)
    ImageView mWechat;
    @Bind(R.id.weibo)
    ImageView mWeibo;
    /**
     * Images chosen for the post; the list is final and refilled in place rather than replaced,
     * and the same instance is the one handed to ImageChooseAdapter and to PublishPost.
     */
    private final ArrayList<Resource> mPictures = new ArrayList<>();

    private List<AccountUser> mAtUsers = new ArrayList<>();//@用户
    private SocialModel mSocialTopic;//话题
    private String mLocation;

    /**
     * Last successful location fix; renderLocation reads its city name and ad code from it.
     */
    private AMapLocation mAMapLocation;
    //城市code
    private String mCityCode;

    private String mContent;
    @Bind(R.id.add_topic)
    TextView mAddTopic;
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
    @Bind(R.id.tips_layout)
    View mTipsView;

    /**
     * Switches between the soft keyboard and the emoji panel; it is created in initView, so
     * onBackPressed relies on the view having been set up.
     */
    private PanHelper mPanHelper;
    /**
     * Submit button placed in the toolbar; the text watcher toggles its enabled state and color.
     */
    private TextView mSubmit;

    /**
     * One of POST_TEXT, POST_IMAGE or POST_VIDEO, taken from the arguments.
     */
    private int mType;
    private VehicleBrand mCarBrand;

    /**
     * Requires non-null arguments; when "resource" is absent or empty, mPictures simply stays
     * empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar is requested here, before initView adjusts padding for the
        // toolbar.
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        mSocialTopic = (SocialModel) getArguments().getSerializable("topic");
        mType = getArguments().getInt("postType");
        List<Resource> resources = (List<Resource>) getArguments().getSerializable("resource");
        if (resources != null && resources.size() > 0)
            mPictures.addAll(resources);
        mCarBrand = (VehicleBrand) getArguments().getSerializable("carBrand");
    }

    /**
     * Registers this fragment with LocationProvider; fixes arrive in onLocationChanged.
     */
    @Override
    protected void requestLocation() {
        activate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The submit view belonged to the destroyed toolbar, so the reference is dropped with the
        // view.
        mSubmit = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here covers the case where no successful fix ever arrived to trigger
        // deactivate.
        deactivate();
    }

    @Override
    protected BaseMVPFragment.Status getCurrentStatus() {
        return BaseMVPFragment.Status.STATUS_NORMAL;
    }

    @Override
    public PostPresenter initPresenter() {
        return new PostPresenter(getHandler());
    }

    @Override
    protected int getContentLayout() {
        return R.layout.content_community_post;
    }

    @Override
    protected void initView(View parent) {
        UiUtils.requestStatusBarLight(this, true);
        // The keyboard starts hidden and the window resizes when it opens, which keeps the input
        // bar above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getContentView().setFitsSystemWindows(true);
        // Top padding equal to the toolbar height stops the content from sitting under the toolbar
        // while the view fits system windows.
        getContentContainer().setPadding(0, getToolBarHeight(), 0, 0);
        Toolbar toolbar = getToolBar();
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Inflating with the toolbar as parent but not attaching gives the button
        // Toolbar.LayoutParams, which is what makes the cast and the END gravity on the next line
        // valid.
        mSubmit = (TextView) mLayoutInflater.inflate(R.layout.header_community_post_new, toolbar, false);
        ((Toolbar.LayoutParams) mSubmit.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        getToolBar().addView(mSubmit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });

        // The panel and the helper both get the same edit; the helper reports keyboard and emoji
        // state changes back through onPanStatusChange.
        mEmojiPanLayout.setEdit(mEdit);

        mPanHelper = new PanHelper(getActivity(), mEmojiPanLayout, null);
        mPanHelper.setEdit(mEdit);
        mPanHelper.setInputBar(mInputBar);
        mPanHelper.setListenerView(mInputContainer);
        mPanHelper.setPanListener(this);

        // Before any typing the counter shows the full budget.
        mEditCount.setText(String.format("%d 字", DEFAULT_COUNT));
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Submit is enabled for any non-empty text, including whitespace only; post() rejects
            // blank text separately. The counter is refreshed with the remaining budget on each
            // change.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mSubmit.setEnabled(true);
                    mSubmit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mSubmit.setEnabled(false);
                    mSubmit.setTextColor(getResources().getColor(R.color.textColorHint));
                }
                mEditCount.setText(String.format("%d 字", DEFAULT_COUNT - s.length()));
            }
        });
        // A non-image post keeps the image area INVISIBLE, so its space stays reserved, while the
        // thumbnail is removed entirely unless the type is video.
        mImageLayout.setVisibility(mType == POST_IMAGE ? View.VISIBLE : View.INVISIBLE);
        mThumbnail.setVisibility(mType == POST_VIDEO ? View.VISIBLE : View.GONE);
        // Resets the position row and clears mCityCode; renderLocation below overrides this if a
        // fix is already stored.
        renderPosition(null);
        mImages.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        mImages.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, AndroidUtils.dp2px(getActivity(), 10), true));
        // The limit of 9 passed to the adapter matches the 9 used by renderer for the
        // remaining-count message.
        mImages.setAdapter(new ImageChooseAdapter(this, mPictures, 9));

        // A topic passed in as an argument is inserted into the text at once and the add-topic
        // button is hidden; otherwise the button is shown. setDelete receives false or true to
        // match.
        if (mSocialTopic != null) {
            PostUtils.addTopic(getActivity(), mSocialTopic, mEdit);
            mAddTopic.setVisibility(View.INVISIBLE);
            mEdit.setDelete(false);
        } else {
            mAddTopic.setVisibility(View.VISIBLE);
            mEdit.setDelete(true);
        }
        renderLocation();
        renderer(mPictures.size());

        // The certification tips are hidden once the logged-in user has at least one car.
        if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo().getMyCarsNum() > 0) {
            mTipsView.setVisibility(View.GONE);
        }

        // Goes through the base class's checked request; the location itself starts in
        // requestLocation, which calls activate.
        requestLocationWithCheck();
    }

    @Override
    protected String getName() {
        return "发表帖子";
    }

    private void post() {
        mContent = mEdit.getText().toString();
        // Text made only of spaces counts as empty, so only a message is shown and nothing is
        // sent.
        if (TextUtils.isEmpty(mContent.trim())) {
            Toost.message("内容为空, 还是说点什么吧");
            return;
        }
        // Users to drop are collected first and removed afterwards, since removing while iterating
        // mAtUsers would break the loop. With [A, B] and only "@A" left in the text, B is removed.
        List<AccountUser> users = new ArrayList<>();
        for (AccountUser user : mAtUsers) {
            if (!mContent.contains("@" + user.getNickname())) {
                users.add(user);
            }
        }
        mAtUsers.removeAll(users);

        // Keys are indexed form fields, so the surviving users become atUserIds[0], atUserIds[1]
        // and so on, in insertion order.
        Map<String, String> atUserMap = new HashMap<>();
        for (int i = 0; i < mAtUsers.size(); i++) {
            String key = String.format("atUserIds[%d]", i);
            String value = mAtUsers.get(i).getId();
            atUserMap.put(key, value);
        }

        // The text is copied into a throwaway PostEditText so that replacing spans does not alter
        // what the user sees if the send path returns.
        PostEditText postEdit = new PostEditText(getActivity());
        postEdit.setText(mEdit.getText());
        Editable edit = postEdit.getText();
        // Each link span's visible text is replaced by its URL. Start and end are read again for
        // each span because every replacement shifts the text after it.
        URLSpan[] urlSpans = postEdit.getText().getSpans(0, postEdit.getText().length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            int star = postEdit.getText().getSpanStart(urlSpan);
            int end = postEdit.getText().getSpanEnd(urlSpan);
            edit.replace(star, end, urlSpan.getURL());
        }
        mContent = edit.toString();

        //准备好了, 开始去发表动态
        PublishPost post = new PublishPost();
        post.type = POST_VIDEO;
        post.content = mContent;
        if (mSocialTopic != null)
            post.topicId = mSocialTopic.modelId;
        // Reads the "carBrand" argument directly, so this path expects the caller to have supplied
        // it.
        post.brandId = mCarBrand.getId();
        // mCityCode comes from either a chosen POI or the automatic fix; after the position row is
        // cleared it is null and no city is sent.
        post.cityCode = mCityCode;
        post.atUserIds = atUserMap;
        post.mResources = mPictures;
        // The share options are the selected states of the two toggle icons.
        post.isShareMoments = mWechat.isSelected();
        post.isWeibo = mWeibo.isSelected();
        post.build();

        // The request is only prepared here; PostManager receives it together with the post bean
        // and runs the upload.
        Observable<CommunityApi.PublishResult> observable = PostPresenter.publishPost(post);

        PostBody body = new PostBody.Builder()
                .setBean(post)
                .setObservable(observable)
                .setEventId(302)
                .build();

        PostManager.Instance().post(body);
        // The activity finishes with RESULT_OK as soon as the post is queued, without waiting for
        // the publish result.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * A non-null POI marks the row as selected, shows the POI title and takes its ad code as the
     * city code; null restores the placeholder text and clears the city code.
     */
    private void renderPosition(PoiItem poiItem) {
        if (poiItem != null) {
            mPositionLayout.setSelected(true);
            mPositionText.setText(poiItem.getTitle());
            mPositionDel.setVisibility(View.VISIBLE);
            mLocation = poiItem.getTitle();
            mCityCode = poiItem.getAdCode();
        } else {
            mPositionLayout.setSelected(false);
            mPositionText.setText("显示位置");
            mPositionDel.setVisibility(View.GONE);
            mCityCode = null;
        }

    }

    /**
     * Before the view exists, or while there is no fix yet, only the placeholder is shown and
     * mCityCode is left as it is; otherwise the city name is shown and its ad code becomes the
     * city code.
     */
    private void renderLocation() {
        if (!isViewCreated() || mAMapLocation == null) {
            mPositionLayout.setSelected(false);
            mPositionText.setText("显示位置");
            mPositionDel.setVisibility(View.GONE);
            return;
        }
        mPositionLayout.setSelected(true);
        mPositionText.setText(mAMapLocation.getCity());
        mPositionDel.setVisibility(View.VISIBLE);
        mCityCode = mAMapLocation.getAdCode();
    }

    /**
     * The remaining count comes from mPictures, not from the count parameter: with 3 pictures the
     * message offers 6 more, and at 9 the message is hidden.
     */
    @Override
    public void renderer(int count) {
        if (mPictures.size() < 9) {
            mImageCount.setVisibility(View.VISIBLE);
            mImageCount.setText("分享图片, 还可以添加" + (9 - mPictures.size()) + "张");
        } else {
            mImageCount.setVisibility(View.GONE);
        }
    }

    public void deactivate() {
        LocationProvider.getInstance(getContext()).unregister(this);
    }

    public void activate() {
        LocationProvider.getInstance(getContext()).register(this);
    }

    /**
     * Checks run in order: an open emoji panel is closed first; non-blank text asks for
     * confirmation before finishing; only otherwise does the base class handle the back press.
     * Returning true stops the activity from popping.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (mPanHelper.isEmojiPanShow()) {
            mPanHelper.hidePan();
            handled = true;
        } else if (!TextUtils.isEmpty(mEdit.getText().toString().trim())) {
            CenterDialog.create(getActivity(), "提示", "退出此次编辑?", "取消", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                }
            }, "退出", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            }).show();
            handled = true;
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code, including certification.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case ImageChooseAdapter.REQUEST_CODE_IMAGE_GALLERY:
                // The gallery's selection replaces the old list completely; a null or empty
                // selection leaves no pictures, and the adapter is told to redraw.
                ArrayList<Resource> pictList = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                mPictures.clear();
                if (pictList != null && pictList.size() > 0)
                    mPictures.addAll(pictList);
                renderer(mPictures.size());
                mImages.getAdapter().notifyDataSetChanged();
                break;
            case REQUEST_CODE_LOCATION:
                PoiItem poiItem = data.getParcelableExtra("poi");
                renderPosition(poiItem);
                break;
            case REQUEST_CODE_TOPIC_SELECT:
                mSocialTopic = (SocialModel) data.getSerializableExtra("data");
                // Spans are gathered before any removal. Each span whose content contains '#' (the
                // previous topic) has its text deleted before the new topic is inserted, so at
                // most the chosen topic remains from this path.
                URLSpan[] urlSpans = mEdit.getText().getSpans(0, mEdit.getText().length(), URLSpan.class);
                for (URLSpan urlSpan : urlSpans) {
                    if (urlSpan.getContent().contains("#")) {
                        int star = mEdit.getText().getSpanStart(urlSpan);
                        int end = mEdit.getText().getSpanEnd(urlSpan);
                        mEdit.getText().removeSpan(urlSpan);
                        mEdit.getText().replace(star, end, "");
                    }
                }
                PostUtils.addTopic(getActivity(), mSocialTopic, mEdit);
                break;
            case REQUEST_CODE_AT_USER:
                AccountUser accountUser = (AccountUser) data.getSerializableExtra("data");
                // A user already mentioned, by equals, ends the method early, so the same user is
                // not inserted twice.
                for (AccountUser user : mAtUsers) {
                    if (accountUser.equals(user)) {
                        return;
                    }
                }
                mAtUsers.add(accountUser);
                PostUtils.addAtUser(getActivity(), accountUser, mEdit);
                break;
            case REQUEST_CAR_CERTIFICATION:
                mTipsView.setVisibility(View.GONE);
                // The refreshed account comes back through showUpdateInfoSuccess.
                mPresenter.updateInfo();
                break;
        }
    }

    @Override
    @OnClick({R.id.position_layout, R.id.position_del, R.id.wechat, R.id.weibo, R.id.add_topic, R.id.emoji, R.id.keypad, R.id.close_tips, R.id.tips_layout, R.id.help})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                post();
                break;
            case R.id.tips_layout:
                if (!App.isLogin()) {
                    Actions.login(this, -1);
                } else {
                    Analysis.onEvent(getActivity(), "去认证-发帖-社区");
                    Activities.startActivity(this, AddCarAttestationFragment.class, REQUEST_CAR_CERTIFICATION);
                }
                break;
            case R.id.close_tips:
                Analysis.onEvent(getActivity(), "关闭认证提示-发帖-社区");
                mTipsView.setVisibility(View.GONE);
                break;
            case R.id.add_topic:
                Analysis.onEvent(getActivity(), "添加话题-发帖-社区");
                Bundle bundle = new Bundle();
                bundle.putSerializable("carBrand", mCarBrand);
                Activities.startActivity(this, TopicSelectFragment.class, bundle, REQUEST_CODE_TOPIC_SELECT);
                break;
            case R.id.position_layout:
                // Registers for location again; the next successful fix replaces the shown city
                // through renderLocation.
                activate();
                break;
            case R.id.position_del:
                renderPosition(null);
                break;
            case R.id.wechat:
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);//微信
                // The WeChat toggle only flips when the client is installed; otherwise a message
                // is shown and the state is kept.
                if (platform.isClientValid()) {
                    mWechat.setSelected(!mWechat.isSelected());
                } else {
                    Toost.message("请安装微信");
                }
                break;
            case R.id.weibo:
                // Deselecting needs no check. Selecting needs a valid Weibo authorization; without
                // one, authorization is started and the icon is only selected in the callback.
                if (mWeibo.isSelected()) {
                    mWeibo.setSelected(false);
                } else {
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    if (platform.isAuthValid()) {
                        mWeibo.setSelected(true);
                    } else {
                        platform.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                // Only a completed authorizing action selects the icon. All three
                                // callbacks go through getHandler() before they touch the view or
                                // show a message.
                                if (i == Platform.ACTION_AUTHORIZING) {//授权完成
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
                        //调用授权
                        platform.authorize();
                    }
                }
                break;
            case R.id.help:
                Analysis.onEvent(getActivity(), "@用户-发帖-社区");
                Activities.startActivity(this, HelpFragment.class, REQUEST_CODE_AT_USER);
                break;
            case R.id.emoji:
                mPanHelper.toggleEmoji();
                break;
            case R.id.keypad:
                mPanHelper.toggleInput();
                break;
        }
    }

    @OnLongClick(R.id.weibo)
    @Override
    public boolean onLongClick(View v) {
        // Long press on a selected Weibo icon removes the stored account and deselects it,
        // returning true so no click follows. On an unselected icon it returns false and the click
        // runs as usual.
        boolean consumed = false;
        switch (v.getId()) {
            case R.id.weibo:
                Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (v.isSelected()) {
                    platform.getDb().removeAccount();
                    v.setSelected(false);
                    consumed = true;
                }
                break;
        }
        return consumed;
    }

    private ArrayList<Tag> getSelectedTags() {

        // The non-greedy pattern pairs consecutive '#' marks, so "#a# hi #b#" yields tags "a" and
        // "b", and substring strips the enclosing marks.
        Pattern p = Pattern.compile("#.*?#");//设置正则表达式
        Matcher m = p.matcher(mEdit.getText());//对输入内容进行匹配
        ArrayList<Tag> tags = new ArrayList<Tag>();
        while (m.find()) {//使用循环将句子里所有的话题取出
            Tag tag = new Tag();
            tag.setTag(m.group().substring(1, m.group().length() - 1));
            tags.add(tag);
        }
        return tags;
    }

    @Override
    public void onPanStatusChange(int status) {
        // The two icons mirror the pan state; any other status deselects both.
        mKeypad.setSelected(status == PanListener.STATUS_KEY_PAN);
        mEmoji.setSelected(status == PanListener.STATUS_EMOJI_PAN);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Failed fixes are ignored. Listening stops on the first successful fix, so the location
        // shown is that single fix.
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            deactivate();
            mAMapLocation = aMapLocation;
            renderLocation();
        }
    }

    @Override
    public void showUpdateInfoSuccess(AccountUser user) {
        // The refreshed user is stored before the car count is checked again, so the tips hide
        // once a car is registered.
        App.setUser(user);
        if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo().getMyCarsNum() > 0) {
            mTipsView.setVisibility(View.GONE);
        }
    }
}
