package com.obvezo.appbase.eventbus;

/**
 * An event on the app's bus: a type code (see BaseNotifyType and the app's NotifyType) and an
 * optional extra object.
 */
public class Notify {

    public interface INotify {
        void onNotify(Notify type);
    }

    private final int mType;
    private final Object mExtra;

    public Notify(int type) {
        this(type, null);
    }

    public Notify(int type, Object extra) {
        mType = type;
        mExtra = extra;
    }

    public int getType() {
        return mType;
    }

    public Object getExtra() {
        return mExtra;
    }

    @Override
    public String toString() {
        return "Notify{type=" + mType + ", extra=" + mExtra + "}";
    }
}
