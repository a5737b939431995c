/*
 * Constant key under which the pan height is stored.
 */
package com.obvezo.appbase.app;

/**
 * 数据库 key
 */
public interface BaseDBKeys
{
    String KEY_PAN_HEIGHT = "key_pan_height";
}
