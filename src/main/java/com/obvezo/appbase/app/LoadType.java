/*
 * Kind of data load. @Keep stops code shrinking from removing or renaming it.
 */
package com.obvezo.appbase.app;

import android.support.annotation.Keep;

@Keep
public enum LoadType {
    New,
    Refresh,
    More
}
