/*
 * Declares one callback method that takes no arguments and returns nothing.
 */
package com.beltaza.app.ui.charging.charger;

public interface TimeoutCallback {
    void callback();
}
