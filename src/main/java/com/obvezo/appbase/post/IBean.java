/*
 * Lets a posted request carry an object identified by a client id string.
 */
package com.obvezo.appbase.post;

public interface IBean {

    public String getClientId();
}
