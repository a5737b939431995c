/*
 * Query parameters for one page of adorables; paging starts at page 1, with ten items per page.
 */
package com.beltaza.app.ui.my.adorables;

public class SearchAdorableCondition {
    public String modelId;// 动态的id
    public int modelType;//动态的类型
    public int page = 1;
    public int pageSize = 10;
}
