/*
 * Holds a car brand's id, name, logo and codeBit, plus a checked flag, with plain accessors.
 */
package com.beltaza.app.bean;

/**
 * A car brand a shared spot supports.
 */
public class CarBrand extends BaseBean {

    private String id;
    private String name;
    private String logo;
    private String codeBit;
    /**
     * Not transient, so it is serialized along with the other fields, and it is false when the
     * data leaves it out.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCodeBit() {
        return codeBit;
    }

    public void setCodeBit(String codeBit) {
        this.codeBit = codeBit;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
