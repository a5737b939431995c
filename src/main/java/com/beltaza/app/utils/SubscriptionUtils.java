/*
 * Helpers for RxJava subscriptions that treat null as already unsubscribed, so unsubscribe ignores
 * null and already-ended subscriptions.
 */
package com.beltaza.app.utils;

import rx.Subscription;

public class SubscriptionUtils
{
    public static void unsubscribe(Subscription subscription)
    {
        if (!isUnsubscribed(subscription)) {
            subscription.unsubscribe();
        }
    }

    public static boolean isUnsubscribed(Subscription subscription)
    {
        return subscription == null || subscription.isUnsubscribed();
    }
}
