/*
 * Wraps a protobuf message with an optional listener and a start time, so a caller can test for
 * timeout with needStop and report the outcome through stop or success.
 */
package com.beltaza.app.push;

import com.google.protobuf.GeneratedMessageV3;

public class Request {
    private static final int DEFAULT_TIMEOUT = 30 * 1000;

    int timeout = DEFAULT_TIMEOUT;
    private Listener mListener;
    private GeneratedMessageV3 data;

    boolean cancel;
    long startTime;
    int retry;

    public Request(GeneratedMessageV3 data, Listener listener) {
        this.data = data;
        startTime = System.currentTimeMillis();
        mListener = listener;
    }

    /**
     * With no listener, stop and success do nothing.
     */
    public Request(GeneratedMessageV3 data) {
        this(data, null);
    }

    public boolean needStop(long time) {
        // Example: start 1000, timeout 30000, time 31000 gives 30000 >= 30000, so the request has
        // timed out.
        return time - startTime >= timeout;
    }

    public void stop(PushException e) {
        if (mListener != null) {
            mListener.onFailed(e);
        }
    }

    public void success(GeneratedMessageV3 data) {
        if (mListener != null) {
            mListener.onSuccess(data);
        }
    }

    public interface Listener {
        void onSuccess(GeneratedMessageV3 data);

        void onFailed(PushException e);
    }

    public GeneratedMessageV3 getData() {
        return data;
    }

}
