// Stand-in for the JPush core (JCore) internal cn.jiguang.c.d.f used by the partial copy ActionTask (JPush
// is not served): starts the push service; there is none to start.
package cn.jiguang.c.d;

import android.content.Context;

final class f {

    private static final f INSTANCE = new f();

    static f a() {
        return INSTANCE;
    }

    void a(Context context) {
    }
}
