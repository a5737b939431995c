/*
 * Flat method-less bean that carries a subset of SocialModel's fields for rawComment and
 * rootComment, though verificationResult here is a boolean and cityCode and ctime are ints.
 */
package com.beltaza.app.bean;

import java.util.List;

public class SocialModelSummary extends BaseBean {

    public String content;
    public String image;
    public String title;
    public String url;
    public String name;
    public String iconUrl;
    public String summary;
    public int imageCount;
    public float score;
    public boolean verificationResult;
    public String socialBrandId;
    public String spotId;
    public String modelId;
    public int modelType;
    public AccountUser author;
    public List<ImageURL> images;
    public List<VideoUrl> videos;
    public int cityCode;
    public int ctime;
}
