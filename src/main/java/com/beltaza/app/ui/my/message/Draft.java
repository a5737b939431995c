package com.beltaza.app.ui.my.message;

import com.beltaza.app.bean.BaseBean;

/**
 * An unsent chat message kept for one conversation partner. ChatFragment stores them in one map
 * under DBKeys.KEY_DRAFT keyed by the other user's id; the conversation list shows them.
 */
public class Draft extends BaseBean {

    private String otherUserId;
    private String otherUserIcon;
    private String otherUserName;
    private String draftContent;
    private long ctime;

    public String getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public String getOtherUserIcon() {
        return otherUserIcon;
    }

    public void setOtherUserIcon(String otherUserIcon) {
        this.otherUserIcon = otherUserIcon;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public void setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
    }

    public String getDraftContent() {
        return draftContent;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
