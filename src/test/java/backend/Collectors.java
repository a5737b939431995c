package backend;

/**
 * Test code only: makes a user a spot collector (accountInfo.isCollect), who describes a station's
 * devices by model and area; no seed user is one.
 */
public final class Collectors {
    private Collectors() {
    }

    public static void make(String phone) {
        Store store = Server.store();
        synchronized (store) {
            store.userByPhone(phone).addProperty("isCollect", true);
        }
    }
}
