/*
 * Runs on the main looper. While the handler is paused, handleMessage copies each arriving message
 * into mQueue instead of dispatching it. resume() then resends the copies with sendMessage, in
 * arrival order, behind whatever is already in the looper. Runnables from sendAction travel as
 * messages with the WHAT_ACTION code and are run directly; every other message goes to
 * processMessage.
 */
package com.obvezo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A main-thread Handler that holds back its messages while paused (e.g. while the screen that owns
 * it is paused) and delivers them, in order, once resumed. Messages go to processMessage;
 * actions sent with sendAction are run.
 */
public abstract class PausedHandler extends Handler {

    /**
     * Shares the what space with subclass messages. A subclass message with this what and a
     * Runnable obj is run as an action.
     */
    private static final int WHAT_ACTION = 0x7f0f0001;

    private final List<Message> mQueue = new ArrayList<>();
    private boolean mPaused;

    public PausedHandler() {
        super(Looper.getMainLooper());
    }

    public final void pause() {
        mPaused = true;
    }

    public final void resume() {
        mPaused = false;
        List<Message> pending;
        synchronized (mQueue) {
            // The queue is copied and cleared under the lock, and sending happens outside it, so
            // sendMessage never runs while mQueue is held.
            pending = new ArrayList<>(mQueue);
            mQueue.clear();
        }
        for (Message msg : pending) {
            // Resent without a delay: any original delay had already passed by the time the
            // message was held.
            sendMessage(msg);
        }
    }

    public final boolean isPaused() {
        return mPaused;
    }

    public final void sendAction(Runnable action) {
        sendMessage(obtainMessage(WHAT_ACTION, action));
    }

    public final void sendAction(Runnable action, long delayMillis) {
        sendMessageDelayed(obtainMessage(WHAT_ACTION, action), delayMillis);
    }

    public final void removeAction(Runnable action) {
        // Removes the action both from the looper and from the held copies, matching it by
        // identity (==), not by equals.
        removeMessages(WHAT_ACTION, action);
        synchronized (mQueue) {
            for (int i = mQueue.size() - 1; i >= 0; i--) {
                Message msg = mQueue.get(i);
                if (msg.what == WHAT_ACTION && msg.obj == action) {
                    mQueue.remove(i);
                }
            }
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (mPaused) {
            // A copy is held because the looper recycles msg once handleMessage returns, and its
            // fields could then be reused.
            Message copy = Message.obtain();
            copy.copyFrom(msg);
            synchronized (mQueue) {
                mQueue.add(copy);
            }
            return;
        }
        if (msg.what == WHAT_ACTION && msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        } else {
            processMessage(msg);
        }
    }

    protected abstract void processMessage(Message msg);
}
