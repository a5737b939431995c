/*
 * Data holder for a user, with plain getters and setters and no checks. Identity rests on id
 * alone: equals and hashCode ignore every other field, so a list can match a freshly loaded copy
 * of a user against an older one. postStatus is transient, so Java serialization and, by default,
 * Gson leave it out.
 */
package com.beltaza.app.bean;

import com.obvezo.appbase.post.PostStatus;

import java.util.List;

/**
 * A user: the signed-in account (with accountInfo) or any other user shown in lists, posts and
 * chats. Two users are equal when their ids are equal.
 */
public class AccountUser extends BaseBean {

    private String id;
    private String nickname;
    private String image;
    private String signature;
    /**
     * 列表中的分组类型，-200 最近联系人，-100 我的关注
     */
    private int type;
    /**
     * 1 表示已关注
     */
    private int isFollow;
    /**
     * 推荐/搜索的理由和时间（秒）
     */
    private String reasonContent;
    private long reasonDate;
    /**
     * Nested objects that are null whenever the response omits them, so callers must check them
     * before use.
     */
    private List<UserFlag> userFlag;
    private UserAccountInfo accountInfo;
    private UserDetailInfo detailInfo;
    /**
     * 本地关注请求的状态，不来自服务器
     */
    private transient PostStatus postStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * Only the value 1 counts as followed; 0, 2 or any other value returns false.
     */
    public boolean isFollowed() {
        return isFollow == 1;
    }

    public String getReasonContent() {
        return reasonContent;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }

    public long getReasonDate() {
        return reasonDate;
    }

    public void setReasonDate(long reasonDate) {
        this.reasonDate = reasonDate;
    }

    public List<UserFlag> getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(List<UserFlag> userFlag) {
        this.userFlag = userFlag;
    }

    public UserAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(UserAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public UserDetailInfo getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(UserDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public PostStatus getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(PostStatus postStatus) {
        this.postStatus = postStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountUser)) return false;
        AccountUser that = (AccountUser) o;
        // A null id never equals anything except the same instance, so two users that both lack an
        // id are treated as different.
        return id != null && id.equals(that.id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which stays consistent with equals because such users only ever
        // equal themselves.
        return id != null ? id.hashCode() : 0;
    }
}
