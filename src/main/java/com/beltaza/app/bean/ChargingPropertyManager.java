/*
 * Carries a spot's property manager as plain fields: a name, a description, several contact
 * strings and a list of picture strings. Each getter returns the field as last set, and every
 * field starts null, so callers must allow for missing values.
 */
package com.beltaza.app.bean;

import java.util.List;

/**
 * The property manager of a spot.
 */
public class ChargingPropertyManager extends BaseBean {

    private String name;
    private String desc;
    private String phone;
    private String website;
    private String webchat;
    private String blog;
    /**
     * The pictures list is kept and handed back by reference, so a change made through either side
     * shows in the other.
     */
    private List<String> pictures;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWebchat() {
        return webchat;
    }

    public void setWebchat(String webchat) {
        this.webchat = webchat;
    }

    public String getBlog() {
        return blog;
    }

    public void setBlog(String blog) {
        this.blog = blog;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }
}
