/*
 * One system notice as plain fields: a type, a title, content, an icon, a url, a long ctime and an
 * int isDel.
 */
package com.beltaza.app.bean;

/**
 * A system notice; type 2 is shown as a topic.
 */
public class SystemNotice extends BaseBean {

    /**
     * Only the value 2 is named in the class comment; a notice where type was never set reads 0.
     */
    private int type;
    private String title;
    private String content;
    private String icon;
    private String url;
    private long ctime;
    /**
     * An int, not a boolean, returned exactly as set and 0 by default.
     */
    private int isDel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }
}
