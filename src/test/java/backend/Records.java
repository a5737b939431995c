package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Test code only: what the backend replacement stored for submissions no call reads back (e.g. a
 * charger repair request), and who charges on a charger, which only a charging session would set.
 */
public final class Records {
    private Records() {
    }

    /** The stored submissions of the kind ("repair", "advice", "correction"), oldest first. */
    public static List<JsonObject> of(String kind) {
        Store store = Server.store();
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonObject o : store.records.values()) {
                if (kind.equals(Store.str(o, "kind"))) found.add(Store.copy(o));
            }
        }
        return found;
    }

    /** The addresses the user (by phone) saved, with the fields the app sent (province, city, district...). */
    public static List<JsonObject> addresses(String phone) {
        Store store = Server.store();
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (com.google.gson.JsonElement e : Store.arr(store.userByPhone(phone), "addresses")) {
                found.add(Store.copy(e.getAsJsonObject()));
            }
        }
        return found;
    }

    /** The user (by phone) is charging on the charger and lets other drivers see the phone to move the car. */
    public static void chargingOn(String chargerId, String phone) {
        Store store = Server.store();
        synchronized (store) {
            JsonObject u = store.userByPhone(phone);
            u.addProperty("setToMovePhone", true);
            store.findCharger(chargerId)[1].addProperty("chargingUserId", Store.str(u, "id"));
        }
    }

    /** The user signs in by e-mail from now on and has no phone bound. */
    public static void unbindPhone(String phone, String email) {
        Store store = Server.store();
        synchronized (store) {
            JsonObject u = store.userByPhone(phone);
            u.addProperty("email", email);
            u.remove("phone");
        }
    }
}
