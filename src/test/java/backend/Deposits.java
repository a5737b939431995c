package backend;

import com.google.gson.JsonObject;

/**
 * Test code only: what a paid deposit (status 1) leaves on the backend replacement, as no payment
 * provider runs here; status 0 and amount 0 put the user back to no deposit.
 */
public final class Deposits {
    private Deposits() {
    }

    public static void set(String phone, int status, long amount) {
        Store store = Server.store();
        synchronized (store) {
            JsonObject m = Store.objOf(store.userByPhone(phone), "margin");
            m.addProperty("status", status);
            m.addProperty("balanceMargin", amount);
        }
    }
}
