package stubs.vsp;

/**
 * For tests: the stand-in's guide, read where the app would query it.
 */
public final class Guide {
    private Guide() {
    }

    /** The id of the program that a channel airs at a time. */
    public static String airingAt(VspServer server, String channel, long time) {
        for (Store.Program p : server.store.programsByChannel.get(channel)) {
            if (p.start <= time && time < p.end) {
                return p.id;
            }
        }
        throw new IllegalArgumentException("nothing on " + channel);
    }

    /** The name of a program. */
    public static String named(VspServer server, String program) {
        return server.store.programs.get(program).name;
    }
}
