/*
 * Callback reporting which panel shows: none, keyboard, emoji or rich.
 */
package com.obvezo.appbase.pan;

public interface PanListener {

    int STATUS_HIDE = 0;
    int STATUS_KEY_PAN = 1;
    int STATUS_EMOJI_PAN = 2;
    int STATUS_RICH_PAN = 3;

    /**
     * 键盘状态改变
     */
    void onPanStatusChange(int status);
}
