/*
 * Implemented by child pages that can reload their content on request.
 */
package com.beltaza.app.ui.charging.panel;

public interface IRefresh {
    void onRefresh();
}
