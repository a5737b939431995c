/*
 * Drives the chat message list. Each UserChatMessage gets a view type chosen by its author (the
 * current user or someone else) and by its message type and social-model type. The matching holder
 * is inflated from a "me" or "other" layout, and a set* method fills it. Every set* method first
 * calls setCommon for the avatar, badge, time stamp, sending spinner and the resend/delete error
 * icon, then fills its own views and tap handlers that open detail screens. One extra position
 * past the data is a footer, so getItemCount, getItem and getItemViewType must agree on that
 * offset.
 */
package com.beltaza.app.ui.my.message.chat;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvezo.DBUtils;
import com.obvezo.appbase.app.Activities;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.text.LinkMovementMethod;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.activities.UsedCarFragment;
import com.beltaza.app.ui.charging.panel.comment.Dialogs;
import com.beltaza.app.ui.charging.panel.comment.SpotCommentDetailFragment;
import com.beltaza.app.ui.common.postDetail.PostDetailFragment;
import com.beltaza.app.ui.common.topicNewsDetail.TopicNewsDetailFragment;
import com.beltaza.app.ui.community.topic.detail.TopicDetailFragment;
import com.beltaza.app.ui.my.mainpage.DynamicCommon;
import com.beltaza.app.ui.my.mainpage.DynamicImageAdapter;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.ui.my.message.chat.dialog.ReSendMessageDialog;
import com.beltaza.app.ui.other.PhotoFragment;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.ui.view.VideoView;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.link.TopicLinkParser;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.MaskTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatAdapter extends RecyclerArrayAdapter<UserChatMessage, RecyclerView.ViewHolder> {

    /**
     * View type of the trailing footer row; it must differ from every data view type below.
     */
    private static final int FOOTER = 3;

    /**
     * Message view types come in me/other pairs. Both members of a pair use one holder class but
     * inflate different layouts, and onBindViewHolder binds them the same way, except that text
     * passes isMe.
     */
    private static final int DATA_OTHER_TEXT = 1;
    private static final int DATA_ME_TEXT = 2;
    private static final int DATA_ME_IMAGE = 5;
    private static final int DATA_OTHER_IMAGE = 4;

    private static final int DATA_ME_VIDEO = 6;
    private static final int DATA_OTHER_VIDEO = 7;
    private static final int DATA_Other_FeedBack = 8;
    private static final int DATA_Me_FeedBack = 9;
    private static final int DATA_ME_SECOND_CAR = 16;
    private static final int DATA_OTHER_SECOND_CAR = 17;

    private static final int DATA_ME_PLUG_COMMENT = 10;
    private static final int DATA_OTHER_PLUG_COMMENT = 11;

    private static final int DATA_Me_Topic = 12;
    private static final int DATA_Other_Topic = 13;
    private static final int DATA_Me_Article = 14;
    private static final int DATA_Other_Article = 15;

    /**
     * These are static, so every adapter instance shares them, and each constructor overwrites
     * them with pixel values; 240 holds only until the first adapter is built. mWidth and mHeight
     * are the bounds passed to setImageLayout for image rows.
     */
    private static int mWidth = 240;
    private static int mHeight = 240;
    private static int mVideoWidth = 240;
    private static int mVideoHeight = 240;

    /**
     * One player manager per adapter, passed to every VideoView this adapter binds, so all video
     * rows share it; the item-change callback does nothing.
     */
    private VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {

        }
    });

    /**
     * Used to open detail screens and to hand failed messages back for retry; the copy dialogs and
     * Glide loads use mActivity from the base adapter instead.
     */
    private ChatFragment mFragment;

    /**
     * Maps city codes to city info; while it is null, setPlugComment does not set the address
     * text.
     */
    private Map<String, ConfigCityInfo> mMap = null;

    /**
     * Converts 180 dp and 240 dp into pixels for this activity's display and stores them in the
     * shared static size fields before the fragment reference is kept.
     */
    public ChatAdapter(Activity activity, final ChatFragment fragment, List<UserChatMessage> data) {
        super(activity, data);
        mWidth = AndroidUtils.dp2px(activity, 180);
        mHeight = AndroidUtils.dp2px(activity, 180);

        mVideoWidth = AndroidUtils.dp2px(activity, 240);
        mVideoHeight = AndroidUtils.dp2px(activity, 240);


        mFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each value getItemViewType returns has a case here, so the default path, which returns
        // null, is reached only for other view types.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case DATA_OTHER_TEXT:
                holder = new TextHolder(mInflater.inflate(R.layout.item_chat_text_other, parent, false));
                break;
            case DATA_ME_TEXT:
                holder = new TextHolder(mInflater.inflate(R.layout.item_chat_text_me, parent, false));
                break;
            // There is no FOOTER case in onBindViewHolder, so this row is inflated but never
            // filled.
            case FOOTER:
                holder = new PlaceHolder(mInflater.inflate(R.layout.item_footer_placeholder, parent, false));
                break;
            case DATA_OTHER_IMAGE:
                holder = new ImageHolder(mInflater.inflate(R.layout.item_chat_image_other, parent, false));
                break;
            case DATA_ME_IMAGE:
                holder = new ImageHolder(mInflater.inflate(R.layout.item_chat_image_me, parent, false));
                break;
            case DATA_ME_VIDEO:
                holder = new VideoHolder(mInflater.inflate(R.layout.item_chat_video_me, parent, false));
                break;
            case DATA_OTHER_VIDEO:
                holder = new VideoHolder(mInflater.inflate(R.layout.item_chat_video_other, parent, false));
                break;
            case DATA_Other_FeedBack:
                holder = new FeedBackHolder(mInflater.inflate(R.layout.item_chat_feed_back_other, parent, false));
                break;
            case DATA_Me_FeedBack:
                holder = new FeedBackHolder(mInflater.inflate(R.layout.item_chat_feed_back_me, parent, false));
                break;
            case DATA_ME_PLUG_COMMENT:
                holder = new PlugCommentHolder(mInflater.inflate(R.layout.item_chat_plug_comment_me, parent, false));
                break;
            case DATA_OTHER_PLUG_COMMENT:
                holder = new PlugCommentHolder(mInflater.inflate(R.layout.item_chat_plug_comment_other, parent, false));
                break;
            case DATA_Me_Topic:
                holder = new TopicHolder(mInflater.inflate(R.layout.item_chat_topic_me, parent, false));
                break;
            case DATA_Other_Topic:
                holder = new TopicHolder(mInflater.inflate(R.layout.item_chat_topic_other, parent, false));
                break;
            case DATA_Me_Article:
                holder = new ArticleHolder(mInflater.inflate(R.layout.item_chat_article_me, parent, false));
                break;
            case DATA_Other_Article:
                holder = new ArticleHolder(mInflater.inflate(R.layout.item_chat_article_other, parent, false));
                break;
            case DATA_ME_SECOND_CAR:
                holder = new SecondCarHolder(mInflater.inflate(R.layout.item_chat_second_car_me, parent, false));
                break;
            case DATA_OTHER_SECOND_CAR:
                holder = new SecondCarHolder(mInflater.inflate(R.layout.item_chat_second_car_other, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each case casts to the holder class that onCreateViewHolder builds for the same type;
        // changing one switch without the other causes a ClassCastException.
        final int type = getItemViewType(position);
        switch (type) {
            case DATA_OTHER_TEXT:
                // Only text rows get isMe, which selects the link colour in setTextMessage; the
                // image and video methods compare authors themselves to pick the bubble shape.
                setTextMessage((TextHolder) holder, getItem(position), position, false);
                break;
            case DATA_ME_TEXT:
                setTextMessage((TextHolder) holder, getItem(position), position, true);
                break;
            case DATA_OTHER_IMAGE:
            case DATA_ME_IMAGE:
                setImageMessage((ImageHolder) holder, getItem(position), position);
                break;
            case DATA_OTHER_VIDEO:
            case DATA_ME_VIDEO:
                setVideoMessage((VideoHolder) holder, getItem(position), position);
                break;
            case DATA_Other_FeedBack:
            case DATA_Me_FeedBack:
                setFeedbackMessage((FeedBackHolder) holder, getItem(position), position);
                break;
            case DATA_ME_PLUG_COMMENT:
            case DATA_OTHER_PLUG_COMMENT:
                setPlugComment((PlugCommentHolder) holder, getItem(position), position);
                break;
            case DATA_Me_Topic:
            case DATA_Other_Topic:
                setTopicMessage((TopicHolder) holder, getItem(position), position);
                break;
            case DATA_Me_Article:
            case DATA_Other_Article:
                setArticleMessage((ArticleHolder) holder, getItem(position), position);
                break;
            case DATA_OTHER_SECOND_CAR:
            case DATA_ME_SECOND_CAR:
                setSecondCar((SecondCarHolder) holder, getItem(position), position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The default stays DATA_ME_TEXT for the current user's messages with an unknown message
        // type or social-model type; for other users, unknown types are set to DATA_OTHER_TEXT
        // explicitly below.
        int type = DATA_ME_TEXT;
        // The footer position is checked first because getItem returns null there. For example,
        // with a base count of 3, getItemCount returns 4 and position 3 is the footer.
        if (position == getItemCount() - 1) {
            type = FOOTER;
        } else if (App.getAccountUser().equals(getItem(position).getAuthor())) {
            // Message types: 0 text, 1 image, 2 video, 3 the spot row, 4 a social share resolved
            // by social-model type, and 5 and 6 topic rows.
            switch (getItem(position).getMessageType()) {
                case 0://文本
                    type = DATA_ME_TEXT;
                    break;
                case 1://图片
                    type = DATA_ME_IMAGE;
                    break;
                case 2://视频
                    type = DATA_ME_VIDEO;
                    break;
                case 3://分享
                    type = DATA_Me_FeedBack;
                    break;
                case 4:
                    // Social-model types 11–13 map to spot comments, 2 to articles, 4 to used-car
                    // posts and 21–23 to topic rows; a type-4 message must have a non-null media
                    // object.
                    switch (getItem(position).getMediaObj().getSocialModelType()) {
                        case 11:
                        case 12:
                        case 13:
                            type = DATA_ME_PLUG_COMMENT;
                            break;
                        case 2:
                            type = DATA_Me_Article;
                            break;
                        case 4:
                            type = DATA_ME_SECOND_CAR;
                            break;
                        case 21:
                        case 22:
                        case 23:
                            type = DATA_Me_Topic;
                            break;
                        default:
                            break;
                    }
                    break;
                case 5:
                case 6:
                    type = DATA_Me_Topic;
                    break;
                default:
                    break;
            }
        } else {
            // Mirrors the branch above with the other-user view types, except that unmatched types
            // fall back to DATA_OTHER_TEXT.
            switch (getItem(position).getMessageType()) {
                case 0://文本
                    type = DATA_OTHER_TEXT;
                    break;
                case 1://图片
                    type = DATA_OTHER_IMAGE;
                    break;
                case 2://视频
                    type = DATA_OTHER_VIDEO;
                    break;
                case 3://分享
                    type = DATA_Other_FeedBack;
                    break;
                case 4:
                    switch (getItem(position).getMediaObj().getSocialModelType()) {
                        case 11:
                        case 12:
                        case 13:
                            type = DATA_OTHER_PLUG_COMMENT;
                            break;
                        case 2:
                            type = DATA_Other_Article;
                            break;
                        case 4:
                            type = DATA_OTHER_SECOND_CAR;
                            break;
                        case 21:
                        case 22:
                        case 23:
                            type = DATA_Other_Topic;
                            break;
                        default:
                            type = DATA_OTHER_TEXT;
                            break;
                    }
                    break;
                case 5:
                case 6:
                    type = DATA_Other_Topic;
                    break;
                default:
                    type = DATA_OTHER_TEXT;
                    break;
            }
        }
        return type;
    }

    @Override
    public UserChatMessage getItem(int position) {
        // Returns null for the footer and for -1, so setCommon can ask for position - 1 on the
        // first row and treat it as having no previous message.
        return (position == -1 || position == getItemCount() - 1) ? null : super.getItem(position);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer; with an empty list the count is 1 and the only row is the
        // footer.
        return super.getItemCount() + 1;
    }

    /**
     * Fills an article share. One tap listener opens the post detail by model id, and the media
     * decides between a picture cover with a count, a video cover, or a text-only icon.
     */
    private void setArticleMessage(final ArticleHolder holder, final UserChatMessage chat, int position) {
        setCommon(holder, chat, position);
        final UserChatMessage.Media media = chat.getMediaObj();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("topicModelId", media.getModelId());
                Activities.startActivity(mActivity, PostDetailFragment.class, bundle);
            }
        };
        // The same listener is set on the text, both images and the whole row, so a tap anywhere
        // opens the post.
        holder.mContent.setOnClickListener(listener);
        holder.mArticleImage.setOnClickListener(listener);
        holder.mVideoCoverImage.setOnClickListener(listener);
        holder.mRoot.setOnClickListener(listener);

        // Pictures come before videos: when both lists are non-empty, only the first picture is
        // shown and the video overlay stays hidden.
        if (media.getImages() != null && media.getImages().size() > 0) {
            holder.mArticleImageCount.setVisibility(View.VISIBLE);
            holder.mTextImage.setVisibility(View.GONE);
            holder.mArticleImage.setVisibility(View.VISIBLE);
            holder.mVideoCoverImage.setVisibility(View.GONE);

            // Shows the picture count followed by a fixed counter word; with three pictures the
            // label begins with 3.
            holder.mArticleImageCount.setText(media.getImages().size() + "张");
            Glide.with(mActivity).load(media.getImages().get(0).imageUrl).
                    placeholder(R.drawable.ic_article_image_defalut).
                    bitmapTransform(new CenterCrop(mActivity), new RoundedCornersTransformation(mActivity, 8, 0))
                    .into(holder.mArticleImage);
        } else if (media.getVideos() != null && media.getVideos().size() > 0) {
            holder.mArticleImageCount.setVisibility(View.GONE);
            holder.mTextImage.setVisibility(View.GONE);
            holder.mArticleImage.setVisibility(View.VISIBLE);
            // mArticleImage shows the first video's imageUrl, and mVideoCoverImage is made visible
            // alongside it.
            holder.mVideoCoverImage.setVisibility(View.VISIBLE);

            Glide.with(mActivity).load(media.getVideos().get(0).imageUrl).
                    placeholder(R.drawable.ic_article_video_default).
                    bitmapTransform(new CenterCrop(mActivity), new RoundedCornersTransformation(mActivity, 8, 0))
                    .into(holder.mArticleImage);
        } else {
            // With no pictures or videos, only the text icon is shown; both cover images and the
            // count are hidden.
            holder.mArticleImageCount.setVisibility(View.GONE);
            holder.mTextImage.setVisibility(View.VISIBLE);
            holder.mArticleImage.setVisibility(View.GONE);
            holder.mVideoCoverImage.setVisibility(View.GONE);
        }

        // A long press copies the content's plain string, and returning true consumes the event.
        holder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Dialogs.copy(mActivity, holder.mContent.getText().toString());
                return true;
            }
        });

        // media.getAuthor() must be non-null. With an empty nickname, mContent is not set by this
        // method.
        String userName = media.getAuthor().getNickname();
        if (!TextUtils.isEmpty(userName)) {
            String content = userName + ":" + media.getContent();

            TopicLinkParser parser = new TopicLinkParser(content);
            SpannableStringBuilder builder = new SpannableStringBuilder(parser.parser());
            // Colours the nickname and its colon, assuming the parser's output still begins with
            // them. For example, nickname "Ann" gives range 0–4, which covers "Ann:".
            builder.setSpan(new ForegroundColorSpan(0xff576b95), 0, userName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Topic link spans from the parser go on before the emoji spans, and the emoji are
            // sized to the text view's current text size.
            DynamicCommon.addLabelClickSpan(mActivity, builder, parser);

            EmojiconHandler.addEmojis(mActivity, builder, (int) holder.mContent.getTextSize(), 1,
                    (int) holder.mContent.getTextSize());

            holder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
            holder.mContent.setText(builder);
        }
    }

    /**
     * Fills topic and link rows. Message types 4 and 6 choose the icon by social-model type, type
     * 5 shows an external link card, and a tap is routed by message type.
     */
    private void setTopicMessage(final TopicHolder holder, final UserChatMessage chat, int position) {
        setCommon(holder, chat, position);
        final UserChatMessage.Media media = chat.getMediaObj();
        switch (chat.getMessageType()) {
            case 4:
            case 6:
                switch (media.getSocialModelType()) {
                    // Social-model type 23 loads the icon URL; other types load the image URL,
                    // falling back to the icon URL when the image URL is empty.
                    case 23:
                        Glide.with(mActivity).load(media.getIconUrl()).
                                bitmapTransform(new CenterCrop(mActivity), new RoundedCornersTransformation(mActivity, 8, 0))
                                .placeholder(R.drawable.ic_article_image_defalut)
                                .into(holder.mTopicIcon);
                        break;
                    default:
                        Glide.with(mActivity).load(TextUtils.isEmpty(media.getImageUrl()) ? media.getIconUrl() : media.getImageUrl()).
                                bitmapTransform(new CenterCrop(mActivity), new RoundedCornersTransformation(mActivity, 8, 0))
                                .placeholder(R.drawable.ic_article_image_defalut)
                                .into(holder.mTopicIcon);
                        break;
                }

                // The title falls back to the name when it is empty; the summary fills the content
                // line.
                holder.mTitle.setText(TextUtils.isEmpty(media.getTitle()) ? media.getName() : media.getTitle());
                holder.mContent.setText(media.getSummary());
                break;
            case 5:
                holder.mTitle.setText(TextUtils.isEmpty(media.getTitle()) ? media.getName() : media.getTitle());
                holder.mContent.setText(media.getSummary());
                Glide.with(mActivity).load(TextUtils.isEmpty(media.getImageUrl()) ? media.getIconUrl() : media.getImageUrl()).
                        bitmapTransform(new CenterCrop(mActivity), new RoundedCornersTransformation(mActivity, 8, 0))
                        .placeholder(R.drawable.ic_article_image_defalut)
                        .into(holder.mTopicIcon);
                break;
            default:
                break;
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tap routing: type 4 opens the topic news detail with the brand id, model type
                // and model id for social types 21–23; type 5 opens the media URL through
                // Actions.showBanner; type 6 opens the topic detail.
                switch (chat.getMessageType()) {
                    case 4:
                        // The saved car brand is read at tap time, not at bind time; when none is
                        // stored, an empty VehicleBrand is used, so its id may be null.
                        VehicleBrand brandId = (VehicleBrand) DBUtils.read(DBKeys.CAR_BRAND);
                        if (brandId == null) {
                            brandId = new VehicleBrand();
                        }

                        switch (media.getSocialModelType()) {
                            case 23:
                                Bundle bundle = new Bundle(1);
                                bundle.putString("carBrandId", brandId.getId());
                                bundle.putInt("topicModelType", media.getSocialModelType());
                                bundle.putString("topicModelId", media.getModelId());
                                Activities.startActivity(mFragment, TopicNewsDetailFragment.class, bundle);
                                break;
                            case 21:
                                bundle = new Bundle(1);
                                bundle.putString("carBrandId", brandId.getId());
                                bundle.putInt("topicModelType", media.getSocialModelType());
                                bundle.putString("topicModelId", media.getModelId());
                                Activities.startActivity(mFragment, TopicNewsDetailFragment.class, bundle);
                                break;
                            case 22:
                                bundle = new Bundle(1);
                                bundle.putString("carBrandId", brandId.getId());
                                bundle.putInt("topicModelType", media.getSocialModelType());
                                bundle.putString("topicModelId", media.getModelId());
                                Activities.startActivity(mFragment, TopicNewsDetailFragment.class, bundle);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 5://外部链接
                        Actions.showBanner(mActivity, media.getUrl(), media.getTitle());
                        break;
                    case 6:
                        // The type-6 path repeats the brand lookup, because the read in the type-4
                        // case runs only for that case.
                        brandId = (VehicleBrand) DBUtils.read(DBKeys.CAR_BRAND);
                        if (brandId == null) {
                            brandId = new VehicleBrand();
                        }

                        Bundle bundle = new Bundle(1);
                        bundle.putSerializable("carBrandId", brandId.getId());
                        bundle.putString("topicModelId", media.getModelId());
                        Activities.startActivity(mFragment, TopicDetailFragment.class, bundle);
                        break;
                    default:
                        break;
                }
            }

        };
        holder.mTitle.setOnClickListener(listener);
        holder.mContent.setOnClickListener(listener);
        holder.mTopicIcon.setOnClickListener(listener);
        // The same listener is also set on the whole row, so taps outside the title, text and icon
        // open the same screen.
        holder.itemView.setOnClickListener(listener);
    }

    /**
     * Shows the shared spot's name and address, and opens its info page on tap; nothing is set
     * when the media, its spot id or the spot itself is missing.
     */
    private void setFeedbackMessage(final FeedBackHolder holder, final UserChatMessage chat, int position) {
        setCommon(holder, chat, position);
        UserChatMessage.Media media = chat.getMediaObj();
        if (media != null && media.getSpotId() != null) {
            // The Spot is looked up in the local database by spot id and cached on the message, so
            // later binds reuse it; a failed lookup leaves it null, and the next bind tries again.
            if (chat.spot == null) {
                chat.spot = DaoHelper.Instance(mActivity).getDaoSession().getSpotDao().getSpotById(media.getSpotId());
            }
            final Spot plug = chat.spot;
            if (plug != null) {
                holder.mContent.setText(plug.getName());
                holder.mDescription.setText(plug.getAddress());
                holder.mRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Actions.spotInfo(mFragment, plug.getId());
                    }
                });
            }
        }
    }

    private void setTextMessage(final TextHolder holder, UserChatMessage chat, int position, boolean isMe) {
        setCommon(holder, chat, position);
        // The plain text set here is replaced below by the spannable version.
        holder.mContent.setText(chat.getMessageContent());


        Spannable content = new SpannableStringBuilder(chat.getMessageContent());
        // Link colour: the linked colour on other users' rows, white on the current user's rows.
        int colorRes = R.color.linked;
        if (isMe)
            colorRes = R.color.white;
        // URL click spans are added first, then emoji spans sized to the text view's text size.
        DynamicCommon.addNewsUrlClickSpan(mActivity, content, colorRes);
        EmojiconHandler.addEmojis(mActivity, content, (int) holder.mContent.getTextSize(), 1,
                (int) holder.mContent.getTextSize());
        holder.mContent.setText(content);

        holder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        // A long press copies the view's plain string, and returning true stops further handling
        // of the press.
        holder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Dialogs.copy(mActivity, holder.mContent.getText().toString());
                return true;
            }
        });
    }

    /**
     * Draws the picture inside a bubble-shaped mask sized to fit the row bounds; while the message
     * is sending, it adds a darkened overlay and a percentage label.
     */
    private void setImageMessage(final ImageHolder holder, final UserChatMessage chat, int position) {
        setCommon(holder, chat, position);
        final UserChatMessage.Media media = chat.getMediaObj();
        if (media != null) {
            // The bubble drawable becomes a Glide mask, so the picture takes the bubble's outline:
            // the left shape for others and the right shape for the current user.
            int resId = R.drawable.bg_chat_message_left;
            if (chat.getAuthor().equals(App.getAccountUser())) {
                resId = R.drawable.bg_chat_message_right;
            }

            // Media with no width gets 240×180 written back onto the message, giving a 4:3 shape
            // before setImageLayout fits it into mWidth×mHeight.
            if (media.getWidth() == 0) {
                media.setWidth(240);
                media.setHeight(180);
            }

            // setImageLayout returns the target size from the media size and the bounds, and
            // override makes Glide decode at that size.
            Point size = DynamicImageAdapter.setImageLayout(media.getWidth(), media.getHeight()
                    , mWidth, mHeight, holder.mImage);
            Glide.with(mActivity).load(media.getImageUrl()).
                    bitmapTransform(new CenterCrop(mActivity), new MaskTransformation(mActivity, resId))
                    .override(size.x, size.y)
                    .placeholder(R.drawable.ic_article_image_defalut)
                    .into(holder.mImage);

            // While sending, a darkened copy (brightness -0.3) is drawn into the mask view at the
            // same size. The label shows the progress; for example, 42 becomes "42%", because %%
            // prints a literal percent sign.
            if (chat.isSending()) {
                size = DynamicImageAdapter.setImageLayout(media.getWidth(), media.getHeight()
                        , mWidth, mHeight, holder.mImageMask);
                Glide.with(mActivity).load(media.getImageUrl())
                        .bitmapTransform(new CenterCrop(mActivity), new MaskTransformation(mActivity, resId),
                                new BrightnessFilterTransformation(mActivity, -0.3F))
                        .override(size.x, size.y)
                        .into(holder.mImageMask);
                holder.mImageMask.setVisibility(View.VISIBLE);

                holder.mProgressText.setVisibility(View.VISIBLE);
                holder.mProgressText.setText(String.format("%d%%", chat.getProgress()));
            } else {
                // Both are hidden once sending ends, since a recycled holder may still show them
                // from a sending message.
                holder.mImageMask.setVisibility(View.GONE);
                holder.mProgressText.setVisibility(View.GONE);
            }

            // A tap opens the viewer over all image messages, starting at this picture.
            holder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewImage(media.getImageUrl());
                }
            });
        }
    }

    /**
     * Past the common header, video rows pass everything to VideoView, along with the shared
     * player manager and the bubble mask for the author's side.
     */
    private void setVideoMessage(final VideoHolder holder, final UserChatMessage chat, final int position) {
        setCommon(holder, chat, position);

        int resId = R.drawable.bg_chat_message_left;
        if (chat.getAuthor().equals(App.getAccountUser())) {
            resId = R.drawable.bg_chat_message_right;
        }

        holder.mVideoView.initViewHolder(mFragment, mVideoPlayerManager, chat, resId);
    }

    private void setPlugComment(final PlugCommentHolder holder, final UserChatMessage chat, int position) {
        setCommon(holder, chat, position);
        final UserChatMessage.Media media = chat.getMediaObj();
        if (media != null) {
            // The spot is cached on the message after the first successful database lookup, as in
            // setFeedbackMessage.
            if (chat.spot == null) {
                chat.spot = DaoHelper.Instance(mActivity).getDaoSession().getSpotDao().getSpotById(media.getSpotId());
            }
            final Spot plug = chat.spot;
            if (plug != null) {
                holder.mCompany.setText(plug.getName());

                // The address needs the city map and a six-digit city code. The province key is
                // the first two digits plus four zeros; for example, code 110105 gives 110000.
                // Both keys must be in the map.
                if (mMap != null && !TextUtils.isEmpty(plug.getCityCode()) && plug.getCityCode().length() == 6) {
                    String provice = plug.getCityCode().substring(0, 2) + "0000";
                    holder.mAddress.setText(mMap.get(provice).getName() + " " + mMap.get(plug.getCityCode()).getName());
                }
            }

            holder.mComment.setText(media.getContent());
            holder.mRatingbar.setRating(media.getScore());

            // With pictures, the first one is shown and the count label appears; without any, the
            // default map drawable is loaded and the count is hidden.
            if (media.getImages() != null && media.getImages().size() > 0) {
                holder.mPlugIconCount.setVisibility(View.VISIBLE);
                holder.mPlugIconCount.setText(media.getImages().size() + "张");

                Glide.with(mActivity).load(media.getImages().get(0).getImageUrl())
                        .placeholder(R.drawable.ic_chat_share_map)
                        .bitmapTransform(new CenterCrop(mActivity))
                        .into(holder.mPlugIcon);
            } else {
                Glide.with(mActivity).load(R.drawable.ic_chat_share_map)
                        .placeholder(R.drawable.ic_chat_share_map)
                        .bitmapTransform(new CenterCrop(mActivity))
                        .into(holder.mPlugIcon);
                holder.mPlugIconCount.setVisibility(View.GONE);
            }

            // Social types 11 and 12 show a two-line comment prefixed with the author's coloured
            // nickname and differ only in the tag icon. Type 13 shows the validation block with
            // the model and status, plus a single verifier line.
            switch (media.getSocialModelType()) {
                case 11:
                    // Resets single-line and the validation block because a recycled holder may
                    // still carry the type-13 setup.
                    holder.mComment.setSingleLine(false);
                    holder.mComment.setMaxLines(2);
                    holder.mValidationLayout.setVisibility(View.GONE);
                    holder.mPlugTag.setImageResource(R.drawable.ic_btn_review);
                    String userName = media.getAuthor().getNickname();
                    if (!TextUtils.isEmpty(userName)) {
                        String content = userName + ":" + media.getContent();
                        TopicLinkParser parser = new TopicLinkParser(content);
                        SpannableStringBuilder builder = new SpannableStringBuilder(parser.parser());
                        builder.setSpan(new ForegroundColorSpan(0xff576b95), 0, userName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        DynamicCommon.addLabelClickSpan(mActivity, builder, parser);

                        EmojiconHandler.addEmojis(mActivity, builder, (int) holder.mComment.getTextSize(), 1,
                                (int) holder.mComment.getTextSize());
                        holder.mComment.setText(builder);
                    }
                    break;
                case 13://验证电桩 modelType:13
                    holder.mPlugTag.setImageResource(R.drawable.ic_btn_validation);
                    holder.mValidationLayout.setVisibility(View.VISIBLE);
                    holder.mModel.setText(media.getContent());
                    // The status label starts as the success text and switches to the failure text
                    // when isVerificationResult is false.
                    String status = "[充电成功]\n";
                    if (!media.isVerificationResult()) {
                        status = "[充电失败]\n";
                    }
                    holder.mStatus.setText(status);
                    StringBuffer content = new StringBuffer();
                    String tag = "验证方：";
                    String name = media.getAuthor().getNickname();
                    content.append(tag).append(name);
                    // Two colour spans split the fixed label from the nickname; for example, with
                    // a 4-character label and nickname "Ann", the ranges are 0–4 and 4–7.
                    SpannableStringBuilder mStyle = new SpannableStringBuilder(content);
                    mStyle.setSpan(new ForegroundColorSpan(0xff333333), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mStyle.setSpan(new ForegroundColorSpan(0xff666666), tag.length(), tag.length() + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    EmojiconHandler.addEmojis(mActivity, mStyle, (int) holder.mComment.getTextSize(), 1,
                            (int) holder.mComment.getTextSize());
                    // The verifier line is forced onto one line, unlike the two-line comment of
                    // types 11 and 12.
                    holder.mComment.setSingleLine();
                    holder.mComment.setText(mStyle);
                    break;
                case 12:
                    holder.mComment.setSingleLine(false);
                    holder.mComment.setMaxLines(2);
                    holder.mValidationLayout.setVisibility(View.GONE);
                    holder.mPlugTag.setImageResource(R.drawable.ic_btn_ask);
                    userName = media.getAuthor().getNickname();
                    if (!TextUtils.isEmpty(userName)) {
                        content = new StringBuffer();
                        content.append(userName).append(":").append(media.getContent());
                        TopicLinkParser parser = new TopicLinkParser(content.toString());
                        SpannableStringBuilder builder = new SpannableStringBuilder(parser.parser());
                        builder.setSpan(new ForegroundColorSpan(0xff576b95), 0, userName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        DynamicCommon.addLabelClickSpan(mActivity, builder, parser);

                        EmojiconHandler.addEmojis(mActivity, builder, (int) holder.mComment.getTextSize(), 1,
                                (int) holder.mComment.getTextSize());
                        holder.mComment.setText(builder);
                    }
                    break;
                default:
                    break;
            }

            // A tap builds a SocialModel from the media and the cached spot, which may be null,
            // and opens the spot comment detail with it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SocialModel social = new SocialModel();
                    social.spot = plug;
                    social.setScore(media.getScore());
                    social.setSpotId(plug != null ? plug.getId() : media.getSpotId());
                    social.setSpotId(media.getSpotId());
                    social.setAuthor(media.getAuthor());
                    social.setCityCode(media.getCityCode());
                    social.setModelId(media.getModelId());
                    social.setContent(media.getContent());
                    social.setImages(media.getImages());
                    social.setModelType(media.getSocialModelType());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", social);
                    Activities.startActivity(mFragment, SpotCommentDetailFragment.class, bundle);
                }
            });
        }
    }

    /**
     * Fills a used-car share: the text, a cover picture, a count when there are several pictures,
     * and a tap that opens the used-car screen by model id and URL.
     */
    private void setSecondCar(final SecondCarHolder holder, final UserChatMessage chat, int position) {
        setCommon(holder, chat, position);
        final UserChatMessage.Media media = chat.getMediaObj();

        holder.mContent.setText(media.getContent());

        Glide.with(mActivity).load(media.getImage())
                .placeholder(R.drawable.ic_article_image_defalut)
                .bitmapTransform(new CenterCrop(mActivity))
                .into(holder.mArticleImage);
        // The count appears only for more than one picture; 3 shows it, while 1 or 0 hides it.
        if (media.getImageCount() > 1) {
            holder.mArticleImageCount.setVisibility(View.VISIBLE);
            holder.mArticleImageCount.setText(media.getImageCount() + "张");
        } else {
            holder.mArticleImageCount.setVisibility(View.GONE);
        }
        holder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Dialogs.copy(mActivity, holder.mContent.getText().toString());
                return true;
            }
        });

        // The same listener is set on the text, the picture and the whole row.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsedCarFragment.start(mFragment, media.getModelId(), media.getUrl());
            }
        };
        holder.mContent.setOnClickListener(listener);
        holder.mArticleImage.setOnClickListener(listener);
        holder.mRoot.setOnClickListener(listener);
    }

    /**
     * Collects the image URL of each image message, in list order, and opens the photo viewer at
     * the selected URL's index; it returns early on a null URL, an empty list or no image
     * messages.
     */
    private void previewImage(String selectedUrl) {
        if (selectedUrl == null || mItems == null || mItems.size() == 0) {
            return;
        }

        ArrayList<String> urls = new ArrayList<>();

        // Each type-1 message must carry media here, or getMediaObj().getImageUrl() fails.
        for (UserChatMessage chat : mItems) {
            if (chat.getMessageType() == 1) {
                urls.add(chat.getMediaObj().getImageUrl());
            }
        }

        if (urls.size() == 0) {
            return;
        }

        // indexOf returns the first match, so a URL that appears twice opens at its earlier
        // position.
        int index = urls.indexOf(selectedUrl);
        Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        bundle.putBoolean("isPortrait", false);
        bundle.putStringArrayList("urls", urls);
        Activities.startActivity(mFragment, PhotoFragment.class, bundle);
    }

    /**
     * Sets the header parts shared by all rows: the error icon with resend or delete, the sending
     * spinner, the circular avatar with its badge, and the time stamp.
     */
    private void setCommon(final ChatBaseHolder holder, final UserChatMessage chat, int position) {
        if (chat.isSendError()) {
            holder.mErrorImage.setVisibility(View.VISIBLE);
            holder.mErrorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the soft keyboard before the resend dialog opens.
                    AndroidUtils.hideInputMethod(mActivity, holder.mDate);
                    ReSendMessageDialog.create(mFragment, new ReSendMessageDialog.SendListener() {
                        @Override
                        public void send() {
                            // Resend clears the error, marks the message as sending and refreshes
                            // the list so the spinner shows, then hands a MessageRetry with the
                            // message and its type to the fragment.
                            chat.setSendError(false);
                            chat.setSending(true);
                            notifyDataSetChanged();
                            mFragment.retry(new ChatFragment.MessageRetry(chat, chat.getMessageType()));
                        }

                        @Override
                        public void delete() {
                            // Delete removes the message straight from the adapter's list and
                            // refreshes; the footer offset in getItemCount adjusts by itself.
                            mItems.remove(chat);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            // INVISIBLE rather than GONE, so the icon's space stays reserved.
            holder.mErrorImage.setVisibility(View.INVISIBLE);
        }
        if (chat.isSending()) {
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.progress.setVisibility(View.INVISIBLE);
        }


        // Every message must have a non-null author, which is used here for the avatar, the badge
        // and the profile tap.
        Glide.with(mActivity).load(chat.getAuthor().getImage()).
                bitmapTransform(new CropCircleTransformation(mActivity))
                .placeholder(R.drawable.ic_head_default)
                .into(holder.mIcon);

        UserInfoView.setUserCertifyIcon(chat.getAuthor(), holder.mUserCertifyIcon);

        holder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageFragment.startUserFragment(mActivity, chat.getAuthor());
            }
        });

        // For position 0 this asks for -1, which getItem maps to null, so the first message shows
        // its time.
        UserChatMessage preChat = getItem(position - 1);

        // Only show the time when more than a minute passed since the previous message
        if (preChat == null || chat.getCtime() - preChat.getCtime() > 60) {
            // Ctime is in seconds; for example, 1000 followed by 1061 shows the time (61 > 60),
            // while 1000 followed by 1060 hides it.
            holder.mDate.setVisibility(View.VISIBLE);
            // formatTimeForMessage takes milliseconds, so the seconds value is multiplied by
            // 1000L, using long arithmetic to avoid int overflow.
            holder.mDate.setText(Formatter.formatTimeForMessage(chat.getCtime() * 1000L));
        } else {
            holder.mDate.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife.bind also fills the base header fields, because the text row's binder calls the
     * base binder first.
     */
    static class TextHolder extends ChatBaseHolder {
        @Bind(R.id.content)
        TextView mContent;

        public TextHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Set once when the holder is created; setTextMessage sets it again on each bind.
            mContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Holds the masked picture, the darkened overlay shown while sending, and the percentage
     * label.
     */
    static class ImageHolder extends ChatBaseHolder {
        @Bind(R.id.image)
        ImageView mImage;
        @Bind(R.id.image_mask)
        ImageView mImageMask;
        @Bind(R.id.progress_text)
        TextView mProgressText;

        public ImageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * mProgressText is bound but is not set by setVideoMessage.
     */
    static class VideoHolder extends ChatBaseHolder {
        @Bind(R.id.video_view)
        VideoView mVideoView;
        @Bind(R.id.progress_text)
        TextView mProgressText;

        public VideoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the spot name and address shown by setFeedbackMessage.
     */
    static class FeedBackHolder extends ChatBaseHolder {

        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.description)
        TextView mDescription;

        public FeedBackHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Used by message types 4 (social types 21–23), 5 and 6.
     */
    static class TopicHolder extends ChatBaseHolder {
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.topic_icon)
        ImageView mTopicIcon;

        public TopicHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The three image views let setArticleMessage pick a picture cover, a video cover or a text
     * icon.
     */
    static class ArticleHolder extends ChatBaseHolder {
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.text_image)
        ImageView mTextImage;
        @Bind(R.id.article_image)
        ImageView mArticleImage;
        @Bind(R.id.video_cover_image)
        ImageView mVideoCoverImage;
        @Bind(R.id.article_icon_count)
        TextView mArticleImageCount;

        public ArticleHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Uses the same ids as the article row, without the video cover or the text icon.
     */
    static class SecondCarHolder extends ChatBaseHolder {
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.article_image)
        ImageView mArticleImage;
        @Bind(R.id.article_icon_count)
        TextView mArticleImageCount;

        public SecondCarHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * mValidationLayout, mModel and mStatus are only shown for social type 13.
     */
    static class PlugCommentHolder extends ChatBaseHolder {
        @Bind(R.id.plug_icon_layout)
        View mPlugIconLayout;
        @Bind(R.id.plug_icon)
        ImageView mPlugIcon;
        @Bind(R.id.plug_icon_count)
        TextView mPlugIconCount;
        @Bind(R.id.company)
        TextView mCompany;
        @Bind(R.id.address)
        TextView mAddress;
        @Bind(R.id.rating)
        RatingBar mRatingbar;

        @Bind(R.id.validation_layout)
        View mValidationLayout;
        @Bind(R.id.model)
        TextView mModel;
        @Bind(R.id.status)
        TextView mStatus;
        @Bind(R.id.comment)
        TextView mComment;
        @Bind(R.id.plug_tag)
        ImageView mPlugTag;

        public PlugCommentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the header views shared by all chat rows. The base constructor does not bind them;
     * each subclass constructor calls ButterKnife.bind, which fills these fields too.
     */
    static class ChatBaseHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root)
        View mRoot;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.progressBar)
        View progress;
        @Bind(R.id.error_image)
        View mErrorImage;

        public ChatBaseHolder(View view) {
            super(view);

            Observable.just("sdf").map(new Func1<String, File>() {
                @Override
                public File call(String s) {
                    return null;
                }
            }).doOnNext(new Action1<File>() {
                @Override
                public void call(File file) {

                }
            })

                    .observeOn(AndroidSchedulers.mainThread())
                            //操作放到后台线程处理
                    .subscribeOn(Schedulers.io())
                            //订阅
                    .subscribe(new Subscriber<File>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(File file) {

                        }
                    });
        }
    }

    /**
     * Returns the city map last passed to setMap, or null if it was never set.
     */
    public Map<String, ConfigCityInfo> getMap() {
        return mMap;
    }

    /**
     * Supplies the city lookup that setPlugComment uses; no refresh runs here, so rows show it
     * only the next time they are bound.
     */
    public void setMap(Map<String, ConfigCityInfo> mMap) {
        this.mMap = mMap;
    }
}
