/*
 * A selectable hot city of the nearby filter: a name, an int code and a checked flag exposed
 * through Checkable, so list rows can set or toggle it.
 */
package com.beltaza.app.bean;

import android.widget.Checkable;

/**
 * A hot city of the nearby filter. code -1 stands for the whole country.
 */
public class HotCity extends BaseBean implements Checkable {

    private String name;
    private int code;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Each call returns a fresh, unchecked instance for the whole country with the code -1 that
     * the class comment describes.
     */
    public static HotCity national() {
        HotCity hotCity = new HotCity();
        hotCity.setName("全国");
        hotCity.setCode(-1);
        return hotCity;
    }

    @Override
    public void toggle() {
        // Checkable's toggle; two calls leave the flag where it started.
        checked = !checked;
    }
}
