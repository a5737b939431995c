// Stand-in for the JPush core (JCore) internal cn.jiguang.c.b.b used by the partial copy
// cn.jiguang.c.d.ActionTask (JPush is not served): whether the push service runs in its own process; it
// does not.
package cn.jiguang.c.b;

public final class b {

    private b() {
    }

    public static boolean c() {
        return false;
    }
}
