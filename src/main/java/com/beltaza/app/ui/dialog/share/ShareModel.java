/*
 * Turns one shareable item (a social model, a charging spot, a topic detail page, an external link
 * or an image) into the titles, texts, image URL, link, numeric content code and chat-message
 * payload that each share target needs. The constructor stores the item in the one field that
 * matches its type code, then derives the favorite flag and the chat Media at once, so both are
 * snapshots taken at construction. Every getter switches first on mType and, for social items, on
 * the model's modelType, returning null for any combination it does not list. Post and comment
 * text is run through a TopicLinkParser once, and the parsed string is cached for all later
 * getters.
 */
package com.beltaza.app.ui.dialog.share;

import android.net.Uri;
import android.text.TextUtils;

import com.beltaza.app.App;
import com.beltaza.app.Constants;
import com.beltaza.app.R;
import com.beltaza.app.bean.BaseBean;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.utils.SocialBrandSearch;
import com.beltaza.app.utils.link.TopicLinkParser;
import com.beltaza.app.ui.community.SocialModelType;
import com.beltaza.app.ui.community.MessageType;

public class ShareModel extends BaseBean {
    /**
     * Type codes passed to the constructor decide which of mSocialModel, mSpot or
     * mOutLinkShareData is filled and which branch every getter takes; TYPE_IMAGE fills none of
     * them, so only getContentType gives it a non-default answer.
     */
    public static final int TYPE_SOCIAL_MODEL = 0;
    public static final int TYPE_SPOT = 1;
    public static final int TYPE_TOPIC_DETAIL = 2;
    public static final int TYPE_OUT_LINK = 3;
    public static final int TYPE_IMAGE = 4;
    /**
     * Set once in the constructor; every getter relies on it matching whichever model field was
     * filled.
     */
    public int mType;
    public SocialModel mSocialModel;
    public Spot mSpot;
    /**
     * Only set for TYPE_OUT_LINK and, unlike the other model fields, private to this class.
     */
    private OutLinkShareData mOutLinkShareData;
    /**
     * Snapshot of the favorite state taken in the constructor; SocialShareAdapter reads it to pick
     * the collect or uncollect label, and later changes to the source model are not seen here
     * unless this field is assigned.
     */
    public boolean isFavorite;
    /**
     * Chat-message payload built once at construction; which setters ran depends on the type and
     * modelType.
     */
    public UserChatMessage.Media mMedia;

    /**
     * Lazily built parser and its output; a non-null mParser marks the text as already parsed, so
     * even a null result from parser() is cached and not recomputed.
     */
    private String mParserContent;
    private TopicLinkParser mParser;

    /**
     * The cast in each case must match the type code or a ClassCastException is thrown; an unknown
     * code or TYPE_IMAGE leaves all three model fields null and ignores model.
     */
    public ShareModel(BaseBean model, int type) {
        mType = type;
        switch (type) {
            case TYPE_SOCIAL_MODEL:
            case TYPE_TOPIC_DETAIL:
                mSocialModel = (SocialModel) model;
                break;
            case TYPE_SPOT:
                mSpot = (Spot) model;
                break;
            case TYPE_OUT_LINK:
                mOutLinkShareData = (OutLinkShareData) model;
                break;
        }
        // Both calls must stay after the switch because they read mType and the model field the
        // switch just assigned.
        isFavorite = isFavorite();
        mMedia = getMedia();
    }

    /**
     * Social and topic-detail items are favorite only when favoriteStatus exists and reports so; a
     * spot is favorite only when getFavorite() equals 1 (0 or any other value counts as not
     * favorite); links and images are never favorite.
     */
    private boolean isFavorite() {
        boolean favorite;
        if (mType == TYPE_SOCIAL_MODEL || mType == TYPE_TOPIC_DETAIL) {
            favorite = mSocialModel.favoriteStatus != null && mSocialModel.favoriteStatus.isFavorite();
        } else if (mType == TYPE_SPOT) {
            favorite = mSpot.getFavorite() == 1;
        } else {
            favorite = false;
        }
        return favorite;
    }

    /**
     * Fills a fresh Media from whichever model is set; for a social model whose modelType is not
     * listed below, and for TYPE_IMAGE, it comes back with only its defaults.
     */
    private UserChatMessage.Media getMedia() {
        UserChatMessage.Media media = new UserChatMessage.Media();
        if (mType == TYPE_SOCIAL_MODEL) {
            switch (mSocialModel.modelType) {
                case SocialModelType.POST:
                    media.setMessageType(MessageType.SOCIAL_CONTENT);
                    media.setSocialModelType(SocialModelType.POST);
                    media.setModelId(mSocialModel.modelId);
                    media.setAuthor(mSocialModel.author);
                    media.setImages(mSocialModel.images);
                    media.setVideos(mSocialModel.videos);
                    // The first call to getParseContent() parses the content here and caches it
                    // for the later share getters.
                    media.setContent(getParseContent());
                    media.setCtime(mSocialModel.ctime);
                    media.setCityCode(mSocialModel.cityCode);
                    break;
                case SocialModelType.USED_CAR:
                    media.setMessageType(MessageType.SOCIAL_CONTENT);
                    media.setSocialModelType(SocialModelType.USED_CAR);
                    media.setModelId(mSocialModel.modelId);
                    media.setAuthor(mSocialModel.author);
                    media.setImage(mSocialModel.image);
                    media.setUrl(mSocialModel.url);
                    media.setContent(mSocialModel.title);
                    media.setCtime(mSocialModel.ctime);
                    break;
                case SocialModelType.CHARGING_POINT_COMMENT:
                case SocialModelType.CHARGING_POINT_SCORE:
                case SocialModelType.CHARGING_POINT_ASK:
                case SocialModelType.CHARGING_POINT_VERIFY:
                    media.setMessageType(MessageType.SOCIAL_CONTENT);
                    media.setSocialModelType(mSocialModel.modelType);
                    media.setModelId(mSocialModel.modelId);
                    media.setAuthor(mSocialModel.author);
                    media.setImages(mSocialModel.images);
                    media.setContent(getParseContent());
                    media.setSpotId(mSocialModel.spotId);
                    media.setScore(mSocialModel.score);
                    // The integer verificationResult becomes a boolean: only 1 maps to true.
                    media.setVerificationResult(mSocialModel.verificationResult == 1);
                    break;
                case SocialModelType.TOPIC:
                case SocialModelType.NORMAL_TOPIC:
                case SocialModelType.NEWS:
                case SocialModelType.ACTIVITY:
                    media.setMessageType(MessageType.TOPIC);
                    media.setSocialModelType(mSocialModel.modelType);
                    media.setModelId(mSocialModel.modelId);
                    // Topic names are wrapped in hashes, so name "EV" becomes title "#EV#"; the
                    // icon URL serves as both image and icon.
                    media.setTitle("#" + mSocialModel.name + "#");
                    media.setSummary(mSocialModel.summary);
                    media.setImageUrl(mSocialModel.iconUrl);
                    media.setIconUrl(mSocialModel.iconUrl);
                    media.setCtime(mSocialModel.ctime);
                    break;
            }
        } else if (mType == TYPE_SPOT) {
            // A spot message carries only its id, set as both the model id and the spot id.
            media.setMessageType(MessageType.SPOT);
            media.setModelId(mSpot.getId());
            media.setSpotId(mSpot.getId());
        } else if (mType == TYPE_TOPIC_DETAIL) {
            // A topic detail page is sent as social content rather than as a topic message, but
            // fills the same title, summary and icon fields as the topic branch above.
            media.setMessageType(MessageType.SOCIAL_CONTENT);
            media.setSocialModelType(mSocialModel.modelType);
            media.setModelId(mSocialModel.modelId);
            media.setTitle("#" + mSocialModel.name + "#");
            media.setSummary(mSocialModel.summary);
            media.setImageUrl(mSocialModel.iconUrl);
            media.setIconUrl(mSocialModel.iconUrl);
            media.setCtime(mSocialModel.ctime);
        } else if (mType == TYPE_OUT_LINK) {
            // An external link maps straight onto a web-URL message and has no model id.
            media.setMessageType(MessageType.WEBURL);
            media.setTitle(mOutLinkShareData.title);
            media.setSummary(mOutLinkShareData.content);
            media.setImageUrl(mOutLinkShareData.imageUrl);
            media.setUrl(mOutLinkShareData.url);
        }
        return media;
    }

    /**
     * Only valid for the social and topic-detail types because it reads mSocialModel; the first
     * call parses getContent() and every later call returns that same string.
     */
    private String getParseContent() {
        if (mParser == null) {
            mParser = new TopicLinkParser(mSocialModel.getContent());
            mParserContent = mParser.parser();
        }
        return mParserContent;
    }

    /**
     * Title for the WeChatMoments share: posts and the comment, score, ask and verify types use
     * the parsed text, used-car items their title, topic-like items their summary; any other
     * modelType yields null.
     */
    public String getMomentTitle() {
        String title = null;
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case SocialModelType.POST:
                        title = getParseContent();
                        break;
                    case SocialModelType.USED_CAR:
                        title = mSocialModel.title;
                        break;
                    case SocialModelType.COMMENT:
                    case SocialModelType.CHARGING_POINT_SCORE:
                    case SocialModelType.CHARGING_POINT_ASK:
                    case SocialModelType.CHARGING_POINT_VERIFY:
                        title = getParseContent();
                        break;
                    case SocialModelType.TOPIC:
                    case SocialModelType.NORMAL_TOPIC:
                    case SocialModelType.NEWS:
                    case SocialModelType.ACTIVITY:
                        title = mSocialModel.summary;
                        break;
                }
                break;
            case TYPE_SPOT:
                // Spot headline, e.g. name "Station A" with quantity 12 gives "Station A
                // -共12个充电桩".
                title = mSpot.getName() + " -共" + mSpot.getQuantity() + "个充电桩";
                break;
            case TYPE_TOPIC_DETAIL:
                title = mSocialModel.name;
                break;
            case TYPE_OUT_LINK:
                title = mOutLinkShareData.title;
                break;
        }
        return title;
    }

    /**
     * Body for the WeChatMoments share; same social mapping as the title except that used-car
     * items use content, a spot gives its address and an external link repeats its title.
     */
    public String getMomentContent() {
        String content = null;
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case SocialModelType.POST:
                        content = getParseContent();
                        break;
                    case SocialModelType.USED_CAR:
                        content = mSocialModel.content;
                        break;
                    case SocialModelType.COMMENT:
                    case SocialModelType.CHARGING_POINT_SCORE:
                    case SocialModelType.CHARGING_POINT_ASK:
                    case SocialModelType.CHARGING_POINT_VERIFY:
                        content = getParseContent();
                        break;
                    case SocialModelType.TOPIC:
                    case SocialModelType.NORMAL_TOPIC:
                    case SocialModelType.NEWS:
                    case SocialModelType.ACTIVITY:
                        content = mSocialModel.summary;
                        break;
                }
                break;
            case TYPE_SPOT:
                content = mSpot.getAddress();
                break;
            case TYPE_TOPIC_DETAIL:
                content = mSocialModel.summary;
                break;
            case TYPE_OUT_LINK:
                content = mOutLinkShareData.title;
                break;
        }
        return content;
    }

    /**
     * Title for the WeChat friend share: posts use the R.string.advertisement text instead of
     * their content, and the spot-related social types use the attached spot's name, falling back
     * to that same string when no spot is attached.
     */
    public String getWeChatTitle() {
        String title = null;
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case SocialModelType.POST:
                        title = App.Instance().getApplicationContext().getString(R.string.advertisement);
                        break;
                    case SocialModelType.USED_CAR:
                        title = mSocialModel.title;
                        break;
                    case SocialModelType.COMMENT:
                    case SocialModelType.CHARGING_POINT_SCORE:
                    case SocialModelType.CHARGING_POINT_ASK:
                    case SocialModelType.CHARGING_POINT_VERIFY:
                        Spot spot1 = mSocialModel.spot;
                        if (spot1 != null) {
                            title = spot1.getName();
                        } else {
                            title = App.Instance().getApplicationContext().getString(R.string.advertisement);
                        }
                        break;
                    case SocialModelType.TOPIC:
                    case SocialModelType.NORMAL_TOPIC:
                    case SocialModelType.NEWS:
                    case SocialModelType.ACTIVITY:
                        title = "#" + mSocialModel.name + "#";
                        break;
                }
                break;
            case TYPE_SPOT:
                title = mSpot.getName() + " -共" + mSpot.getQuantity() + "个充电桩";
                break;
            case TYPE_TOPIC_DETAIL:
                title = mSocialModel.name;
                break;
            case TYPE_OUT_LINK:
                title = mOutLinkShareData.title;
                break;
        }
        return title;
    }

    /**
     * Body for the WeChat friend share; it matches getMomentContent case for case.
     */
    public String getWeChatContent() {
        String content = null;
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case SocialModelType.POST:
                        content = getParseContent();
                        break;
                    case SocialModelType.USED_CAR:
                        content = mSocialModel.content;
                        break;
                    case SocialModelType.COMMENT:
                    case SocialModelType.CHARGING_POINT_SCORE:
                    case SocialModelType.CHARGING_POINT_ASK:
                    case SocialModelType.CHARGING_POINT_VERIFY:
                        content = getParseContent();
                        break;
                    case SocialModelType.TOPIC:
                    case SocialModelType.NORMAL_TOPIC:
                    case SocialModelType.NEWS:
                    case SocialModelType.ACTIVITY:
                        content = mSocialModel.summary;
                        break;
                }
                break;
            case TYPE_SPOT:
                content = mSpot.getAddress();
                break;
            case TYPE_TOPIC_DETAIL:
                content = mSocialModel.summary;
                break;
            case TYPE_OUT_LINK:
                content = mOutLinkShareData.title;
                break;
        }
        return content;
    }

    /**
     * Title for both the QQ and QZone shares; identical to getWeChatTitle except that a spot uses
     * the R.string.advertisement text rather than its name and pile count.
     */
    public String getQQTitle() {
        String title = null;
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case SocialModelType.POST:
                        title = App.Instance().getApplicationContext().getString(R.string.advertisement);
                        break;
                    case SocialModelType.USED_CAR:
                        title = mSocialModel.title;
                        break;
                    case SocialModelType.COMMENT:
                    case SocialModelType.CHARGING_POINT_SCORE:
                    case SocialModelType.CHARGING_POINT_ASK:
                    case SocialModelType.CHARGING_POINT_VERIFY:
                        Spot spot1 = mSocialModel.spot;
                        if (spot1 != null) {
                            title = spot1.getName();
                        } else {
                            title = App.Instance().getApplicationContext().getString(R.string.advertisement);
                        }
                        break;
                    case SocialModelType.TOPIC:
                    case SocialModelType.NORMAL_TOPIC:
                    case SocialModelType.NEWS:
                    case SocialModelType.ACTIVITY:
                        title = "#" + mSocialModel.name + "#";
                        break;
                }
                break;
            case TYPE_SPOT:
                title = App.Instance().getApplicationContext().getString(R.string.advertisement);
                break;
            case TYPE_TOPIC_DETAIL:
                title = mSocialModel.name;
                break;
            case TYPE_OUT_LINK:
                title = mOutLinkShareData.title;
                break;
        }
        return title;
    }

    /**
     * Body for QQ and QZone; differs from getWeChatContent only in that a spot gives its name and
     * count line rather than its address, and an external link gives its content rather than its
     * title.
     */
    public String getQQContent() {
        String content = null;
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case SocialModelType.POST:
                        content = getParseContent();
                        break;
                    case SocialModelType.USED_CAR:
                        content = mSocialModel.content;
                        break;
                    case SocialModelType.COMMENT:
                    case SocialModelType.CHARGING_POINT_SCORE:
                    case SocialModelType.CHARGING_POINT_ASK:
                    case SocialModelType.CHARGING_POINT_VERIFY:
                        content = getParseContent();
                        break;
                    case SocialModelType.TOPIC:
                    case SocialModelType.NORMAL_TOPIC:
                    case SocialModelType.NEWS:
                    case SocialModelType.ACTIVITY:
                        content = mSocialModel.summary;
                        break;
                }
                break;
            case TYPE_SPOT:
                content = mSpot.getName() + " -共" + mSpot.getQuantity() + "个充电桩";
                break;
            case TYPE_TOPIC_DETAIL:
                content = mSocialModel.summary;
                break;
            case TYPE_OUT_LINK:
                content = mOutLinkShareData.content;
                break;
        }
        return content;
    }

    /**
     * Used by shareToSina both as the title and inside the post text; posts, topic-like items and
     * spots all reduce to the R.string.advertisement text, while a topic detail gives its name and
     * an external link its content.
     */
    public String getWeiboContent() {
        String content = null;
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case SocialModelType.POST:
                        content = App.Instance().getApplicationContext().getString(R.string.advertisement);
                        break;
                    case SocialModelType.USED_CAR:
                        content = mSocialModel.title;
                        break;
                    case SocialModelType.COMMENT:
                    case SocialModelType.CHARGING_POINT_SCORE:
                    case SocialModelType.CHARGING_POINT_ASK:
                    case SocialModelType.CHARGING_POINT_VERIFY:
                        // Falls back to the R.string.advertisement text when the social model has
                        // no attached spot.
                        Spot spot = mSocialModel.spot;
                        if (spot != null) {
                            content = mSocialModel.spot.getName();
                        } else {
                            content = App.Instance().getApplicationContext().getString(R.string.advertisement);
                        }
                        break;
                    case SocialModelType.TOPIC:
                    case SocialModelType.NORMAL_TOPIC:
                    case SocialModelType.NEWS:
                    case SocialModelType.ACTIVITY:
                        content = App.Instance().getApplicationContext().getString(R.string.advertisement);
                        break;
                }
                break;
            case TYPE_SPOT:
                content = App.Instance().getApplicationContext().getString(R.string.advertisement);
                break;
            case TYPE_TOPIC_DETAIL:
                content = mSocialModel.name;
                break;
            case TYPE_OUT_LINK:
                content = mOutLinkShareData.content;
                break;
        }
        return content;
    }

    /**
     * Picks the share thumbnail: posts and the comment-like types take their first image or video
     * cover, used cars their own image, topic-like items and topic details their icon, and spots
     * the configured default.
     */
    public String getImageUrl() {
        String imageUrl = null;
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case SocialModelType.POST:
                    case SocialModelType.COMMENT:
                    case SocialModelType.CHARGING_POINT_SCORE:
                    case SocialModelType.CHARGING_POINT_ASK:
                    case SocialModelType.CHARGING_POINT_VERIFY:
                        imageUrl = getSocialModelImage();
                        break;
                    case SocialModelType.USED_CAR:
                        imageUrl = mSocialModel.image;
                        break;
                    case SocialModelType.TOPIC:
                    case SocialModelType.NORMAL_TOPIC:
                    case SocialModelType.NEWS:
                    case SocialModelType.ACTIVITY:
                        imageUrl = mSocialModel.iconUrl;
                        break;
                }
                break;
            case TYPE_SPOT:
                imageUrl = getDefaultImage();
                break;
            case TYPE_TOPIC_DETAIL:
                imageUrl = mSocialModel.iconUrl;
                break;
            case TYPE_OUT_LINK:
                imageUrl = mOutLinkShareData.imageUrl;
                break;
        }
        return imageUrl;
    }

    /**
     * Prefers the first image, then the first video's cover; when both lists are null or empty,
     * e.g. a text-only post, it returns the default share image.
     */
    private String getSocialModelImage() {
        String imageUrl;
        boolean isImage = mSocialModel.images != null && mSocialModel.images.size() > 0;
        boolean isVideo = mSocialModel.videos != null && mSocialModel.videos.size() > 0;
        if (isImage) {
            imageUrl = mSocialModel.images.get(0).imageUrl;
        } else if (isVideo) {
            imageUrl = mSocialModel.videos.get(0).imageUrl;
        } else {
            imageUrl = getDefaultImage();
        }
        return imageUrl;
    }

    /**
     * 默认分享图片
     *
     * @return default image url
     */
    private String getDefaultImage() {
        // The remotely configured image wins; an empty or null value falls back to the launcher
        // icon under Constants.HOST_FILE.
        String shareImage = SocialBrandSearch.getAppConfig().getShareDefaultImage();
        if (TextUtils.isEmpty(shareImage)) {
            shareImage = Constants.HOST_FILE + "/img/ic_launcher.png";
        }
        return shareImage;
    }

    /**
     * Builds the link shared on every platform, then tags it with the app name: used-car items use
     * their own url, other social models shareUrl, spots a formatted spot page and topic details
     * detailUrl; a null or empty result is returned unchanged.
     */
    public String getShareUrl() {
        String url = null;
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case SocialModelType.USED_CAR:
                        url = mSocialModel.url;
                        break;
                    default:
                        url = mSocialModel.shareUrl;
                        break;
                }
                break;
            case TYPE_SPOT:
                url = getSpotShareUrl(mSpot.getId());
                break;
            case TYPE_TOPIC_DETAIL:
                url = mSocialModel.detailUrl;
                break;
            case TYPE_OUT_LINK:
                url = mOutLinkShareData.url;
                break;
        }
        if (url != null && url.length() > 0) {
            Uri uri = Uri.parse(url);
            if (uri.getQueryParameterNames().size() > 0) {
                url = url + "&APP_NAME=" + SocialBrandSearch.getAppConfig().getAPP_NAME();
            } else {
                url = url + "?APP_NAME=" + SocialBrandSearch.getAppConfig().getAPP_NAME();
            }
        }
        return url;
    }

    /**
     * 桩的分享链接
     *
     * @param spotId 桩id
     * @return 分享链接
     */
    private String getSpotShareUrl(String spotId) {
        // Substitutes the spot id into the URL_SPOT_SHARE format string.
        return String.format(Constants.H5Url.URL_SPOT_SHARE, spotId);
    }

    /**
     * Numeric content code that SocialShare passes to the share-callback API; a social model with
     * an unlisted modelType falls out of the inner switch and, like an unknown type, returns 0.
     */
    public int getContentType() {
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                switch (mSocialModel.modelType) {
                    case SocialModelType.POST:
                        return 2;
                    case SocialModelType.USED_CAR:
                        return 7;
                    case SocialModelType.CHARGING_POINT_COMMENT:
                    case SocialModelType.CHARGING_POINT_SCORE:
                    case SocialModelType.CHARGING_POINT_ASK:
                    case SocialModelType.CHARGING_POINT_VERIFY:
                        return 3;
                    case SocialModelType.TOPIC:
                    case SocialModelType.NORMAL_TOPIC:
                    case SocialModelType.NEWS:
                    case SocialModelType.ACTIVITY:
                        return 4;
                }
                break;
            case TYPE_SPOT:
                return 1;
            case TYPE_TOPIC_DETAIL:
                return 5;
            case TYPE_OUT_LINK:
                return 6;
            case TYPE_IMAGE:
                return 8;
        }
        return 0;
    }

    /**
     * Only social and spot items have an id here; topic details, links and images return null,
     * which SocialShare forwards to the callback unchanged.
     */
    public String getModelId() {
        String modelId = null;
        switch (mType) {
            case TYPE_SOCIAL_MODEL:
                modelId = mSocialModel.modelId;
                break;
            case TYPE_SPOT:
                modelId = mSpot.getId();
                break;
        }
        return modelId;
    }
}
