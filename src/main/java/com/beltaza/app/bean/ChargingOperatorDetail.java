/*
 * Holds one operator entry: key, names, pictures, link, service text, phone and a thirdParty flag,
 * with plain getters and setters and no checks.
 */
package com.beltaza.app.bean;

/**
 * A charging operator (operatorMap.json).
 */
public class ChargingOperatorDetail extends BaseBean {

    /**
     * The key an operator entry is found by; nothing in this class checks that it is unique.
     */
    private String operatorKey;
    private String name;
    private String icon;
    private String logo;
    private String appLink;
    private String serviceDesc;
    private String servicePhone;
    /**
     * A primitive, so it reads false whenever the source leaves the field out.
     */
    private boolean thirdParty;

    public String getOperatorKey() {
        return operatorKey;
    }

    public void setOperatorKey(String operatorKey) {
        this.operatorKey = operatorKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public boolean isThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(boolean thirdParty) {
        this.thirdParty = thirdParty;
    }
}
