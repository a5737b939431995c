// Stand-in for the JPush core (JCore) internal cn.jiguang.c.d.i that the partial copy ActionTask works on
// (JPush is not served): the owner of the push actions. With no push service, an action is only recorded
// (name and extras) for tests to read.
package cn.jiguang.c.d;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class i {

    /** Whether the core has started; the stand-in's core never starts. */
    public boolean g_2;

    private final List<Pair<String, Bundle>> mActions = new ArrayList<>();

    /** Handles an action in this process: recorded. */
    static void access$3600(i owner, String name, Bundle extras) {
        synchronized (owner.mActions) {
            owner.mActions.add(new Pair<>(name, extras));
        }
    }

    /** Hands an action to the push service process: there is none, so it is handled here. */
    static void access$8400(i owner, Context context, String name, Bundle extras) {
        access$3600(owner, name, extras);
    }

    public List<Pair<String, Bundle>> getActions() {
        synchronized (mActions) {
            return Collections.unmodifiableList(new ArrayList<>(mActions));
        }
    }
}
