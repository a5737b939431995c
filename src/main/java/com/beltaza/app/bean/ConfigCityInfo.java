package com.beltaza.app.bean;

import java.util.List;

/**
 * A province, city or district of the city list (assets city.json): code, name and the
 * places below it.
 */
public class ConfigCityInfo extends BaseBean {

    private String code;
    private String name;
    private List<ConfigCityInfo> sub;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ConfigCityInfo> getSub() {
        return sub;
    }

    public void setSub(List<ConfigCityInfo> sub) {
        this.sub = sub;
    }
}
