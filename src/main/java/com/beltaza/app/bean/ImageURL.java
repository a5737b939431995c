/*
 * Describes one uploaded image by its id, its address and its size in pixels.
 */
package com.beltaza.app.bean;

/**
 * An uploaded image: its id, address and size in pixels.
 */
public class ImageURL extends BaseBean {

    /**
     * These fields are public as well as having accessors, so code may assign them without going
     * through the setters.
     */
    public String imageId;
    public String imageUrl;
    /**
     * width and height read 0 until set, so a ratio computed from them must guard against division
     * by zero.
     */
    public int width;
    public int height;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
