/*
 * Callback that receives a current amount, a total and whether the work is done.
 */
package com.beltaza.app.ui.my.message.chat.progress;

public interface ProgressListener {

    void onProgress(long current, long total, boolean done);
}
