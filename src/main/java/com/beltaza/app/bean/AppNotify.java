package com.beltaza.app.bean;

/**
 * A notice picture shown at launch or on the main screen. filePath is the local copy,
 * set by the app.
 */
public class AppNotify extends BaseBean {

    private String image;
    private String url;
    private int launchType;
    private int isShow;
    private String filePath;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLaunchType() {
        return launchType;
    }

    public void setLaunchType(int launchType) {
        this.launchType = launchType;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
