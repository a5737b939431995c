/*
 * Serializable bean holding two public flags, featured and hide.
 */
package com.beltaza.app.bean;

public class AdminStatus extends BaseBean {

    public boolean featured;
    public boolean hide;
}
