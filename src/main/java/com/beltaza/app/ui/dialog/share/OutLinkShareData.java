package com.beltaza.app.ui.dialog.share;

import com.beltaza.app.bean.BaseBean;

/**
 * Share data for an outside link (a web page shown in the browser): title, summary, image and url.
 * ShareModel reads the fields directly for TYPE_OUT_LINK.
 */
public class OutLinkShareData extends BaseBean {

    public String title;
    public String content;
    public String imageUrl;
    public String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
