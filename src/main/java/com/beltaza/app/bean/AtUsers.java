/*
 * Serializable bean carrying two public lists of AccountUser.
 */
package com.beltaza.app.bean;

import java.util.List;

public class AtUsers extends BaseBean {

    /**
     * 官方推荐
     */
    public List<AccountUser> officialUserList;

    /**
     * 搜索用户列表
     */
    public List<AccountUser> userList;
}
