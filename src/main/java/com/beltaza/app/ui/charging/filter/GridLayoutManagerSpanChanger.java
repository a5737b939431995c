package com.beltaza.app.ui.charging.filter;

/**
 * Callback that the filter adapters invoke with a flag before refreshing their rows.
 */
public interface GridLayoutManagerSpanChanger {

    void change(boolean needChange);
}
