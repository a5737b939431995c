/*
 * Integer codes for message and post kinds; CommunityFragment passes IMAGE or VIDEO as "postType"
 * when it opens the post screen.
 */
package com.beltaza.app.ui.community;

public class MessageType {
    public static final int MASSAGE_TRANSPORT = -1; // 透传消息
    public static final int TEXT = 0;   // 文本
    public static final int IMAGE = 1;  // 图片
    public static final int VIDEO = 2;  // 视频
    public static final int SPOT = 3;  // 小窝
    public static final int SOCIAL_CONTENT = 4;  // 社交
    public static final int WEBURL = 5;  // web
     public static final int TOPIC = 6;  // 话题
}
