/*
 * Keeps a group's id, name and image as plain strings, each read and written through its own
 * getter and setter without checks, so any field never set stays null.
 */
package com.beltaza.app.bean;

/**
 * A special group of the community.
 */
public class GroupSpecial extends BaseBean {

    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
