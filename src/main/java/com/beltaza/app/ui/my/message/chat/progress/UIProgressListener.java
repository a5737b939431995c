package com.beltaza.app.ui.my.message.chat.progress;

import android.os.Handler;
import android.os.Looper;

/**
 * Upload progress listener whose callback runs on the main thread. ProgressRequestBody reports
 * from the upload thread through onProgress; onUIProgress receives the same values on the UI
 * thread.
 */
public abstract class UIProgressListener {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public void onProgress(final long currentBytes, final long contentLength, final boolean done) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onUIProgress(currentBytes, contentLength, done);
            }
        });
    }

    public abstract void onUIProgress(long currentBytes, long contentLength, boolean done);
}
