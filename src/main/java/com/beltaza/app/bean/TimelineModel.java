/*
 * Wraps a SocialModel with timeline metadata (type, reason, time, id, a checked flag and an upload
 * status) for a list that shows several item types. getItemType picks the item type from
 * timelineType. equals and hashCode both use only timelineId, so two instances with the same id
 * count as the same item in sets and maps, whatever their other fields hold.
 */
package com.beltaza.app.bean;

import com.obvezo.appbase.post.PostStatus;
import com.beltaza.lib.recyclerview.MultipleEntity;

/**
 * 时间轴Post，用于和服务器交互
 */
public class TimelineModel extends BaseBean implements MultipleEntity {

    public SocialModel modelData;

    public String getTimelineReason() {
        return timelineReason;
    }

    public void setTimelineReason(String timelineReason) {
        this.timelineReason = timelineReason;
    }

    public int timelineType = -1; //内容状态，决定列表项类型
    public String timelineReason; //删除原因
    public long timelineTime;     //发生的时间
    public boolean mChecked;
    public String timelineId;
    /**
     * Marked transient, so serializers that honour that keyword skip it; a new instance starts at
     * SUCCESS.
     */
    public transient PostStatus postStatus = PostStatus.SUCCESS;

    public SocialModel getModelData() {
        return modelData;
    }

    public void setModelData(SocialModel modelData) {
        this.modelData = modelData;
    }

    public int getTimelineType() {
        return timelineType;
    }

    public void setTimelineType(int timelineType) {
        this.timelineType = timelineType;
    }

    public long getTimelineTime() {
        return timelineTime;
    }

    public void setTimelineTime(long timelineTime) {
        this.timelineTime = timelineTime;
    }

    /**
     * Type 0 returns modelData's own type, so modelData must be set for that case; type 1 returns
     * 24, and every other value, including the default -1, returns 2.
     */
    @Override
    public int getItemType() {
        if (timelineType == 0) {
            return modelData.getModelType();
        } else if (timelineType == 1) {
            return 24; //已删除提示
        }
        return 2;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public String getTimelineId() {
        return timelineId;
    }

    public void setTimelineId(String timelineId) {
        this.timelineId = timelineId;
    }

    public PostStatus getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(PostStatus postStatus) {
        this.postStatus = postStatus;
    }

    @Override
    public int hashCode() {
        return timelineId != null ? timelineId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimelineModel that = (TimelineModel) o;
        // Two models whose ids are both null are equal, which matches hashCode returning 0 for a
        // null id.
        if (timelineId != null) return timelineId.equals(that.timelineId);
        return that.timelineId == null;
    }
}
