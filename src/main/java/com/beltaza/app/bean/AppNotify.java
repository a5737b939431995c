package com.beltaza.app.bean;

import android.text.TextUtils;

/**
 * A notice picture shown at launch or on the main screen. launchType names the screen; filePath
 * (the local copy) and isShow are set by the app. Notices are equal when picture, link and
 * launchType are.
 */
public class AppNotify extends BaseBean {

    private String image;
    private String url;
    private String launchType;
    private boolean isShow;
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

    public String getLaunchType() {
        return launchType;
    }

    public void setLaunchType(String launchType) {
        this.launchType = launchType;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppNotify)) return false;
        AppNotify that = (AppNotify) o;
        return TextUtils.equals(image, that.image) && TextUtils.equals(url, that.url)
                && TextUtils.equals(launchType, that.launchType);
    }

    @Override
    public int hashCode() {
        return image != null ? image.hashCode() : 0;
    }
}
