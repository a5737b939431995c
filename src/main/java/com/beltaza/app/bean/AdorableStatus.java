/*
 * Serializable bean exposing like state and adoredUserList as public fields.
 */
package com.beltaza.app.bean;

import java.util.List;

public class AdorableStatus extends BaseBean {

    /**
     * 是否点赞
     */
    public boolean adored;

    /**
     * 点赞人数
     */
    public int adoredNumber;

    public List<AccountUser> adoredUserList;

}
