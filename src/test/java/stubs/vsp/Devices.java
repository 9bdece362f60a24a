package stubs.vsp;

/**
 * For tests: other devices of an account, registered on the stand-in as if they had logged in.
 */
public final class Devices {
    private Devices() {
    }

    /** Fills the account's device list up to its limit; returns how many it holds. */
    public static int fill(VspServer server, String account) {
        Store.Subscriber sub = server.store.subscribers.get(account);
        while (sub.devices.size() < sub.maxDevices) {
            String id = server.store.newId("device");
            sub.devices.put(id, Store.JSON.createObjectNode().put("ID", id).put("physicalDeviceID", "other-" + id)
                    .put("name", "Phone " + sub.devices.size()).put("deviceType", "0").put("status", "1"));
        }
        return sub.devices.size();
    }

    public static int count(VspServer server, String account) {
        return server.store.subscribers.get(account).devices.size();
    }
}
