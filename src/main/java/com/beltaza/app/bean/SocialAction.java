/*
 * Records one user action on a content item through three public fields, with no accessors or
 * checks.
 */
package com.beltaza.app.bean;

public class SocialAction extends BaseBean {

    /**
     * 模型id如社区id，传值时无enc加密
     */
    public String modelId;
    /**
     * 模型类别：0-社区内容，1-兴趣推荐，2-兴趣内容，3-广告内容，4-working
     */
    public int modelType;
    /**
     * 行为：0-查看，1-顶，2-踩，3-转发，4-评论
     */
    public int action;
}
