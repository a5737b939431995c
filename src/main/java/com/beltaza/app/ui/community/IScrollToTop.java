/*
 * Pages implementing this scroll to the top when the first community tab is reselected.
 */
package com.beltaza.app.ui.community;

/**
 * to top
 */
public interface IScrollToTop {
    void scrollToTop();
}
