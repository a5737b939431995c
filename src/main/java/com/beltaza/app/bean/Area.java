/*
 * Pairs a name with a numeric code; as an int, the code holds no plus sign and no leading zeros.
 */
package com.beltaza.app.bean;

/**
 * A country or region calling code.
 */
public class Area extends BaseBean {

    private String name;
    private int code;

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
}
