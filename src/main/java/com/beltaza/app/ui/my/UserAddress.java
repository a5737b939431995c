package com.beltaza.app.ui.my;

import com.beltaza.app.bean.BaseBean;

/**
 * One of the user's delivery addresses (getAddressList / updateAddress). cityCode is the 6-digit
 * district code; addressStr is the readable "province.city.district address" the lists build
 * from it locally; checked marks the row picked in selection mode.
 */
public class UserAddress extends BaseBean {

    private String addressId;
    private String name;
    private String phone;
    private String address;
    private String cityCode;
    private boolean isDefault;
    private String addressStr;
    private boolean checked;

    public String getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getAddressStr() {
        return addressStr;
    }

    public void setAddressStr(String addressStr) {
        this.addressStr = addressStr;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
