/*
 * A discount shown on a spot's detail: an icon, a title and a url.
 */
package com.beltaza.app.bean;

/**
 * A discount shown on the spot detail.
 */
public class SpotDiscountInfo extends BaseBean {

    private String icon;
    private String title;
    /**
     * All three fields are null until set, so callers that load or open them need to check first.
     */
    private String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
