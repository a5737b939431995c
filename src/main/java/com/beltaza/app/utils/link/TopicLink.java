/*
 * Holds one link parsed from markup text; TopicLinkParser sets every public field and toString
 * prints all five.
 */
package com.beltaza.app.utils.link;

import com.beltaza.app.bean.BaseBean;

public class TopicLink extends BaseBean {
    public String title;
    public String name;
    public String scheme;
    public String id;
    /**
     * TopicLinkParser sets this to 21 for topics and 1 for mentions.
     */
    public int type;

    public TopicLink() {
    }

    @Override
    public String toString() {
        return "TopicLink{" +
                "title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", scheme='" + scheme + '\'' +
                ", id='" + id + '\'' +
                ", type=" + type +
                '}';
    }
}
