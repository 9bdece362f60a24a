package stubs.vsp;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * For tests: a value of the operator's terminal configuration on the stand-in set otherwise than
 * the catalogue sets it, before the app signs in and reads it.
 */
public final class Configuration {
    private Configuration() {
    }

    public static void set(VspServer server, String key, String value) {
        ((ObjectNode) server.store.data.path("configuration")).put(key, value);
    }

    /** A rule of the operator's password rules left out, before the app signs in and reads them. */
    public static void dropPasswordRule(VspServer server, String key) {
        ((ObjectNode) server.store.data.path("passwordRules")).remove(key);
    }
}
