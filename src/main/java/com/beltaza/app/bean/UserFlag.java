package com.beltaza.app.bean;

/**
 * A brand badge next to a user name.
 */
public class UserFlag extends BaseBean {

    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
