package stubs.vsp;

/**
 * For tests, billing paid as the one exception: the account holds a times product that no single
 * film carries (a pass) as bought.
 */
public final class Purchases {
    private Purchases() {
    }

    public static void bought(VspServer server, String account, String id, String name, String introduce) {
        synchronized (server.store) {
            server.store.products.put(id, Store.JSON.createObjectNode().put("ID", id).put("name", name)
                    .put("introduce", introduce).put("productType", "1").put("price", "500").put("chargeMode", "1"));
            server.store.subscribe(server.store.subscribers.get(account), id, null);
        }
    }
}
