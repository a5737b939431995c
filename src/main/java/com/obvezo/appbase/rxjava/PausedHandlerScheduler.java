/*
 * An RxJava 1 scheduler whose workers hand each action to one shared PausedHandler. Immediate
 * actions go through sendAction; delayed ones go through postDelayed and then sendAction. Each
 * scheduled action gets a subscription, held in the worker's composite until the action runs or is
 * cancelled. Cancelling marks the action and removes it from both the action queue and the delayed
 * callbacks. Unsubscribing the worker cancels everything still pending.
 */
package com.obvezo.appbase.rxjava;

import com.obvezo.PausedHandler;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * Runs Rx work on a PausedHandler, so results reach a paused screen only once it is resumed.
 */
public class PausedHandlerScheduler extends Scheduler {

    private final PausedHandler mHandler;

    private PausedHandlerScheduler(PausedHandler handler) {
        mHandler = handler;
    }

    /**
     * A null handler is rejected here rather than failing on the first scheduled action.
     */
    public static PausedHandlerScheduler from(PausedHandler handler) {
        if (handler == null) {
            throw new NullPointerException("handler == null");
        }
        return new PausedHandlerScheduler(handler);
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(mHandler);
    }

    private static class HandlerWorker extends Worker {

        private final PausedHandler mHandler;
        private final CompositeSubscription mSubscriptions = new CompositeSubscription();

        HandlerWorker(PausedHandler handler) {
            mHandler = handler;
        }

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public Subscription schedule(final Action0 action, long delayTime, TimeUnit unit) {
            // Once the worker is unsubscribed, it accepts nothing and returns a subscription that
            // is already unsubscribed.
            if (mSubscriptions.isUnsubscribed()) {
                return Subscriptions.unsubscribed();
            }
            final ScheduledAction scheduled = new ScheduledAction(action);
            final Subscription subscription = Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    // The flag stops the action even when it can no longer be removed from the
                    // handler.
                    scheduled.cancelled = true;
                    mHandler.removeAction(scheduled);
                    mHandler.removeCallbacks(scheduled.sender);
                }
            });
            // These links let the action remove its own subscription after running, so the
            // composite does not keep growing with finished work.
            scheduled.parent = mSubscriptions;
            scheduled.self = subscription;
            mSubscriptions.add(subscription);
            // Delays of zero or less are sent at once. For example, 250 microseconds converts to 0
            // ms and is sent immediately.
            long delay = unit.toMillis(delayTime);
            if (delay <= 0) {
                mHandler.sendAction(scheduled);
            } else {
                mHandler.postDelayed(scheduled.sender, delay);
            }
            return subscription;
        }

        @Override
        public void unsubscribe() {
            mSubscriptions.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return mSubscriptions.isUnsubscribed();
        }

        private class ScheduledAction implements Runnable {
            final Action0 action;
            /**
             * Volatile because cancellation may happen on a different thread from the one that
             * runs the action.
             */
            volatile boolean cancelled;
            CompositeSubscription parent;
            Subscription self;
            // A delayed action waits on the handler first, then goes through sendAction so that
            // it is held back while the handler is paused.
            final Runnable sender = new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        mHandler.sendAction(ScheduledAction.this);
                    }
                }
            };

            ScheduledAction(Action0 action) {
                this.action = action;
            }

            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                // The subscription is removed even if the action throws; the exception still
                // propagates.
                try {
                    action.call();
                } finally {
                    if (parent != null && self != null) {
                        parent.remove(self);
                    }
                }
            }
        }
    }
}
