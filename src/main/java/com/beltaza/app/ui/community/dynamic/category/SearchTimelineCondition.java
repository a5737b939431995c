/*
 * Mutable paging and filter fields read by DynamicPresenter's queries; a new condition starts at
 * pageTime 0 with pageSize 10 and filter 0.
 */
package com.beltaza.app.ui.community.dynamic.category;

public class SearchTimelineCondition {
    public String brandId;
    public String categoryId;
    public String categoryCityCode;
    public String topicId;
    public String userId;
    public long pageTime = 0;
    public int pageSize = 10;
    public int filter = 0;
}
