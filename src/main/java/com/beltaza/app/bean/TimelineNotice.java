/*
 * Plain data holder for a notice: id, creation time, author, content text, an action type with its
 * SocialModel, and a summary of the root model plus an int rootDeleted. There are only getters and
 * setters and no logic, so each field stays null or zero until it is set.
 */
package com.beltaza.app.bean;

/**
 * 消息中心的公告数据
 */
public class TimelineNotice extends BaseBean {

    private String noticeId;
    private long ctime;
    private AccountUser author;
    private String noticeContent;
    /**
     * A bare int; no values are defined or checked in this class.
     */
    private int actionType;
    private SocialModel actionModel;
    private SocialModelSummary rootModel;
    /**
     * Kept as an int rather than a boolean; this class gives no meaning to its values.
     */
    private int rootDeleted;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public AccountUser getAuthor() {
        return author;
    }

    public void setAuthor(AccountUser author) {
        this.author = author;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public SocialModel getActionModel() {
        return actionModel;
    }

    public void setActionModel(SocialModel actionModel) {
        this.actionModel = actionModel;
    }

    public SocialModelSummary getRootModel() {
        return rootModel;
    }

    public void setRootModel(SocialModelSummary rootModel) {
        this.rootModel = rootModel;
    }

    public int getRootDeleted() {
        return rootDeleted;
    }

    public void setRootDeleted(int rootDeleted) {
        this.rootDeleted = rootDeleted;
    }
}
