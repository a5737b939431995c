/*
 * Represents one chat session with another user: its id, that user, an unread count, the latest
 * message, and an unsent draft with its own time value, all held as plain fields.
 */
package com.beltaza.app.bean;

public class UserChatSession extends BaseBean {

    private String sessionId;
    private AccountUser targetUser;
    private int unreadMsgNum;
    private UserChatMessage lastMessage;

    private long draftCtime;
    private String draft;

    public long getDraftCtime () {
        return draftCtime;
    }

    public void setDraftCtime (long draftCtime) {
        this.draftCtime = draftCtime;
    }

    public String getDraft () {
        return draft;
    }

    public void setDraft (String draft) {
        this.draft = draft;
    }

    public String getSessionId () {
        return sessionId;
    }

    public void setSessionId (String sessionId) {
        this.sessionId = sessionId;
    }

    public AccountUser getTargetUser () {
        return targetUser;
    }

    public void setTargetUser (AccountUser targetUser) {
        this.targetUser = targetUser;
    }

    public int getUnreadMsgNum () {
        return unreadMsgNum;
    }

    public void setUnreadMsgNum (int unreadMsgNum) {
        this.unreadMsgNum = unreadMsgNum;
    }

    public UserChatMessage getLastMessage () {
        return lastMessage;
    }

    public void setLastMessage (UserChatMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Returns the target user's id, or an empty string when no target user is set, so the result
     * is non-null unless that user's id is itself null.
     */
    public String getUsersId () {
        return targetUser == null ? "" : targetUser.getId();
    }
}
