/*
 * Integer codes 101 and 102 name the login and logout notify types.
 */
package com.obvezo.appbase.eventbus;

public interface BaseNotifyType {
    int TYPE_LOGIN = 101;
    int TYPE_LOGOUT = 102;
}
