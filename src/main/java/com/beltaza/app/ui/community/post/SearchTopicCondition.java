/*
 * Query parameters for a topic search; paging starts at page 1 with 20 items per page.
 */
package com.beltaza.app.ui.community.post;

public class SearchTopicCondition {
    public String keyword; //话题关键字
    public String brandId; //车系id
    public String userId; //用户id
    public int type;
    public int page = 1;
    public int pageSize = 20;
}
