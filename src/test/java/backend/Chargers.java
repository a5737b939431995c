package backend;

import com.google.gson.JsonObject;

/**
 * Test code only: a charger that has lost its network link (the server then never reaches it), an internal
 * charger (isInternal 1), a charge that began earlier, and a driver whose account may charge over Bluetooth with
 * the given charging card.
 */
public final class Chargers {
    private Chargers() {
    }

    public static void setLink(String chargerId, boolean link) {
        Store store = Server.store();
        synchronized (store) {
            store.findCharger(chargerId)[1].addProperty("link", link);
        }
    }

    public static void setInternal(String chargerId, int internal) {
        Store store = Server.store();
        synchronized (store) {
            store.findCharger(chargerId)[1].addProperty("isInternal", internal);
        }
    }

    /** The charge on the order began the given seconds earlier: a long charge's bill without the wait. */
    public static void startedEarlier(String orderId, long seconds) {
        Store store = Server.store();
        synchronized (store) {
            JsonObject order = store.orders.get(orderId);
            order.addProperty("startTime", Store.lng(order, "startTime") - seconds);
        }
    }

    public static void setBluetoothCard(String phone, String cardId) {
        Store store = Server.store();
        synchronized (store) {
            JsonObject user = store.userByPhone(phone);
            user.addProperty("supportBTCharge", true);
            user.addProperty("cardId", cardId);
        }
    }
}
