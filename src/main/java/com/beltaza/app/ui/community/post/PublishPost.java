/*
 * Holds the fields of a post being published, and build fills the inherited timeline fields with a
 * SocialModel made from them.
 */
package com.beltaza.app.ui.community.post;

import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.post.IBean;
import com.beltaza.app.App;
import com.beltaza.app.bean.AdminStatus;
import com.beltaza.app.bean.AdorableStatus;
import com.beltaza.app.bean.CommentInfo;
import com.beltaza.app.bean.FavoriteStatus;
import com.beltaza.app.bean.ImageURL;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.TimelineModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishPost extends TimelineModel implements IBean {

    public String content; //发表内容
    public List<Resource> mResources = new ArrayList<>();
    public boolean isShareMoments = false;  //是否分享朋友圈
    public boolean isWeibo = false;  //是否分享微博
    /**
     * build copies neither this map nor atUserIds into the SocialModel.
     */
    public Map<String, String> imageUrl = new HashMap<>();
    public Map<String, String> atUserIds = new HashMap<>();
    public int type; //类型
    public String brandId; //系列id
    public String topicId; //话题id
    public String cityCode;//城市code


    /**
     * Timeline time is in seconds (milliseconds divided by 1000) and is reused as the model's
     * ctime. Each picked resource becomes an ImageURL that points at its local file path with a
     * fixed 400 by 400 size, while the status, comment and video fields get new empty objects and
     * modelType is set to 2.
     */
    public void build() {
        this.timelineType = 0;
        this.timelineTime = System.currentTimeMillis() / 1000L;
        SocialModel socialModel = new SocialModel();
        socialModel.content = content;
        socialModel.author = App.getAccountUser();
        List<ImageURL> images = new ArrayList<>();
        ImageURL imageURL;
        for (Resource resource : mResources) {
            imageURL = new ImageURL();
            imageURL.imageUrl = resource.getFilePath();
            imageURL.height = 400;
            imageURL.width = 400;
            images.add(imageURL);
        }
        socialModel.images = images;
        //初始化其它数据
        socialModel.adorableStatus = new AdorableStatus();
        socialModel.favoriteStatus = new FavoriteStatus();
        socialModel.adminStatus = new AdminStatus();
        socialModel.commentInfo = new CommentInfo();
        socialModel.videos = new ArrayList<>();
        socialModel.modelType = 2;
        socialModel.cityCode = cityCode;
        socialModel.ctime = timelineTime;
        this.modelData = socialModel;
    }

    @Override
    public String getClientId() {
        return "";
    }
}
