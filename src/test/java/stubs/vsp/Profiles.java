package stubs.vsp;

import com.fasterxml.jackson.databind.JsonNode;

/** For the profile tests: the profiles the stand-in keeps for an account. */
public final class Profiles {
    private Profiles() {
    }

    /** The account's profile of that name as the stand-in keeps it (with its password), or null. */
    public static JsonNode named(VspServer server, String account, String name) {
        for (Store.Profile p : server.store.subscribers.get(account).profiles.values()) {
            if (name.equals(p.node.path("name").asText())) {
                return p.node.deepCopy();
            }
        }
        return null;
    }
}
