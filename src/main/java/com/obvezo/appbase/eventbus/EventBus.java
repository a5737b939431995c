package com.obvezo.appbase.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.obvezo.appbase.app.BaseApp;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus. Notify events go to every registered Notify.INotify (whatever class in
 * its hierarchy declares onNotify) and, like all other events, through an otto Bus to the
 * @Subscribe methods of the other registered objects.
 * Events are delivered on the main thread; a post from another thread is handed to it.
 */
public class EventBus extends Bus {

    // One bus per application instance, i.e. per process.
    private static EventBus sBus;
    private static Object sOwner;

    private final List<Notify.INotify> mListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
        super(ThreadEnforcer.ANY, "obvezo");
    }

    public static synchronized EventBus bus() {
        Object app = BaseApp.Instance();
        if (sBus == null || sOwner != app) {
            sBus = new EventBus();
            sOwner = app;
        }
        return sBus;
    }

    @Override
    public void register(Object object) {
        if (object instanceof Notify.INotify) {
            synchronized (mListeners) {
                if (!mListeners.contains(object)) {
                    mListeners.add((Notify.INotify) object);
                }
            }
        } else {
            super.register(object);
        }
    }

    @Override
    public void unregister(Object object) {
        if (object instanceof Notify.INotify) {
            synchronized (mListeners) {
                mListeners.remove(object);
            }
        } else {
            super.unregister(object);
        }
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        } else {
            deliver(event);
        }
    }

    private void deliver(Object event) {
        if (event instanceof Notify) {
            List<Notify.INotify> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }
            for (Notify.INotify listener : listeners) {
                boolean registered;
                synchronized (mListeners) {
                    registered = mListeners.contains(listener);
                }
                // A listener that unregistered while an earlier one handled the event is skipped.
                if (registered) {
                    listener.onNotify((Notify) event);
                }
            }
            // and to the @Subscribe methods of objects registered through otto (activities)
            super.post(event);
        } else {
            super.post(event);
        }
    }
}
