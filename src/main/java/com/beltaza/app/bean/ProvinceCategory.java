/*
 * Exposes two public TimelineCategory lists directly as fields, with no accessors or checks.
 */
package com.beltaza.app.bean;

import java.util.List;

/**
 * 省分类
 */
public class ProvinceCategory extends BaseBean {

    /**
     * 相关城市列表（通常是几个城市）
     */
    public List<TimelineCategory> cityCategoryList;

    public List<TimelineCategory> localCategoryList;
}
