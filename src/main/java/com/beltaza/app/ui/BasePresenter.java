package com.beltaza.app.ui;

import com.obvezo.PausedHandler;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds a view and a handler and collects Rx subscriptions while attached; onDetach drops both
 * references, unsubscribes everything and then calls the onDestroy hook.
 */
public abstract class BasePresenter<T> {
    protected T mView;
    protected PausedHandler mHandler;
    private CompositeSubscription mSubscriptionList = new CompositeSubscription();

    public BasePresenter(PausedHandler handler) {
        mHandler = handler;
    }

    public void onAttach(T view) {
        this.mView = view;
    }

    public void onDetach() {
        mView = null;
        mHandler = null;
        // clear unsubscribes every collected subscription; since the list is then nulled,
        // addSubscription may only be called before onDetach.
        mSubscriptionList.clear();
        mSubscriptionList = null;
        onDestroy();
    }

    protected abstract void onDestroy();

    protected void addSubscription(Subscription subscription) {
        mSubscriptionList.add(subscription);
    }
}
