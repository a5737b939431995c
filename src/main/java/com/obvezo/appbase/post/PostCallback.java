/*
 * Receives start, success and failure notices for one posted request.
 */
package com.obvezo.appbase.post;

public interface PostCallback {

    public void onStart();

    public void onSuccess(Object response);

    public void onFail(Throwable e);
}
