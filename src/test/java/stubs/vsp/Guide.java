package stubs.vsp;

import java.util.ArrayList;
import java.util.List;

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

    /** The names of what a channel airs from one time to another: one program, or two where one ends in between. */
    public static List<String> namesAiring(VspServer server, String channel, long from, long to) {
        List<String> names = new ArrayList<>();
        for (Store.Program p : server.store.programsByChannel.get(channel)) {
            if (p.start <= to && from < p.end) {
                names.add(p.name);
            }
        }
        return names;
    }

    /** Lets the recordings booked of a program begin now, as the clock does when it airs. */
    public static void begin(VspServer server, String program) {
        for (Store.Subscriber s : server.store.subscribers.values()) {
            for (Store.Profile p : s.profiles.values()) {
                p.pvrs.values().stream().filter(t -> program.equals(t.path("playbillID").asText()))
                        .forEach(t -> t.put("startTime", String.valueOf(System.currentTimeMillis() - 60000)));
            }
        }
    }

    /** The name of a program. */
    public static String named(VspServer server, String program) {
        return server.store.programs.get(program).name;
    }
}
