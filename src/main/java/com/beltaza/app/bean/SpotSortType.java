package com.beltaza.app.bean;

/**
 * A sort order offered for the spot list.
 */
public class SpotSortType extends BaseBean {

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
