package com.beltaza.app.bean;

/**
 * A video in a post or chat: the video address, its cover image and size in pixels.
 */
public class VideoUrl extends BaseBean {

    public String videoUrl;
    public String imageUrl;
    public int width;
    public int height;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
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
