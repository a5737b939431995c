/*
 * Public-field data holder for a timeline category; toString lists every field except cityCode, so
 * that value never shows up in its string form.
 */
package com.beltaza.app.bean;

/**
 * 时间轴分类数据
 */
public class TimelineCategory extends BaseBean {
    public String categoryId;
    public String cityCode;
    public int type;
    public String name;
    public String textColor;
    public String topicId;
    public int postNumber;

    @Override
    public String toString() {
        return "TimelineCategory{" +
                "categoryId='" + categoryId + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", textColor='" + textColor + '\'' +
                ", topicId='" + topicId + '\'' +
                ", postNumber=" + postNumber +
                '}';
    }
}
