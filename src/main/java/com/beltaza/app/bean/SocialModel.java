/*
 * Holds one social feed item, which may be a post, topic or comment, as a bean of public fields
 * with matching accessors. Identity rests only on modelId: equals and hashCode both use it and
 * ignore every other field. Sorting uses ctime, newest first, and grouping for CollectionUtils
 * mixes the author's hash with modelType. Each instance owns one nested AppRelated object, created
 * with it and never replaced, which holds display and sending state and list positions apart from
 * the item's data.
 */
package com.beltaza.app.bean;

import com.obvezo.appbase.post.PostStatus;
import com.beltaza.app.utils.CollectionUtils;
import com.beltaza.app.utils.link.TopicLink;
import com.beltaza.app.utils.link.TopicLinkParser;

import java.util.List;

/**
 * The POST_TYPE values other than POST_TYPE_ALL are 1, 2, 4 and 8, distinct powers of two, so each
 * occupies its own bit.
 */
public class SocialModel extends BaseBean
        implements CollectionUtils.Groupable, Comparable<SocialModel> {

    /**
     * 最新热门话题
     */
    public static final int TOPIC_TYPE_ALL = 0;
    /**
     * 已关注话题
     */
    public static final int TOPIC_TYPE_FOLLOWED = 1;
    /**
     * 最热话题
     */
    public static final int TOPIC_TYPE_HOT = 2;
    /**
     * 资讯
     */
    public static final int TOPIC_TYPE_NEWS = 3;
    /**
     * 参与活动
     */
    public static final int TOPIC_TYPE_ACTIVITY = 4;

    /**
     * 全部帖子
     */
    public static final int POST_TYPE_ALL = 0;
    /**
     * 仅获取原创帖子
     */
    public static final int POST_TYPE_ONLY_ELITE = 1;
    /**
     * 仅获取非原创帖子
     */
    public static final int POST_TYPE_NOT_ELITE = 2;
    /**
     * 只加载置顶帖
     */
    public static final int POST_TYPE_ONLY_TOP = 4;
    /**
     * 不加载置顶帖
     */
    public static final int POST_TYPE_NOT_TOP = 8;

    /**
     * isNewsTopic and isActivityTopic compare this field with the literals 22 and 23, not with the
     * TOPIC_TYPE constants, and getGroupableKey adds it into the grouping key.
     */
    public int modelType;

    /**
     * This field is private, unlike most fields here, so it is reached only through isDeleted and
     * setDeleted.
     */
    private boolean isDeleted;

    /**
     * This is the only field read by equals and hashCode, so it must be non-null before either is
     * called, or a NullPointerException is thrown. Changing it while the model sits in a
     * hash-based set or map breaks lookup of that entry.
     */
    public String modelId;

    /**
     * 分享链接
     */
    public String shareUrl;

    /**
     * 评论数
     */
    public CommentInfo commentInfo;

    /**
     * 欢呼赞
     */
    public AdorableStatus adorableStatus;

    /**
     * 收藏状态
     */
    public FavoriteStatus favoriteStatus;

    public AdminStatus adminStatus;

    public List<ImageURL> images;

    public List<VideoUrl> videos;

    public String cityCode;

    public String socialBrandId;

    public String spotId;

    public Spot spot;

    public float score;

    /**
     * This is an int here, while SocialModelSummary keeps a boolean under the same name.
     */
    public int verificationResult;

    public String name;

    //轮播图
    public List<Banner> recommendBanners;

    public String summary;

    public int popularity;

    public String iconUrl;

    public String imageUrl;

    public String coverUrl;

    public boolean follow;

    public TopicActivityInfo activityInfo;

    public boolean showDetail;

    public String detailUrl;

    public boolean isUserIgnore;

    public String title;

    public String content;

    public String url;

    /**
     * getGroupableKey calls author.hashCode(), so a model with a null author throws a
     * NullPointerException when grouped.
     */
    public AccountUser author;

    public String image;

    public String topicLabel;

    public int imageCount;

    /**
     * compareTo sorts on this value alone, newest first. It is a long here, while
     * SocialModelSummary stores ctime as an int.
     */
    public long ctime;

    /**
     * compareTo does not read this field. Ordering uses ctime only.
     */
    public long publishTime;

    /**
     * The item is held as a SocialModelSummary, not a full SocialModel, so it has no AppRelated
     * state, equals or ordering of its own.
     */
    public SocialModelSummary rawComment;

    public SocialModelSummary rootComment;

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public AdorableStatus getAdorableStatus() {
        return adorableStatus;
    }

    public void setAdorableStatus(AdorableStatus adorableStatus) {
        this.adorableStatus = adorableStatus;
    }

    public FavoriteStatus getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(FavoriteStatus favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public List<ImageURL> getImages() {
        return images;
    }

    public void setImages(List<ImageURL> images) {
        this.images = images;
    }

    public List<VideoUrl> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoUrl> videos) {
        this.videos = videos;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getSocialBrandId() {
        return socialBrandId;
    }

    public void setSocialBrandId(String socialBrandId) {
        this.socialBrandId = socialBrandId;
    }

    public String getSpotId() {
        return spotId;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getVerificationResult() {
        return verificationResult;
    }

    public void setVerificationResult(int verificationResult) {
        this.verificationResult = verificationResult;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public TopicActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(TopicActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public boolean isUserIgnore() {
        return isUserIgnore;
    }

    public void setUserIgnore(boolean userIgnore) {
        isUserIgnore = userIgnore;
    }

    public SocialModelSummary getRawComment() {
        return rawComment;
    }

    public void setRawComment(SocialModelSummary rawComment) {
        this.rawComment = rawComment;
    }

    public SocialModelSummary getRootComment() {
        return rootComment;
    }

    public void setRootComment(SocialModelSummary rootComment) {
        this.rootComment = rootComment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The topic is parsed from content on every call, and nothing is cached. The result follows
     * the current content, and repeated calls repeat the parsing.
     */
    public TopicLink getTopic() {
        return TopicLinkParser.getTopic(content);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AccountUser getAuthor() {
        return author;
    }

    public void setAuthor(AccountUser author) {
        this.author = author;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public List<Banner> getRecommendBanners() {
        return recommendBanners;
    }

    public void setRecommendBanners(List<Banner> recommendBanners) {
        this.recommendBanners = recommendBanners;
    }

    /**
     * 是否为资讯
     *
     * @param postItem postItem
     * @return 模型类型为 22 时为 true
     */
    public static boolean isNewsTopic(SocialModel postItem) {
        // For example, a model whose modelType is 22 returns true and one with 3 returns false. A
        // null argument throws a NullPointerException.
        return postItem.getModelType() == 22;
    }

    /**
     * 是否为活动
     *
     * @param postItem postItem
     * @return 模型类型为 23 时为 true
     */
    public static boolean isActivityTopic(SocialModel postItem) {
        // This works like isNewsTopic but tests for 23. A null argument throws a
        // NullPointerException in the same way.
        return postItem.getModelType() == 23;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Comparing exact classes means an instance of a subclass never equals a plain
        // SocialModel, even with the same modelId, and this keeps equals symmetric.
        if (other == null || this.getClass() != other.getClass()) {
            return false;
        }
        SocialModel that = (SocialModel) other;
        // Two copies with the same modelId are equal even when their content, counts or AppRelated
        // state differ.
        return modelId.equals(that.modelId);
    }

    @Override
    public int hashCode() {
        // This stays consistent with equals because both use only modelId, so equal models always
        // share a hash code.
        return modelId.hashCode();
    }

    @Override
    public int getGroupableKey() {
        // For example, an author hash of 7 and modelType 22 give 7 * 100 + 22 = 722. Different
        // pairs can collide: a hash of 1 with type 100 and a hash of 2 with type 0 both give 200.
        // For large hashes the int multiplication wraps around.
        return author.hashCode() * 100 + modelType;
    }

    /**
     * Two models with equal ctime compare as 0 even when their modelIds differ, so a sorted set or
     * map keyed by this ordering keeps only one of them.
     */
    @Override
    public int compareTo(SocialModel another) {
        // The reversed comparison gives descending order. A model with ctime 200 sorts before one
        // with 100, because 100 is less than 200.
        return Long.compare(another.ctime, ctime);
    }

    /**
     * Because the field is final and getAppRelated returns the object itself, callers change this
     * state in place. It is not reset when other fields are reassigned.
     */
    private final AppRelated appRelated = new AppRelated();

    /**
     * This nested type holds sending flags, post status, expansion and visibility flags, and
     * comment lists with a position into them. The owning model exposes it through getAppRelated.
     */
    public static class AppRelated extends BaseBean {

        public static final int DEFAULT_EXPANDED_SIZE = 3;

        /**
         * 发送中的信息是否发送失败
         */
        private boolean sendError = false;
        /**
         * This works with sendError. Both start as false, and each has its own setter with no link
         * enforced between them.
         */
        private boolean sending = false;
        /**
         * all of comment(forward) status when modify of post of status or sending comment/forward
         */
        private transient PostStatus postStatus = PostStatus.SUCCESS;
        /**
         * 是否展开显示Id
         */
        private boolean isExpand = false;

        private int topicShareType;
        /**
         * The list is null until setChildComments is called. The setter stores the reference
         * given, without copying it.
         */
        private List<SocialModel> childComments;

        private List<SocialModel> otherComments;

        /**
         * The index starts at 0, and setOtherCommentIndex stores any int without checking it
         * against the size of otherComments.
         */
        private int otherCommentIndex = 0;

        public List<SocialModel> getOtherComments() {
            return otherComments;
        }

        public void setOtherComments(List<SocialModel> otherComments) {
            this.otherComments = otherComments;
        }

        public int getOtherCommentIndex() {
            return otherCommentIndex;
        }

        public void setOtherCommentIndex(int otherCommentIndex) {
            this.otherCommentIndex = otherCommentIndex;
        }

        /**
         * The flag defaults to false and, like the other AppRelated flags, changes only through
         * its setter.
         */
        private boolean show = false;

        private String cityStr;

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public boolean isSendError() {
            return sendError;
        }

        public void setSendError(boolean sendError) {
            this.sendError = sendError;
        }

        public boolean isSending() {
            return sending;
        }

        public void setSending(boolean sending) {
            this.sending = sending;
        }

        public PostStatus getPostStatus() {
            return postStatus;
        }

        public void setPostStatus(PostStatus postStatus) {
            this.postStatus = postStatus;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public List<SocialModel> getChildComments() {
            return childComments;
        }

        public void setChildComments(List<SocialModel> childComments) {
            this.childComments = childComments;
        }

        public int getTopicShareType() {
            return topicShareType;
        }

        public void setTopicShareType(int topicShareType) {
            this.topicShareType = topicShareType;
        }

        public String getCityStr() {
            return cityStr;
        }

        public void setCityStr(String cityStr) {
            this.cityStr = cityStr;
        }

    }

    /**
     * This returns the same AppRelated instance on every call, the one created with this model.
     */
    public AppRelated getAppRelated() {
        return appRelated;
    }

    /**
     * This field is stored apart from the data fields and is not read by equals, hashCode or
     * compareTo.
     */
    private boolean mChecked;

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

}
