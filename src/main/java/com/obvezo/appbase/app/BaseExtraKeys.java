/*
 * Constant keys named title and url for passed values.
 */
package com.obvezo.appbase.app;

/**
 * 传递数据 key
 */
public interface BaseExtraKeys
{
    String KEY_TITLE = "title";
    String KEY_URL = "url";
}
