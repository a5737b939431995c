/*
 * Carries a user's profile details as plain fields: follow, topic and fan counts, registration
 * time, eid, sex, city code, a phone value and a block-list flag. Each field is a primitive or
 * String read and written directly, except that movePhone's JSON form passes through a custom
 * adapter.
 */
package com.beltaza.app.bean;

import com.google.gson.annotations.JsonAdapter;
import com.beltaza.app.json.TeaStringAdapter;

public class UserDetailInfo extends BaseBean {

    private int followNums;
    private int followedTopicNums;
    private long registerTime;
    private String eid;
    private int fansNums;
    private int sex;
    /**
     * Gson uses TeaStringAdapter for this field in place of its default String handling, so the
     * value held here is the one that adapter produces or accepts.
     */
    @JsonAdapter(TeaStringAdapter.class)
    private String movePhone;
    private String cityCode;
    /**
     * Gson matches field names, so the JSON key is isBlockListUser, while the setter drops the is
     * prefix.
     */
    private boolean isBlockListUser;

    public boolean isBlockListUser() {
        return isBlockListUser;
    }

    public void setBlockListUser(boolean blockListUser) {
        isBlockListUser = blockListUser;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getFansNums() {
        return fansNums;
    }

    public void setFansNums(int fansNums) {
        this.fansNums = fansNums;
    }

    public int getFollowNums() {
        return followNums;
    }

    public void setFollowNums(int followNums) {
        this.followNums = followNums;
    }

    public int getFollowedTopicNums() {
        return followedTopicNums;
    }

    public void setFollowedTopicNums(int followedTopicNums) {
        this.followedTopicNums = followedTopicNums;
    }

    public String getMovePhone() {
        return movePhone;
    }

    public void setMovePhone(String movePhone) {
        this.movePhone = movePhone;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
