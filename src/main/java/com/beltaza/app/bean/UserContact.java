/*
 * Contact details of a user: a name, a phone number and an email, each a String returned as last
 * set and null until then.
 */
package com.beltaza.app.bean;

/**
 * Contact details of a user.
 */
public class UserContact extends BaseBean {

    private String name;
    private String phone;
    /**
     * No format check is made; any string is stored.
     */
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
