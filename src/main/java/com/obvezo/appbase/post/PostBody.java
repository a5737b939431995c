/*
 * Holds one queued request: the Observable to run, a weakly held callback, an optional event id, a
 * bean and a priority. The builder fills these in, with NORMAL priority by default, and the
 * constructor reports the PREPARE state at once. Worker threads then set the status, response and
 * error and call report, which passes the state to the callback and, when an event id was given,
 * to the event bus. Ordering by priority lets a priority queue hand out higher priorities first.
 */
package com.obvezo.appbase.post;

import android.support.annotation.NonNull;

import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.eventbus.Notify;

import java.lang.ref.WeakReference;

import rx.Observable;

public class PostBody implements Comparable<PostBody> {

    /**
     * Marks a body with no event id; report skips the bus for it.
     */
    static final int DEFAULT_EVENT_ID = -1;

    private final Observable mObservable;

    /**
     * Weak so a queued request does not keep its caller alive; once the callback is collected,
     * report skips it without notice.
     */
    private final WeakReference<PostCallback> mCallback;

    private PostStatus mStatus;

    private final int mEventId;
    private final IBean mBean;
    private final Priority mPriority;

    private Object mResponse;

    private Throwable mError;

    private PostBody(Observable observable, PostCallback callback, int eventId, IBean bean, Priority
            priority) {
        mObservable = observable;
        mCallback = new WeakReference<>(callback);
        mEventId = eventId;
        mStatus = PostStatus.PREPARE;
        mBean = bean;
        mPriority = priority;
        report();
    }

    public PostStatus getStatus() {
        return mStatus;
    }

    void setStatus(PostStatus postStatus) {
        mStatus = postStatus;
    }

    public WeakReference<PostCallback> getCallback() {
        return mCallback;
    }

    public Observable getObservable() {
        return mObservable;
    }

    public int getEventId() {
        return mEventId;
    }

    public Object getResponse() {
        return mResponse;
    }

    void setResponse(Object response) {
        mResponse = response;
    }

    void setError(Throwable e) {
        mError = e;
    }

    /**
     * The callback gets nothing for PREPARE, and FAIL relies on the response holding the
     * Throwable, which the failure path stores there. The bus notification carries status,
     * response, error and bean whether or not the callback is still alive.
     */
    void report() {
        PostCallback postCallback = mCallback.get();
        if (postCallback != null) {
            switch (mStatus) {
                case POSTING:
                    postCallback.onStart();
                    break;
                case SUCCESS:
                    postCallback.onSuccess(mResponse);
                    break;
                case FAIL:
                    postCallback.onFail((Throwable) mResponse);
                    break;
            }
        }
        if (mEventId != DEFAULT_EVENT_ID) {
            EventBus.bus().post(new Notify(mEventId, new PostResponse(mStatus, mResponse, mError,
                    mBean)));
        }
    }

    @Override
    public int compareTo(@NonNull PostBody another) {
        Priority left = mPriority;
        Priority right = another.mPriority;
        // Reversed order puts higher priorities first: this IMMEDIATE (3) against another LOW (0)
        // gives 0 - 3 = -3, so this one sorts ahead.
        return right.ordinal() - left.ordinal();
    }


    public static class Builder {

        private PostCallback mPostCallback;

        private Observable mObservable;

        private int mEventId = DEFAULT_EVENT_ID;
        private IBean mBean;
        private Priority mPriority;

        public Builder setObservable(Observable observable) {
            mObservable = observable;
            return this;
        }

        public Builder setCallback(PostCallback postCallback) {
            mPostCallback = postCallback;
            return this;
        }

        public Builder setEventId(int eventId) {
            mEventId = eventId;
            return this;
        }

        public Builder setBean(IBean bean) {
            mBean = bean;
            return this;
        }

        public Builder setPriority(Priority priority) {
            mPriority = priority;
            return this;
        }

        public PostBody build() {
            if (mPriority == null) {
                mPriority = Priority.NORMAL;
            }
            return new PostBody(mObservable, mPostCallback, mEventId, mBean, mPriority);
        }
    }

    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }
}
