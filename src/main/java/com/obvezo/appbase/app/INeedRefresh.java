/*
 * Declares one no-argument method, refresh, for implementers to run when asked.
 */
package com.obvezo.appbase.app;

public interface INeedRefresh {
    void refresh();
}
