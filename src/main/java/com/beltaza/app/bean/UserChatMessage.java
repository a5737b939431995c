/*
 * Holds one chat message for a session together with its author, send time, type, text and
 * attached media, plus client-side send state: a picked local file, sending and error flags and a
 * progress value. The attachment arrives as a JSON string in media. It is turned into the nested
 * Media object only on first read through App.getGson(), then cached in the transient mediaObj,
 * which Gson's default serialization leaves out along with spot. Media carries every kind of
 * attachment in one flat set of boxed fields whose numeric and boolean getters turn null into 0 or
 * false. Its getContentDesc picks a short preview text from the message type and model type.
 */
package com.beltaza.app.bean;

import com.obvezo.appbase.mediapicker.Resource;
import com.beltaza.app.App;

import java.util.List;

public class UserChatMessage extends BaseBean {

    private String messageId;

    private String localId;

    private String sessionId;
    private AccountUser author;
    private long ctime;
    private int messageType;
    private String messageContent;
    private String media;
    /**
     * Parsed form of media; being transient, it is filled only by getMediaObj or setMediaObj and
     * not by Gson's default field handling.
     */
    private transient Media mediaObj;
    /**
     * Public and transient, so callers assign it directly and it stays out of Gson's default JSON
     * form.
     */
    public transient Spot spot;
    /**
     * sendError, sending and progress are independent plain fields with no logic tying them
     * together here; setting one does not reset the others.
     */
    private boolean sendError = false;
    private Resource localFile;
    private boolean sending = false;
    private int progress;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * Parses media only when nothing is cached yet; a null media gives null. setMedia does not
     * clear mediaObj, so after one parse or a setMediaObj call a newer media string is ignored
     * until setMediaObj(null) is called.
     */
    public Media getMediaObj() {
        if (mediaObj == null && media != null)
            mediaObj = App.getGson().fromJson(media, Media.class);
        return mediaObj;
    }

    public void setMediaObj(Media mediaObj) {
        this.mediaObj = mediaObj;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public boolean isSendError() {
        return sendError;
    }

    public void setSendError(boolean sendError) {
        this.sendError = sendError;
    }

    public Resource getLocalFile() {
        return localFile;
    }

    public void setLocalFile(Resource localFile) {
        this.localFile = localFile;
    }

    public boolean isSending() {
        return sending;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Fields a given attachment does not use stay null, so getHeight, getWidth, getScore,
     * getSocialModelType, getImageCount and getCtime return 0 and isVerificationResult returns
     * false for them, while String and List getters can still return null.
     */
    public static class Media extends BaseBean {
        /**
         * Boxed so an absent JSON value stays null, which makes getContentDesc return null; the
         * setter accepts only a primitive int, so code cannot reset it to null.
         */
        private Integer messageType;
        private String imageUrl;
        private Integer height;
        private Integer width;
        private String videoUrl;

        private String summary;
        private String content;
        private Float score;

        private String url;
        private String modelId;
        /**
         * Gson matches the JSON key modelType by this field name, even though its accessors are
         * named getSocialModelType and setSocialModelType.
         */
        private Integer modelType;

        // post 信息
        private String name;
        private String iconUrl;
        private String title;
        private String image;
        private Integer imageCount;

        private String cityCode;
        private String spotId;
        private String socialBrandId;
        private List<ImageURL> images;
        private List<VideoUrl> videos;
        private Boolean verificationResult;

        private AccountUser author;
        private Long ctime;

        public Integer getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getHeight() {
            return height == null ? 0 : height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width == null ? 0 : width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public float getScore() {
            return score == null ? 0 : score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public int getSocialModelType() {
            return modelType == null ? 0 : modelType;
        }

        public void setSocialModelType(int socialModelType) {
            this.modelType = socialModelType;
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

        public List<ImageURL> getImages() {
            return images;
        }

        public void setImages(List<ImageURL> images) {
            this.images = images;
        }

        public String getSpotId() {
            return spotId;
        }

        public void setSpotId(String spotId) {
            this.spotId = spotId;
        }

        public boolean isVerificationResult() {
            return verificationResult != null && verificationResult;
        }

        public void setVerificationResult(boolean verificationResult) {
            this.verificationResult = verificationResult;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getImageCount() {
            return imageCount == null ? 0 : imageCount;
        }

        public void setImageCount(int imageCount) {
            this.imageCount = imageCount;
        }

        public AccountUser getAuthor() {
            return author;
        }

        /**
         * Stores a fresh AccountUser holding only the nine copied fields, so later changes to the
         * passed object do not reach this one. The argument must be non-null or the first getId
         * call throws NullPointerException. Gson fills the field directly, so deserialized authors
         * skip this copy.
         */
        public void setAuthor(AccountUser author) {
            AccountUser user = new AccountUser();
            user.setId(author.getId());
            user.setNickname(author.getNickname());
            user.setImage(author.getImage());
            user.setIsFollow(author.getIsFollow());
            user.setPostStatus(author.getPostStatus());
            user.setReasonContent(author.getReasonContent());
            user.setReasonDate(author.getReasonDate());
            user.setSignature(author.getSignature());
            user.setUserFlag(author.getUserFlag());
            this.author = user;
        }

        public long getCtime() {
            return ctime == null ? 0 : ctime;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        /**
         * Maps messageType to preview text: 0 returns the content field itself, 1 to 6 return
         * bracketed labels, and any other value or a null messageType yields null. Type 4 switches
         * again on getSocialModelType, so messageType 4 with modelType 21 gives "[普通话题]", while a
         * null modelType reads as 0, matches no case and leaves null.
         */
        public String getContentDesc() {
            // Starting at null lets every unmatched case fall through to a null result.
            String content = null;
            if (messageType == null)
                return null;
            switch (messageType) {
                case 0:
                    content = this.content;
                    break;

                case 1:
                    content = "[图片]";
                    break;

                case 2:
                    content = "[视频]";
                    break;

                case 3:
                    content = "[充电点]";
                    break;

                case 4:
                    switch (getSocialModelType()) {
                        case 2:
                            content = "[帖子]";
                            break;

                        case 4:
                            content = "[二手车]";
                            break;

                        case 20:
                        case 21:
                            content = "[普通话题]";
                            break;

                        case 22:
                            content = "[资讯]";
                            break;

                        // Model types 10 to 13 share one label, just as 20 and 21 do above.
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            content = "[充电点点评]";
                            break;

                        case 23:
                            content = "[活动]";
                            break;

                    }
                    break;

                case 5:
                    content = "[网页]";
                    break;

                case 6:
                    content = "[话题]";
                    break;

            }
            return content;
        }
    }
}
