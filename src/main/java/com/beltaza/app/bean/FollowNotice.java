/*
 * Pairs an AccountUser reference with a long ctime, which stay null and 0 until set.
 */
package com.beltaza.app.bean;

public class FollowNotice extends BaseBean {
    private AccountUser user;
    private long ctime;

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public AccountUser getUser() {
        return user;
    }

    public void setUser(AccountUser user) {
        this.user = user;
    }
}
