package stubs.vsp;

/** For tests: what the operator does to an account on the stand-in while the app runs. */
public final class Accounts {
    private Accounts() {
    }

    /** Suspends the account and ends its sessions, as the operator's back office would. */
    public static void suspend(VspServer server, String account) {
        synchronized (server.store) {
            server.store.subscribers.get(account).suspended = true;
            server.store.sessions.values().removeIf(s -> s.subscriber.id.equals(account));
        }
    }
}
