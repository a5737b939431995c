/*
 * Holds a picture, a title and a link for one banner.
 */
package com.beltaza.app.bean;

/**
 * A banner picture that opens url when tapped.
 */
public class Banner extends BaseBean {

    /**
     * Public fields that also have accessors, so callers may read or write them either way.
     */
    public String image;
    public String title;
    public String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
