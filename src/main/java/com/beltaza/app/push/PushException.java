/*
 * Checked exception handed to Request listeners when a push request fails; its constructors pass
 * message and cause to Exception.
 */
package com.beltaza.app.push;

public class PushException extends Exception {

    public PushException() {
    }

    public PushException(String detailMessage) {
        super(detailMessage);
    }

    public PushException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public PushException(Throwable throwable) {
        super(throwable);
    }
}
