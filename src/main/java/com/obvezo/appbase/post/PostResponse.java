/*
 * Snapshot of a request's status, result, error and bean, sent over the event bus each time a body
 * with an event id reports.
 */
package com.obvezo.appbase.post;

public class PostResponse {
    PostStatus mPostStatus;
    Object mResult;
    Throwable mError;
    IBean mBean;

    public PostResponse(PostStatus status, Object result, Throwable error, IBean bean) {
        mPostStatus = status;
        mResult = result;
        mError = error;
        mBean = bean;
    }

    public PostStatus getStatus() {
        return mPostStatus;
    }

    public Object getResult() {
        return mResult;
    }

    public Throwable getError() {
        return mError;
    }

    public IBean getBean() {
        return mBean;
    }
}
