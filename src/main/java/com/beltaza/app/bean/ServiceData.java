/*
 * One entry on the service page: an image, a title, a link and an isnew int.
 */
package com.beltaza.app.bean;

/**
 * An entry on the service page.
 */
public class ServiceData extends BaseBean {

    private String img;
    private String title;
    private String link;
    /**
     * An int, not a boolean, so callers compare it with a value; an entry where it was never set
     * reads 0.
     */
    private int isnew;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }
}
