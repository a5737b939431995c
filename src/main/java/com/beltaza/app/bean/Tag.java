package com.beltaza.app.bean;

/**
 * A topic (#...#) named in a post.
 */
public class Tag extends BaseBean {

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
