/*
 * Public count and SocialModel list; nothing keeps the count equal to the list size.
 */
package com.beltaza.app.bean;

import java.util.List;

public class CommentInfo extends BaseBean {
    public int commentNumber;
    public List<SocialModel> commentList;

}
