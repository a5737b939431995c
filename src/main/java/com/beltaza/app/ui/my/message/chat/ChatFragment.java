/*
 * Runs a one-to-one chat screen: it loads a session's messages from a local cache and the server
 * into mData, shows them through ChatAdapter, and sends text, image and shared-content messages.
 * Each new send adds a message at once, marked sending and carrying a random local id. Later,
 * addNewChatToList copies the server's echo into that same object, matched by local id, or
 * handlePostError marks it failed for retry. Network calls are Rx subscriptions run on the io
 * scheduler, delivered on the fragment handler and registered with addSubscription. Unsent input
 * is saved as a per-user draft on exit, and failed messages are written in onDestroy under the
 * session id that initChatMessage passes to ApiUtils.getModelFromDB.
 */
package com.beltaza.app.ui.my.message.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.DBUtils;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.INeedFinish;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.pan.EmojiPanLayout;
import com.obvezo.appbase.pan.PanHelper;
import com.obvezo.appbase.pan.PanListener;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.obvezo.utils.Size;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.BaseBean;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.bean.UserChatSession;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.common.CommonApi;
import com.beltaza.app.ui.my.collect.MyCollectChargerPointFragment;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.ui.my.message.Draft;
import com.beltaza.app.ui.my.message.MessageApi;
import com.beltaza.app.ui.my.message.chat.dialog.ImageMessageSelectDialog;
import com.beltaza.app.ui.my.message.chat.progress.ProgressRequestBody;
import com.beltaza.app.ui.my.message.chat.progress.UIProgressListener;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.JsonCity;
import com.beltaza.app.utils.SpotSearch;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatFragment extends BaseFragment implements PanListener, INeedFinish {
    /**
     * Request codes routed by onActivityResult: camera and gallery results go to the image dialog,
     * and REQUEST_CODE_SELECT_COLLECT carries a picked media item to send.
     */
    public static final int REQUEST_CODE_IMAGE_CAMERA = 1;
    public static final int REQUEST_CODE_IMAGE_GALLERY_MESSAGE = 4;
    @Bind(R.id.input_edit)
    EditText mEdit;
    @Bind(R.id.emoji_pan_layout)
    EmojiPanLayout mEmojiPanLayout;
    @Bind(R.id.input_bar)
    LinearLayout mInputBar;
    @Bind(R.id.input_switch)
    ImageView mInputSwitch;
    @Bind(R.id.input)
    View mInputContainer;
    @Bind(R.id.rich_content)
    View mRichContent;
    @Bind(R.id.rich_select)
    View mRichSelect;
    @Bind(R.id.input_send)
    View mInputSend;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private UserChatSession mGroup;
    private LastChatUpdate lastChat;
    private ChatAdapter mAdapter;
    private Subscription mGetTask;
    public static final int REQUEST_CODE_SELECT_COLLECT = 234;
    /**
     * Orders messages oldest first by ctime; equal times compare as 0 and Collections.sort is
     * stable, so such messages keep their list order.
     */
    private final Comparator<UserChatMessage> mChatComparator = new Comparator<UserChatMessage>() {
        @Override
        public int compare(UserChatMessage chat, UserChatMessage another) {
            if (chat.getCtime() > another.getCtime()) {
                return 1;
            } else if (chat.getCtime() < another.getCtime()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    private String mDraft;
    private String mSecondhandCarMessage;

    /**
     * ChatAdapter is built on this list, so every change here is followed by a notify call on the
     * adapter; index 0 is the oldest message and the last index the newest.
     */
    private final List<UserChatMessage> mData = new ArrayList<>();

    private PanHelper mPanHelper;

    /**
     * Returning null keeps the edit unchanged, which is the InputFilter rule used here for
     * deletions; any other input is replaced by a copy with emoji spans sized to the edit's text
     * size.
     */
    private InputFilter mEmojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            SpannableString emotionSpanned = null;
            if ("".equals(source)) { // for backspace
                return emotionSpanned;
            }
            emotionSpanned = new SpannableString(source);
            EmojiconHandler.addEmojis(getContext(), emotionSpanned, (int) mEdit.getTextSize(), 1, (int) mEdit.getTextSize());
            return emotionSpanned;
        }
    };
    /**
     * mInitChat, mIsLoadNew and mIsLoadHistory drive the refresh spinner. mIsInit picks full init
     * or history paging on pull, and mLocalMessageLoaded lets onDestroy drop the session cache
     * only after a successful load.
     */
    private boolean mInitChat = false;
    private boolean mIsLoadNew = false;
    private boolean mIsLoadHistory = false;
    private boolean isTitleSet = false;
    private boolean mIsInit = false;
    private boolean mLocalMessageLoaded = false;
    ImageMessageSelectDialog imageMessageSelectDialog;

    /**
     * Reads only the file's header (inJustDecodeBounds), so no pixels are decoded. It then swaps
     * width and height when EXIF says the image is shown turned by 90 or 270 degrees. Example: a
     * 4000x3000 file tagged ROTATE_90 returns 3000x4000. Throws IOException when the EXIF data
     * cannot be read.
     */
    public static Point getImageSize(String fileName) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        Point point = new Point();
        point.set(options.outWidth, options.outHeight);
        int angle = 0;
        ExifInterface exif = new ExifInterface(fileName);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            // Transpose and transverse count as 90 and 270 because they also exchange the axes;
            // flip vertical counts as 180 and leaves the size as it is.
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_ROTATE_90: {
                angle = 90;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
        }
        if (angle == 90 || angle == 270) {
            point.set(options.outHeight, options.outWidth);
        }
        return point;
    }

    /**
     * Shrinks the size so width times height stays within contentLength, used here as a pixel
     * budget. Both sides are scaled by the square root of the ratio to keep the aspect ratio.
     * Example: 4000x3000 (12,000,000 px) with 4,194,304 gives factor sqrt(0.3495)=0.5912, so
     * 2364x1773. Images within budget pass unchanged; a read failure falls back to 2048x2048.
     */
    private Size getPostImageSize(String path, long contentLength) {
        Size size;
        try {
            Point point = getImageSize(path);
            if (contentLength >= point.x * point.y) {
                size = new Size(point.x, point.y);
            } else {
                double factor = (double) contentLength / (double) (point.x * point.y);
                factor = Math.sqrt(factor);
                point.x = (int) (point.x * factor);
                point.y = (int) (point.y * factor);
                size = new Size(point.x, point.y);
            }
        } catch (IOException e) {
            Ln.e(e);
            size = new Size(2048, 2048);
        }
        return size;
    }

    /**
     * Pairs a message already in mData with the type that retry switches on (0 text, 1 image, 3 to
     * 7 share), so a resend reuses the same object and local id.
     */
    static class MessageRetry {

        private final UserChatMessage chat;

        private int type;

        public MessageRetry(UserChatMessage chat, int type) {
            this.chat = chat;
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public UserChatMessage getChat() {
            return chat;
        }
    }

    /**
     * The session's last message, if any, seeds mData so getFirstID and getLastID have anchors for
     * the first server requests. A share with message type -1 is not sent as a message;
     * onViewCreated puts its content into the edit box, overriding any draft.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        UserChatMessage.Media shareData = (UserChatMessage.Media) getArguments().getSerializable("chatShareData");
        if (shareData != null && shareData.getMessageType() == -1) {
            mSecondhandCarMessage = shareData.getContent();
        } else {
            mDraft = getArguments().getString("chatDraft");
        }
        mGroup = (UserChatSession) getArguments().getSerializable("chatData");
        if (mGroup != null && mGroup.getLastMessage() != null) {
            mData.add(mGroup.getLastMessage());
        }
        if (mGroup == null) {
            // A missing session becomes an empty one, so later calls on mGroup need no null
            // checks.
            mGroup = new UserChatSession();
        }
        if (mData.size() > 0) {
            // Runs before the view exists; loadSpot redraws the adapter only once isViewCreated is
            // true.
            loadSpot(mData.get(0));
        }
    }

    /**
     * Uses the first non-empty session id in mData. When the server load succeeded, the old entry
     * for that id is deleted. Then only messages still marked failed are written back, so a later
     * read of that id finds just the unsent ones.
     */
    @Override
    public void onDestroy() {
        String sID = null;
        for (UserChatMessage chat : mData) {
            if (!TextUtils.isEmpty(chat.getSessionId())) {
                sID = chat.getSessionId();
                break;
            }
        }
        if (!TextUtils.isEmpty(sID)) {
            if (mLocalMessageLoaded) {
                DBUtils.delete(sID);
            }
            List<UserChatMessage> chats = new ArrayList<>();
            for (UserChatMessage chat : mData) {
                if (chat.isSendError()) {
                    chats.add(chat);
                }
            }
            if (chats.size() > 0) {
                MessageApi.Chats chatsModel = new MessageApi.Chats();
                chatsModel.setData(chats);
                DBUtils.write(sID, chatsModel);
            }
        }
        super.onDestroy();
    }

    @Override
    protected String getName() {
        return "单个人聊天界面";
    }

    /**
     * Both notification types refetch newer messages, posted through the fragment handler's
     * sendAction rather than run inside the event callback.
     */
    @Override
    @Subscribe
    public void onNotify(Notify type) {
        super.onNotify(type);
        switch (type.getType()) {
            case NotifyType.TYPE_HAS_NEW_MESSAGE:
            case NotifyType.TYPE_MESSAGE_CENTER_UPDATE:
                getHandler().sendAction(new Runnable() {

                    @Override
                    public void run() {
                        getNewMessages();
                    }
                });
                break;
        }
    }

    /**
     * Only one newer-messages fetch runs at a time: an earlier one is unsubscribed before the new
     * request asks for messages after getLastID. New messages are appended without sorting and the
     * list scrolls to the end. The spinner stays on while replies report isIntermediate.
     */
    private void getNewMessages() {
        mIsLoadNew = true;
        onStatusUpdate();
        if (mGetTask != null) {
            mGetTask.unsubscribe();
        }
        mGetTask = Api
                .getMessageApi()
                .getNewChatList(mGroup.getSessionId(), mGroup.getUsersId(), getLastID())
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .map(loadSpot())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MessageApi.Chats>() {

                    @Override
                    public void call(MessageApi.Chats response) {
                        mIsLoadNew = response.isIntermediate();
                        if (response.isSuccess() && response.isSuccess()) {
                            // filter drops messages already shown, matched by message id or local
                            // id, so repeated notifications do not duplicate rows.
                            List<UserChatMessage> temp = filter(mData, response.getData());
                            mData.addAll(temp);
                            if (temp.size() > 0) {
                                mList.getAdapter().notifyDataSetChanged();
                                mList.smoothScrollToPosition(mList.getAdapter().getItemCount() - 1);
                            }
                        }
                        onStatusUpdate();
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        mIsLoadNew = false;
                        onStatusUpdate();
                    }
                });
        addSubscription(mGetTask);
    }

    /**
     * Both arguments are ignored; the image dialog built in onViewCreated is shown.
     */
    @Override
    public void showMediaSelect(Bundle bundle, int requestCode) {
        imageMessageSelectDialog.show();
    }

    /**
     * ADJUST_RESIZE lets the window shrink for the keyboard so the input bar stays visible above
     * it. The adapter is given mData directly, which the load and send paths then mutate.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getContentView().setFitsSystemWindows(true);
        getContentContainer().setPadding(0, getToolBarHeight(), 0, 0);
        UiUtils.requestStatusBarLight(this, true);
        mAdapter = new ChatAdapter(getActivity(), this, mData);
        mList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(mAdapter);
        // Touching the list closes any open pan; returning false lets the list still scroll.
        mList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPanHelper.hidePan();
                return false;
            }
        });
        // Each picked picture is sent as its own image message, in the order of the list.
        imageMessageSelectDialog = ImageMessageSelectDialog.create(getActivity(), this, new ImageMessageSelectDialog.OnClickLister() {
            @Override
            public void send(ArrayList<Resource> selectedPictures) {
                mPanHelper.hidePan();
                for (Resource selectedPicture : selectedPictures) {
                    postImageContent(selectedPicture, null);
                }
            }
        });

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            // Until an init has succeeded, pulling retries the full load; after that it pages
            // older messages.
            @Override
            public void onRefresh() {
                if (!mIsInit) {
                    initChatMessage();
                } else {
                    getHistoryMessages();
                }
            }
        });

        // PanHelper is given the edit, input bar and listener view, and this fragment as its
        // PanListener, so its status changes arrive in onPanStatusChange.
        mPanHelper = new PanHelper(getActivity(), mEmojiPanLayout, mRichSelect);
        mPanHelper.setEdit(mEdit);
        mPanHelper.setInputBar(mInputBar);
        mPanHelper.setListenerView(mInputContainer);
        mPanHelper.setPanListener(this);
        mEmojiPanLayout.setEdit(mEdit);

        mEdit.addTextChangedListener(new TextWatcher() {

            public int mMaxLength = 300;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkLength();
            }

            // Empty text shows the rich-content button instead of send. Over 300 characters sets
            // an error with the excess and also hides send; for example, 305 characters gives
            // 超出5个字. Otherwise send is shown. A limit of 0 or less would leave the buttons
            // untouched for non-empty text.
            private void checkLength() {
                int contentLength = mEdit.length();
                if (contentLength == 0) {
                    mInputSend.setVisibility(View.GONE);
                    mRichContent.setVisibility(View.VISIBLE);
                } else if (mMaxLength > 0) {
                    if (contentLength > mMaxLength) {
                        mEdit.setError(String.format("超出%s个字", mEdit.getText().length() - mMaxLength));
                        mInputSend.setVisibility(View.GONE);
                        mRichContent.setVisibility(View.VISIBLE);
                    } else {
                        mEdit.setError(null);
                        mInputSend.setVisibility(View.VISIBLE);
                        mRichContent.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The filter is installed before setText, so a restored draft also gets emoji spans.
        mEdit.setFilters(new InputFilter[]{mEmojiFilter});
        // Draft order: the draft passed in arguments, else the stored draft for the target user; a
        // share message taken in onCreate overrides both.
        if (!TextUtils.isEmpty(mDraft)) {
            mEdit.setText(mDraft);
        } else {
            mDraft = getDraft(mGroup);
            mEdit.setText(mDraft);
        }
        if (!TextUtils.isEmpty(mSecondhandCarMessage)) {
            mEdit.setText(mSecondhandCarMessage);
        }

        mEdit.requestFocus();
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                AndroidUtils.showInputMethod(mEdit.getContext(), mEdit);
            }
        }, 200);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Drops the adapter and dialog with the view; upload progress holds the adapter only weakly,
     * so it can still be collected.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAdapter = null;
        imageMessageSelectDialog = null;
    }

    /**
     * Back in the toolbar closes the pan and goes through saveNoSendInputContent, which finishes
     * the activity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 返回
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPanHelper != null) {
                    mPanHelper.hidePan();
                }
                saveNoSendInputContent();
            }
        });

        // The header is added at the toolbar's end; tapping it opens the target user's page only
        // when that user is known.
        View rightView = getLayoutInflater(savedInstanceState).inflate(R.layout.header_user_info, getToolBar(), false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) rightView.getLayoutParams();
        layoutParams.gravity = Gravity.END;
        getToolBar().addView(rightView);
        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mGroup != null && mGroup.getTargetUser() != null) {
                    UserPageFragment.startUserFragment(getActivity(), mGroup.getTargetUser());
                }
            }
        });
        setTitle();
        if (mGroup != null) {
            // onCreate leaves mGroup non-null, so this always cancels the notification tagged with
            // the session id under id 10000.
            NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(mGroup.getSessionId(), 10000);
        }
        UserChatMessage.Media shareData = (UserChatMessage.Media) getArguments().getSerializable("chatShareData");
        // With needInitData true, a share argument is sent first and the full load runs after the
        // send reply; with no share, or a type -1 share, the load starts at once.
        postShare(null, shareData, true);
        onStatusUpdate();
    }

    /**
     * Every path finishes the activity. Non-empty trimmed input is stored as a draft keyed by the
     * other user's id and returned with RESULT_OK (-1), plus lastChat when set. Empty input
     * deletes that user's draft. Text still equal to the share message from onCreate is not saved,
     * and nothing is saved when the session has no target user.
     */
    private void saveNoSendInputContent() {
        if (mGroup == null) {
            getActivity().finish();
            return;
        }
        String noSendContent = mEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(mSecondhandCarMessage) && mSecondhandCarMessage.equals(noSendContent)) {
            getActivity().finish();
            return;
        }
        AccountUser otherUser = mGroup.getTargetUser();
        if (otherUser == null) {
            getActivity().finish();
            return;
        }
        if (!TextUtils.isEmpty(noSendContent)) {
            Draft draft = new Draft();
            draft.setOtherUserId(otherUser.getId());
            draft.setOtherUserIcon(otherUser.getImage());
            draft.setOtherUserName(otherUser.getNickname());
            draft.setDraftContent(noSendContent);
            draft.setCtime(System.currentTimeMillis());
            saveDraft(draft);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (lastChat != null) {
                bundle.putSerializable("chatLastChat", lastChat);
            }
            bundle.putSerializable("chatDraft", draft);
            intent.putExtras(bundle);
            getActivity().setResult(-1, intent);
            getActivity().finish();
        } else {
            deleteDraft(otherUser.getId());
            if (lastChat != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("chatLastChat", lastChat);
                intent.putExtras(bundle);
                getActivity().setResult(-1, intent);
                getActivity().finish();
            } else {
                getActivity().setResult(-1);
                getActivity().finish();
            }
        }
    }

    /**
     * With no retry, no share and needInitData, only the load runs; a type -1 share also only
     * triggers the load, its text having gone to the edit box. Otherwise a message is sent: either
     * the retry's existing one or a new one built from shareData. A new one gets a random UUID as
     * both local id and temporary message id and is shown at once as sending. addNewChatToList
     * reconciles it when the server replies.
     */
    private void postShare(MessageRetry retryData, UserChatMessage.Media shareData, final boolean needInitData) {
        if (retryData == null && shareData == null && needInitData) {
            initChatMessage();
        } else if (shareData != null && shareData.getMessageType() == -1) {
            initChatMessage();
        } else {
            UserChatMessage message;
            if (retryData == null) {
                message = new UserChatMessage();
            } else {
                message = retryData.getChat();
            }
            final UserChatMessage chat = message == null ? new UserChatMessage() : message;
            if (retryData == null && shareData != null) {
                chat.setMessageType(shareData.getMessageType());
                chat.setCtime((int) (new Date().getTime() / 1000));
                chat.setSessionId(mGroup.getSessionId());
                chat.setAuthor(App.getAccountUser());
                chat.setLocalId(UUID.randomUUID().toString());
                chat.setSendError(false);
                chat.setSending(true);
                chat.setMediaObj(shareData);
                chat.setMessageId(chat.getLocalId());
                mData.add(chat);
                mList.getAdapter().notifyDataSetChanged();
                mList.smoothScrollToPosition(mList.getAdapter().getItemCount() - 1);
            }
            // The media object is sent both as its content description and as JSON; the local id
            // lets addNewChatToList match the reply back to this message.
            Subscription observable = Api.getMessageApi().postChat(chat.getMediaObj().getContentDesc(), App.getGson().toJson(chat.getMediaObj()), chat.getMessageType(), mGroup.getUsersId(), getLastID(), chat.getLocalId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .doOnNext(new Action1<MessageApi.Chats>() {

                        @Override
                        public void call(MessageApi.Chats chats) {
                            // Loads the city map onto the adapter once, on the first reply, before
                            // the message is redrawn.
                            if (mAdapter.getMap() == null) {
                                mAdapter.setMap(JsonCity.loadMap());
                            }
                        }
                    })
                    .subscribe(new Action1<MessageApi.Chats>() {

                        @Override
                        public void call(MessageApi.Chats response) {
                            addNewChatToList(response, chat, chat.getMessageType());
                            if (response != null && response.isSuccess()) {
                                shareCallBack(chat);
                            }
                            // The load runs after the reply, so the sent share is already in
                            // mData, no longer sending, when initChatMessage takes its first and
                            // last ids.
                            if (needInitData) {
                                initChatMessage();
                            }
                        }
                    }, new Action1<Throwable>() {

                        @Override
                        public void call(Throwable throwable) {
                            Ln.e(throwable);
                            // Only a thrown error lands here; a reply that is not successful is
                            // handled inside addNewChatToList.
                            handlePostError(chat);
                        }
                    });
            addSubscription(observable);
        }
    }

    /**
     * Read-modify-write of the whole draft map under DBKeys.KEY_DRAFT; each other user has at most
     * one draft, and a newer one replaces it.
     */
    private void saveDraft(Draft draft) {
        HashMap<String, Draft> draftHashMap = DBUtils.read(DBKeys.KEY_DRAFT, new HashMap<String, Draft>());
        draftHashMap.put(draft.getOtherUserId(), draft);
        DBUtils.write(DBKeys.KEY_DRAFT, draftHashMap);
    }

    /**
     * The map is written back even when the key was absent.
     */
    public void deleteDraft(String otherUserId) {
        HashMap<String, Draft> draftHashMap = DBUtils.read(DBKeys.KEY_DRAFT, new HashMap<String, Draft>());
        if (draftHashMap.containsKey(otherUserId)) {
            draftHashMap.remove(otherUserId);
        }
        DBUtils.write(DBKeys.KEY_DRAFT, draftHashMap);
    }

    /**
     * Maps the sent message to a share category for the community API: message type 3 gives 1, 5
     * gives 6 and 6 gives 4. Type 4 uses its social model type instead; for example, 12 gives 3
     * with the model id passed as id. Unlisted types send category 0, and url is always null. The
     * result is ignored and errors are only logged.
     */
    private void shareCallBack(UserChatMessage chatType) {
        int type = 0;
        String url = null;
        String id = null;

        switch (chatType.getMessageType()) {
            case 3:
                type = 1;
                break;
            case 4:
                id = chatType.getMediaObj().getModelId();
                switch (chatType.getMediaObj().getSocialModelType()) {
                    case 2:
                        type = 2;
                        break;
                    case 4:
                        type = 7;
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        type = 3;
                        break;
                    case 20:
                        type = 4;
                        break;
                    case 22:
                    case 23:
                        type = 5;
                        break;
                    default:
                        break;
                }
                break;
            case 5:
                type = 6;
                break;
            case 6:
                type = 4;
                break;
        }
        addSubscription(Api.getCommunityApi().shareCallBack(4, type, url, id).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                    }
                }));
    }

    /**
     * Needs a login token and an existing file that is not a directory. A new message is shown at
     * once from the local file URI, with its size taken from the resource, or from the file header
     * if either side is 0. Sending then takes two requests: the file upload, then postContent with
     * the uploaded image's URL and size as a type 1 message. A retry reuses the message and only
     * repeats the two requests.
     */
    public void postImageContent(Resource resource, MessageRetry messageRetry) {
        if (TextUtils.isEmpty(App.getToken())) {
            Actions.login(this);
            return;
        }
        if (resource == null || TextUtils.isEmpty(resource.getFilePath())) {
            Toost.message("请选择图片");
            return;
        }
        File file = new File(resource.getFilePath());
        if (file.isDirectory() || !file.exists()) {
            Toost.message("选择的图片不存在");
            return;
        }
        final UserChatMessage chat;
        if (messageRetry == null) {
            chat = new UserChatMessage();
        } else {
            chat = messageRetry.getChat();
        }
        if (messageRetry == null) {
            chat.setMessageType(1);
            chat.setMessageContent("[图片]");
            chat.setSessionId(mGroup.getSessionId());
            chat.setCtime((int) (new Date().getTime() / 1000));
            chat.setAuthor(App.getAccountUser());
            chat.setLocalId(UUID.randomUUID().toString());
            chat.setLocalFile(resource);
            chat.setSendError(false);
            chat.setSending(true);
            chat.setMessageId(chat.getLocalId());
            UserChatMessage.Media media = new UserChatMessage.Media();
            media.setMessageType(1);
            media.setImageUrl(Uri.fromFile(new File(resource.getFilePath())).toString());
            media.setWidth(resource.getWidth());
            media.setHeight(resource.getHeight());
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                try {
                    Point point = getImageSize(resource.getFilePath());
                    media.setWidth(point.x);
                    media.setHeight(point.y);
                } catch (IOException e) {
                    Ln.e(ChatFragment.class.getSimpleName(), e);
                }
            }
            chat.setMediaObj(media);
            mData.add(chat);
            mList.getAdapter().notifyDataSetChanged();
            mList.smoothScrollToPosition(mList.getAdapter().getItemCount() - 1);
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MediaType.parse("multipart/form-data"));
        // 4194304 is 2048 x 2048, so the size passed with the file keeps at most that many pixels,
        // the same bound as the fallback in getPostImageSize.
        builder.addPart(ApiUtils.part("data", new File(resource.getFilePath()), getPostImageSize(resource.getFilePath(), 4194304L)));

        RequestBody requestBody = builder.build();
        // Upload progress is written into chat and redrawn through the adapter while the body is
        // sent.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, new ProgressListener(mAdapter, chat));
        Subscription subscription = Api.getCommonApi()
                .uploadImg(progressRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<CommonApi.PictureData>() {

                    @Override
                    public void call(CommonApi.PictureData model) {
                        // A failed upload marks the message failed; postContent is reached only
                        // after the upload succeeds.
                        if (model.isSuccess()) {
                            UserChatMessage.Media media = new UserChatMessage.Media();
                            media.setMessageType(1);
                            media.setImageUrl(model.getData().getImageUrl());
                            media.setWidth(model.getData().getWidth());
                            media.setHeight(model.getData().getHeight());
                            postContent("[图片]", chat, App.getGson().toJson(media), 1);
                        } else {
                            handlePostError(chat);
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        handlePostError(chat);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Holds the adapter and message weakly, so an upload in flight does not keep them alive after
     * onDestroyView. Progress is a whole percent, and the adapter is redrawn only when it changes;
     * for example, 512000 of 2048000 bytes gives 25. The final done call is ignored.
     */
    static class ProgressListener extends UIProgressListener {

        int progress = 0;

        WeakReference<ChatAdapter> adapterWeakReference;

        WeakReference<UserChatMessage> chatWeakReference;

        public ProgressListener(ChatAdapter chatAdapter, UserChatMessage chat) {
            adapterWeakReference = new WeakReference<ChatAdapter>(chatAdapter);
            chatWeakReference = new WeakReference<UserChatMessage>(chat);
        }

        @Override
        public void onUIProgress(long currentBytes, long contentLength, boolean done) {
            if (done) {
                return;
            }
            UserChatMessage chat = chatWeakReference.get();
            ChatAdapter chatAdapter = adapterWeakReference.get();
            int p = (int) (100 * currentBytes / contentLength);
            if (p != progress) {
                progress = p;
                if (chat != null && chatAdapter != null) {
                    chat.setProgress(p);
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Concatenates three sources, subscribed one after another: the local cache for the session,
     * 10 older messages before getFirstID, and newer messages after getLastID. Both ids are taken
     * once, when this method runs, not per source. Each reply is deduplicated against mData,
     * merged and sorted by ctime. The session id is taken from the first new message if it was
     * missing. A successful reply sets mIsInit, so later pulls page history; an unsuccessful one
     * clears it.
     */
    private void initChatMessage() {
        mInitChat = true;
        onStatusUpdate();
        Subscription subscription = Observable.concat(
                ApiUtils.getModelFromDB(mGroup.getSessionId()),
                Api.getMessageApi().getOldChatList(mGroup.getSessionId(), mGroup.getUsersId(), getFirstID(), 10),
                Api.getMessageApi().getNewChatList(mGroup.getSessionId(), mGroup.getUsersId(), getLastID())
        )
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .map(loadSpot())
                .observeOn(PausedHandlerScheduler.from(getHandler()), true)
                .doOnNext(new Action1<MessageApi.Chats>() {

                    @Override
                    public void call(MessageApi.Chats chats) {
                        if (mAdapter.getMap() == null) {
                            mAdapter.setMap(JsonCity.loadMap());
                        }
                    }
                })
                .subscribe(new Action1<MessageApi.Chats>() {

                    @Override
                    public void call(MessageApi.Chats response) {
                        // A null reply is skipped without touching the loading flags.
                        if (response == null) {
                            return;
                        }
                        mInitChat = response.isIntermediate();
                        onStatusUpdate();
                        if (response.isSuccess()) {
                            if (mGroup == null) {
                                mGroup = new UserChatSession();
                            }
                            List<UserChatMessage> temp = filter(mData, response.getData());
                            if (temp.size() > 0) {
                                mData.addAll(temp);
                                Collections.sort(mData, mChatComparator);
                                mList.getAdapter().notifyDataSetChanged();
                                mList.smoothScrollToPosition(mList.getAdapter().getItemCount() - 1);
                                if (TextUtils.isEmpty(mGroup.getSessionId())) {
                                    mGroup.setSessionId(temp.get(0).getSessionId());
                                }
                            }
                            setTitle();
                            mLocalMessageLoaded = true;
                            mIsInit = true;
                        } else {
                            mLocalMessageLoaded = false;
                            mIsInit = false;
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        mLocalMessageLoaded = false;
                        mIsInit = false;
                        mInitChat = false;
                        onStatusUpdate();
                        Toost.networkWarning();
                        Ln.e(throwable);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Fetches 10 messages older than the current first one and inserts them at the front, without
     * sorting or scrolling.
     */
    private void getHistoryMessages() {
        mIsLoadHistory = true;
        onStatusUpdate();
        Subscription subscription = Api.getMessageApi()
                .getOldChatList(mGroup.getSessionId(), mGroup.getUsersId(), getFirstID(), 10)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .map(loadSpot())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .observeOn(PausedHandlerScheduler.from(getHandler()), true)
                .subscribe(new Action1<MessageApi.Chats>() {

                    @Override
                    public void call(MessageApi.Chats response) {
                        mIsLoadHistory = response.isIntermediate();
                        onStatusUpdate();
                        if (response.isSuccess()) {
                            List<UserChatMessage> temp = filter(mData, response.getData());
                            if (temp.size() > 0) {
                                mData.addAll(0, temp);
                                mList.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        mIsLoadHistory = false;
                        onStatusUpdate();
                        Toost.networkWarning();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Returns "" when the session has no target user or no saved draft for that user.
     */
    private String getDraft(UserChatSession group) {
        String target = group.getTargetUser() == null ? null : group.getTargetUser().getId();
        if (TextUtils.isEmpty(target)) {
            return "";
        }
        HashMap<String, Draft> draftHashMap = DBUtils.read(DBKeys.KEY_DRAFT, new HashMap<String, Draft>());
        if (draftHashMap.containsKey(target)) {
            Draft draft = draftHashMap.get(target);
            if (draft != null) {
                return draft.getDraftContent();
            }
        }
        return "";
    }

    /**
     * Sends one message with its media JSON and local id, so addNewChatToList can find the
     * matching reply. For text (type 0), a successful send removes the target user's draft.
     */
    private void postContent(String content, final UserChatMessage chat, String data, final int type) {
        Subscription subscription = Api.getMessageApi().postChat(content, data, type, mGroup.getUsersId(), getLastID(), chat.getLocalId())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MessageApi.Chats>() {

                    @Override
                    public void call(MessageApi.Chats response) {
                        addNewChatToList(response, chat, type);
                        switch (type) {
                            case 0:
                                if (response.isSuccess()) {
                                    HashMap<String, Draft> mDraftMap = DBUtils.read(DBKeys.KEY_DRAFT, new HashMap<String, Draft>());
                                    // Requires mGroup to have a target user here; getId is called
                                    // on it directly.
                                    mDraftMap.remove(mGroup.getTargetUser().getId());
                                    DBUtils.write(DBKeys.KEY_DRAFT, mDraftMap);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        handlePostError(chat);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * The message stays in mData, marked failed, so it can be retried and is kept by onDestroy.
     * The list is redrawn only while the view exists, since the reply may arrive after it is gone.
     */
    private void handlePostError(UserChatMessage chat) {
        chat.setSendError(true);
        chat.setSending(false);
        if (isViewCreated()) {
            mList.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The spinner is on while any of the three loads is running.
     */
    private void onStatusUpdate() {
        if (mIsLoadNew || mIsLoadHistory || mInitChat) {
            mRefreshLayout.setRefreshing(true);
        } else {
            mRefreshLayout.setRefreshing(false);
        }
        mRefreshLayout.setRefreshing(mIsLoadNew || mIsLoadHistory || mInitChat);
    }

    /**
     * Returns the id at position 0, the oldest message, or null when the list is empty.
     */
    private String getFirstID() {
        if (mData.size() == 0) {
            return null;
        }
        return mData.get(0).getMessageId();
    }

    /**
     * Scans from the newest message back to the first one that is neither sending nor failed and
     * has an id. Pending messages carry their local UUID as message id, which is why they are
     * skipped. Example: [A sent, B sent, C sending] returns B's id; the result is null if none
     * qualify.
     */
    private String getLastID() {
        if (mData.size() == 0) {
            return null;
        }
        for (int i = 0; i < mData.size(); i++) {
            UserChatMessage userChatMessage = mData.get(mData.size() - 1 - i);
            if (!userChatMessage.isSendError() && !userChatMessage.isSending()) {
                String messageId = userChatMessage.getMessageId();
                if (messageId == null) {
                    continue;
                } else {
                    return messageId;
                }
            }
        }
        return null;
    }

    /**
     * Returns the messages in newChats not already in orgChats, matched by message id or by a
     * non-empty local id. When orgChats is empty, newChats itself is returned. Every incoming
     * message must have a non-null message id, and duplicates within newChats are not removed.
     */
    private List<UserChatMessage> filter(List<UserChatMessage> orgChats, List<UserChatMessage> newChats) {
        if (orgChats == null || orgChats.size() == 0) {
            return newChats;
        }
        List<UserChatMessage> temp = new ArrayList<>();
        for (UserChatMessage newChat : newChats) {
            boolean isContain = false;
            for (UserChatMessage orgChat : orgChats) {
                if (newChat.getMessageId().equals(orgChat.getMessageId())) {
                    isContain = true;
                } else if (!TextUtils.isEmpty(newChat.getLocalId()) && newChat.getLocalId().equals(orgChat.getLocalId())) {
                    isContain = true;
                }
            }
            if (!isContain) {
                temp.add(newChat);
            }
        }
        return temp;
    }

    /**
     * Sets the centered title only once, the first time the target user is known.
     */
    private void setTitle() {
        if (!isTitleSet && mGroup.getTargetUser() != null) {
            UiUtils.setCenterTitle(getActivity(), getToolBar(), mGroup.getTargetUser().getNickname());
            isTitleSet = true;
        }
    }

    /**
     * On failure the message is marked failed and the server's message is shown. On success, the
     * reply with the same local id is copied into the existing object, so the row keeps its place
     * and identity. Any other messages in the reply are then appended after deduplication. The
     * newest message becomes the session's last message, wrapped in lastChat for the result
     * returned on exit.
     */
    private void addNewChatToList(MessageApi.Chats data, UserChatMessage chat, int type) {
        if (!data.isSuccess()) {
            Toost.message(data.getMessage());
            chat.setSendError(true);
            chat.setSending(false);
            mList.getAdapter().notifyDataSetChanged();
        } else {
            List<UserChatMessage> chats = data.getData();
            if (chats != null && chats.size() > 0) {
                for (UserChatMessage reply : chats) {
                    if (reply.getLocalId() != null && reply.getLocalId().equals(chat.getLocalId())) {
                        int chatType = reply.getMessageType();

                        chat.setSendError(false);
                        chat.setSending(false);
                        chat.setMessageId(reply.getMessageId());
                        chat.setMessageType(reply.getMessageType());
                        chat.setMessageContent(reply.getMessageContent());
                        chat.setCtime(reply.getCtime());
                        chat.setAuthor(reply.getAuthor());
                        chat.setSessionId(reply.getSessionId());
                        // Image (1) and video (2) messages keep their local media and only take
                        // the server's width and height; for video, the server's image URL becomes
                        // the video URL. Other types take the server's media object whole.
                        if (chat.getMediaObj() != null && reply.getMediaObj() != null) {
                            chat.getMediaObj().setHeight(reply.getMediaObj().getHeight());
                            chat.getMediaObj().setWidth(reply.getMediaObj().getWidth());
                            if (chatType == 2) {
                                chat.getMediaObj().setVideoUrl(reply.getMediaObj().getImageUrl());
                            }
                        }
                        if (chatType != 2 && chatType != 1) {
                            chat.setMediaObj(reply.getMediaObj());
                        }
                        // The break right after the removal ends the loop, so the list is not
                        // iterated after it changes; the removal also keeps this reply out of the
                        // append below.
                        chats.remove(reply);
                        mList.getAdapter().notifyDataSetChanged();
                        break;
                    }
                }
            }
            if (chats != null && chats.size() > 0) {
                List<UserChatMessage> temp = filter(mData, chats);
                if (temp.size() > 0) {
                    mData.addAll(temp);
                    mList.getAdapter().notifyDataSetChanged();
                    mList.smoothScrollToPosition(mList.getAdapter().getItemCount() - 1);
                }
            }
            if (mData.size() > 0) {
                mGroup.setLastMessage(mData.get(mData.size() - 1));
                lastChat = new LastChatUpdate(mGroup);
            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_chat, parent, false);
    }

    /**
     * A back press first only closes an open pan; otherwise the draft is saved and the activity
     * finished before the base handling runs.
     */
    @Override
    public boolean onBackPressed() {
        if (mPanHelper.isInputPanShow() || mPanHelper.isEmojiPanShow() || mPanHelper.isRichPanShow()) {
            mPanHelper.hidePan();
            return true;
        }
        saveNoSendInputContent();
        return super.onBackPressed();
    }

    @OnClick({R.id.select_image, R.id.select_collect, R.id.input_switch, R.id.input_send, R.id.rich_content})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_image:
                showMediaSelectWithCheck(null, -1);
                break;
            case R.id.select_collect:
                Bundle bundle = new Bundle();
                bundle.putInt("selectMode", 1);
                Activities.startActivity(this, MyCollectChargerPointFragment.class, bundle, REQUEST_CODE_SELECT_COLLECT);
                break;
            case R.id.input_switch:
                if (!mPanHelper.isEmojiPanShow()) {
                    mPanHelper.showEmoji();
                } else {
                    mPanHelper.showInput();
                }
                break;
            case R.id.rich_content:
                mPanHelper.showRich();
                break;
            case R.id.input_send:
                // Clearing the edit after sending runs the text watcher, which shows the
                // rich-content button again.
                postTextContent(mEdit.getText().toString(), null);
                mEdit.setText("");
                break;
        }
    }

    /**
     * A new message is built only when the content is not blank; blank input returns without a
     * request. A retry skips building and resends the stored media JSON with the passed content.
     * The text is sent untrimmed.
     */
    public void postTextContent(String content, MessageRetry messageRetry) {
        if (TextUtils.isEmpty(App.getToken())) {
            Actions.login(this);
            return;
        }
        final UserChatMessage chat;
        if (messageRetry == null) {
            chat = new UserChatMessage();
        } else {
            chat = messageRetry.getChat();
        }

        if (messageRetry == null) {
            if (!TextUtils.isEmpty(content) && !content.trim().equals("")) {
                chat.setMessageType(0);
                chat.setCtime((int) (new Date().getTime() / 1000));
                chat.setMessageContent(content);
                chat.setSessionId(mGroup.getSessionId());
                chat.setAuthor(App.getAccountUser());
                chat.setLocalId(UUID.randomUUID().toString());
                chat.setSendError(false);
                chat.setSending(true);
                chat.setMessageId(chat.getLocalId());
                UserChatMessage.Media media = new UserChatMessage.Media();
                media.setMessageType(0);
                media.setContent(content);
                chat.setMediaObj(media);
                mData.add(chat);
                mList.getAdapter().notifyDataSetChanged();
                mList.smoothScrollToPosition(mList.getAdapter().getItemCount() - 1);

            } else {
                return;
            }
        }
        postContent(content, chat, App.getGson().toJson(chat.getMediaObj()), 0);
    }

    /**
     * Non-OK results go only to the base class. A picked collection item is sent as a share
     * without reloading the chat.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMAGE_CAMERA:
                imageMessageSelectDialog.takePhotoFinish(data);
                break;
            case REQUEST_CODE_IMAGE_GALLERY_MESSAGE:
                imageMessageSelectDialog.selecteFromAlubm(data);
                break;
            case REQUEST_CODE_SELECT_COLLECT:
                if (data != null) {
                    UserChatMessage.Media shareData = (UserChatMessage.Media) data.getSerializableExtra("chatData");
                    if (shareData != null) {
                        postShare(null, shareData, false);
                    }
                }
                break;
        }
    }

    /**
     * Dispatches by message type; a type not listed, such as 2, does nothing.
     */
    public void retry(MessageRetry messageDone) {
        switch (messageDone.getType()) {
            case 0:
                postTextContent(messageDone.getChat().getMessageContent(), messageDone);
                break;
            case 1:
                postImageContent(messageDone.getChat().getLocalFile(), messageDone);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                postShare(messageDone, null, false);
                break;
        }
    }

    /**
     * Types 0 and 1 remove the list's bottom margin and set icon level 1. Type 2 sets the margin
     * to the pan height with level 0, and type 3 sets the margin and leaves the icon. The list
     * then jumps to the newest message so it stays visible above the pan.
     */
    @Override
    public void onPanStatusChange(int type) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        if (type == 0) {
            mInputSwitch.setImageLevel(1);
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
        } else if (type == 1) {
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
            mInputSwitch.setImageLevel(1);
        } else if (type == 2) {
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, mPanHelper.getKeyPanHeight());
            mInputSwitch.setImageLevel(0);
        } else if (type == 3) {
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, mPanHelper.getKeyPanHeight());
        }
        mRefreshLayout.setLayoutParams(layoutParams);
        int count = mList.getAdapter().getItemCount();
        if (count > 0) {
            mList.scrollToPosition(count - 1);
        }
    }

    /**
     * Carries the session, with its updated last message, in the result bundle under chatLastChat.
     */
    public static class LastChatUpdate extends BaseBean {
        public UserChatSession group;

        public LastChatUpdate(UserChatSession group) {
            this.group = group;
        }
    }

    /**
     * Runs inside map for each reply. A spot-bearing message is type 3, or type 4 with social
     * model type 11 to 13. For each one, the local SpotSearch lookup comes first in the concat,
     * ahead of the server request. Items go through ApiUtils.filterNon, and first ends the chain
     * at the first one that passes, so the server is asked only if the local lookup yields nothing
     * that passes. A server result is stored in the spot table and set on the message; no redraw
     * is triggered here.
     */
    private Func1<MessageApi.Chats, MessageApi.Chats> loadSpot() {
        return new Func1<MessageApi.Chats, MessageApi.Chats>() {
            @Override
            public MessageApi.Chats call(MessageApi.Chats chats) {
                if (chats != null && chats.isSuccess() && chats.getData() != null) {
                    for (final UserChatMessage chatMessage : chats.getData()) {
                        int messageType = chatMessage.getMessageType();
                        String spotID = null;
                        UserChatMessage.Media media;

                        if (messageType == 3) {
                            media = chatMessage.getMediaObj();
                            spotID = media.getSpotId();
                        }

                        if (messageType == 4) {
                            media = chatMessage.getMediaObj();
                            // only these shared model types carry a spot id
                            if (media.getSocialModelType() == 11 ||
                                    media.getSocialModelType() == 12 ||
                                    media.getSocialModelType() == 13) {
                                spotID = media.getSpotId();
                            }
                        }

                        if (spotID != null) {
                            Subscription observable = Observable.concat(SpotSearch.querySpot(spotID), Api.getChargingApi().getSpot(spotID).map(new Func1<ChargingApi.SpotDetail, Spot>() {
                                @Override
                                public Spot call(ChargingApi.SpotDetail spotDetail) {
                                    Spot data = null;
                                    if (spotDetail.isSuccess()) {
                                        if (spotDetail.getData() != null) {
                                            DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spotDetail.getData());
                                        }
                                        data = spotDetail.getData();
                                    }
                                    return data;
                                }
                            })).filter(ApiUtils.filterNon())
                                    .first().subscribe(new Action1<Spot>() {
                                        @Override
                                        public void call(Spot spot) {
                                            chatMessage.spot = spot;
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            Ln.e(throwable);
                                            Ln.e("查询充电点出错");
                                        }
                                    });
                            addSubscription(observable);
                        }
                    }
                }
                return chats;
            }
        };
    }

    /**
     * Same lookup for one message, but run on io with retry and delivered on the handler, so the
     * adapter can be redrawn when the spot arrives. The redraw is skipped before the view exists,
     * as in the call from onCreate.
     */
    private void loadSpot(final UserChatMessage userChatMessage) {
        if (userChatMessage == null || userChatMessage.getMediaObj() == null) {
            return;
        }
        int type = userChatMessage.getMessageType();
        UserChatMessage.Media media = userChatMessage.getMediaObj();

        String spotID = null;
        if (type == 3) {
            spotID = media.getSpotId();
        }

        if (type == 4) {
            // only these shared model types carry a spot id
            if (media.getSocialModelType() == 11 ||
                    media.getSocialModelType() == 12 ||
                    media.getSocialModelType() == 13) {
                spotID = media.getSpotId();
            }
        }
        if (spotID != null) {
            Subscription observable = Observable.concat(SpotSearch.querySpot(spotID), Api.getChargingApi().getSpot(spotID).map(new Func1<ChargingApi.SpotDetail, Spot>() {
                @Override
                public Spot call(ChargingApi.SpotDetail spotDetail) {
                    Spot data = null;
                    if (spotDetail.isSuccess()) {
                        if (spotDetail.getData() != null) {
                            DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao().insertOrReplaceInTx(spotDetail.getData());
                        }
                        data = spotDetail.getData();
                    }
                    return data;
                }
            }))
                    .subscribeOn(Schedulers.io())
                    .retry(ApiUtils.timeoutRetry())
                    .observeOn(PausedHandlerScheduler.from(getHandler()), true)
                    .filter(ApiUtils.filterNon())
                    .first().subscribe(new Action1<Spot>() {
                        @Override
                        public void call(Spot spot) {
                            if (spot != null) {
                                userChatMessage.spot = spot;
                                if (isViewCreated()) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                Ln.e("查询充电点出错");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Ln.e(throwable);
                            Ln.e("查询充电点出错");
                        }
                    });
            addSubscription(observable);
        }
    }
}
