package stubs.vsp;

import static stubs.vsp.VspServer.ok;
import static stubs.vsp.VspServer.paged;
import static stubs.vsp.VspServer.text;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubs.vsp.Store.Profile;
import stubs.vsp.Store.Program;
import stubs.vsp.VspServer.Call;
import stubs.vsp.VspServer.Fail;

/**
 * Part of the VSP/EDS stand-in (see VspServer): the current profile's favourites and their
 * order, bookmarks, locks, reminders, likes and scores.
 */
final class PersonalApi {

    private PersonalApi() {
    }

    static void register(VspServer server) {
        Store store = server.store;
        server.on("CreateFavorite", c -> createFavorite(store, c));
        server.on("DeleteFavorite", c -> {
            List<String> ids = c.list("contentIDs", "contentIDList");
            List<String> types = c.list("contentTypes", "contentTypeList");
            c.profile().favorites.removeIf(f -> ids.isEmpty() ? types.isEmpty() || types.contains(group(f))
                    : ids.contains(f.path("contentID").asText()));
            c.profile().touch("favorite");
            c.profile().touch("channel");
            return ok();
        });
        server.on("SortFavorite", c -> sortFavorite(c));
        server.on("QueryFavorite", c -> queryFavorite(store, c));
        server.on("CreateBookmark", c -> createBookmark(store, c));
        server.on("DeleteBookmark", c -> {
            List<String> ids = c.list("itemIDs", "itemIDList");
            List<String> types = c.list("bookmarkTypes", "bookmarkTypeList");
            c.profile().bookmarks.values().removeIf(b -> (ids.isEmpty() || ids.contains(b.path("itemID").asText()))
                    && (types.isEmpty() || types.contains(b.path("bookmarkType").asText())));
            return ok();
        });
        server.on("QueryBookmark", c -> queryBookmark(store, c));
        server.on("CreateLock", c -> createLock(store, c));
        server.on("DeleteLock", c -> {
            if (!c.s("password").isEmpty()) {
                AccountApi.checkPassword(c, c.s("password"), "0");
            }
            List<String> ids = c.list("itemIDs", "itemIDList");
            List<String> types = c.list("lockTypes", "lockTypeList");
            c.profile().locks.removeIf(l -> (ids.isEmpty() || ids.contains(l.path("itemID").asText()))
                    && (types.isEmpty() || types.contains(l.path("lockType").asText())));
            c.profile().touch("lock");
            c.profile().touch("channel");
            return ok();
        });
        server.on("QueryLock", c -> queryLock(store, c));
        server.on("CreateReminder", c -> createReminder(store, c));
        server.on("DeleteReminder", c -> {
            List<String> ids = c.list("contentIDs", "contentIDList");
            c.profile().reminders.removeIf(r -> ids.isEmpty() || ids.contains(r.path("contentID").asText()));
            c.profile().touch("reminder");
            return ok();
        });
        server.on("QueryReminder", c -> {
            List<JsonNode> list = new ArrayList<>();
            for (ObjectNode r : c.profile().reminders) {
                Program p = store.programs.get(r.path("contentID").asText());
                if (p != null) {
                    list.add(Store.JSON.createObjectNode().put("contentType", "PROGRAM").set("playbill", store.playbill(p, c.session)));
                }
            }
            ObjectNode answer = paged(ok(), "reminders", list, c.i("offset", 0), c.i("count", 50)).put("version", c.profile().version("reminder"));
            return answer.set("reminderList", answer.get("reminders")); // the app's response reads this name, the cache the other
        });
        server.on("SetContentLike", c -> setLike(store, c));
        server.on("CreateContentScore", c -> createScore(store, c));
    }

    /** Favourites are grouped as channels or VODs whatever type name the app sends. */
    private static String group(JsonNode f) {
        return f.path("contentType").asText().contains("CHANNEL") ? "CHANNEL" : "VOD";
    }

    private static ObjectNode createFavorite(Store store, Call c) {
        Profile p = c.profile();
        for (JsonNode raw : c.rawList("favorites", "favoriteList")) {
            String id = text(VspServer.lower(raw), "contentID");
            ContentApi.known(store.content(id), id);
            if (store.favorite(c.session, id) == null) {
                ObjectNode f = AccountApi.merge(Store.JSON.createObjectNode(), raw);
                f.put("contentType", store.channels.containsKey(id) ? "CHANNEL" : "VOD");
                f.put("collectTime", String.valueOf(System.currentTimeMillis()));
                p.favorites.add(f);
            }
        }
        p.touch("favorite");
        p.touch("channel");
        return ok();
    }

    /** The list sent is the new order; favourites it leaves out keep their place after it. */
    private static ObjectNode sortFavorite(Call c) {
        List<ObjectNode> sorted = new ArrayList<>();
        for (JsonNode f : c.n("favorites", "favoriteList")) {
            ObjectNode found = null;
            for (ObjectNode own : c.profile().favorites) {
                if (own.path("contentID").asText().equals(text(f, "contentID"))) {
                    found = own;
                }
            }
            if (found == null) {
                throw new Fail(VspServer.NOT_FOUND, "not a favourite: " + text(f, "contentID"));
            }
            sorted.add(found);
        }
        List<ObjectNode> all = c.profile().favorites;
        all.removeAll(sorted);
        all.addAll(0, sorted);
        c.profile().touch("favorite");
        return ok();
    }

    private static ObjectNode queryFavorite(Store store, Call c) {
        List<String> types = c.list("contentTypes", "contentTypeList");
        List<ObjectNode> own = new ArrayList<>(c.profile().favorites);
        if (c.s("sortType").toUpperCase().startsWith("FAVO_TIME")) {
            Comparator<ObjectNode> byTime = Comparator.comparingLong(f -> f.path("collectTime").asLong());
            own.sort(c.s("sortType").toUpperCase().endsWith("DESC") ? byTime.reversed() : byTime);
        }
        List<JsonNode> list = new ArrayList<>();
        for (ObjectNode f : own) {
            String type = group(f);
            if (types.isEmpty() || types.contains(type) || types.contains(f.path("contentType").asText())
                    || (type.equals("VOD") && types.contains("VIDEO_VOD"))) {
                JsonNode content = store.content(f.path("contentID").asText());
                ObjectNode item = Store.JSON.createObjectNode().put("contentType", type);
                item.set(type.equals("CHANNEL") ? "channel" : "VOD",
                        type.equals("CHANNEL") ? channelOnAir(store, content, c) : store.vod(content, c.session));
                list.add(item);
            }
        }
        ObjectNode answer = paged(ok(), "favorites", list, c.i("offset", 0), c.i("count", 50)).put("version", c.profile().version("favorite"));
        return answer.set("favoriteList", answer.get("favorites")); // the app's response reads this name, the cache the other
    }

    /** A channel with the program on air now (currentPlaybill), which My TV's rows and the recommended channels (HotPlayBillActivity) show. */
    static ObjectNode channelOnAir(Store store, JsonNode ch, Call c) {
        ObjectNode n = store.channelDetail(ch, c.session);
        Program p = store.programAt(ch.path("ID").asText(), System.currentTimeMillis());
        if (p != null) {
            n.set("currentPlaybill", store.playbillLite(p));
        }
        return n;
    }

    private static ObjectNode createBookmark(Store store, Call c) {
        for (JsonNode raw : c.rawList("bookmarks", "bookmarkList")) {
            JsonNode b = VspServer.lower(raw);
            String type = text(b, "bookmarkType");
            String id = text(b, "itemID");
            if (type.equals("PROGRAM") ? !store.programs.containsKey(id) : type.equals("NPVR")
                    ? !c.profile().pvrs.containsKey(id) : !store.vods.containsKey(id)) {
                throw new Fail(type.equals("VOD") ? VspServer.NO_VOD : VspServer.NOT_FOUND, "unknown " + type + " " + id);
            }
            ObjectNode node = AccountApi.merge(Store.JSON.createObjectNode(), raw);
            node.put("updateTime", String.valueOf(System.currentTimeMillis()));
            JsonNode vod = store.vods.get(id);
            if (vod != null && vod.has("sitcomNO")) {
                node.put("sitcomNO", vod.path("sitcomNO").asText());
            }
            c.profile().bookmarks.remove(type + "#" + id);
            c.profile().bookmarks.put(type + "#" + id, node);
        }
        return ok();
    }

    /** Newest first; VOD episodes are shown through their series. */
    private static ObjectNode queryBookmark(Store store, Call c) {
        List<String> types = c.list("bookmarkTypes", "bookmarkTypeList");
        List<ObjectNode> own = new ArrayList<>(c.profile().bookmarks.values());
        own.sort(Comparator.comparingLong((ObjectNode b) -> b.path("updateTime").asLong()).reversed());
        List<JsonNode> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (ObjectNode b : own) {
            String type = b.path("bookmarkType").asText();
            if (!types.isEmpty() && !types.contains(type)) {
                continue;
            }
            ObjectNode item = Store.JSON.createObjectNode().put("bookmarkType", type);
            String id = b.path("itemID").asText();
            if (type.equals("VOD")) {
                JsonNode v = store.vods.get(id);
                JsonNode shown = v.has("parent") ? store.vods.get(v.path("parent").asText()) : v;
                if (seen.contains(shown.path("ID").asText())) {
                    continue;
                }
                seen.add(shown.path("ID").asText());
                ObjectNode node = store.vod(shown, c.session);
                node.set("bookmark", b.deepCopy());
                item.set("VOD", node);
            } else if (type.equals("PROGRAM")) {
                item.set("playbill", store.playbill(store.programs.get(id), c.session));
            } else {
                item.set("npvrBookmark", b.deepCopy());
            }
            list.add(item);
        }
        return paged(ok(), "bookmarkList", list, c.i("offset", 0), c.i("count", 50));
    }

    private static ObjectNode createLock(Store store, Call c) {
        for (JsonNode raw : c.rawList("locks", "lockList")) {
            String id = text(VspServer.lower(raw), "itemID");
            ContentApi.known(store.content(id), id);
            if (!store.locked(c.session, null, id)) {
                ObjectNode l = AccountApi.merge(Store.JSON.createObjectNode(), raw);
                l.put("lockType", store.channels.containsKey(id) ? "CHANNEL" : "VOD");
                l.put("updateTime", String.valueOf(System.currentTimeMillis()));
                c.profile().locks.add(l);
            }
        }
        c.profile().touch("lock");
        c.profile().touch("channel");
        return ok();
    }

    private static ObjectNode queryLock(Store store, Call c) {
        List<String> types = c.list("lockTypes", "lockTypeList");
        List<JsonNode> list = new ArrayList<>();
        for (ObjectNode l : c.profile().locks) {
            String type = l.path("lockType").asText();
            if (types.isEmpty() || types.contains(type)) {
                JsonNode content = store.content(l.path("itemID").asText());
                ObjectNode item = Store.JSON.createObjectNode().put("lockType", type).put("updateTime", l.path("updateTime").asText());
                item.set(type.equals("CHANNEL") ? "channel" : "VOD",
                        type.equals("CHANNEL") ? channelOnAir(store, content, c) : store.vod(content, c.session));
                list.add(item);
            }
        }
        return paged(ok(), "locks", list, c.i("offset", 0), c.i("count", 50)).put("version", c.profile().version("lock"));
    }

    private static ObjectNode createReminder(Store store, Call c) {
        for (JsonNode raw : c.rawList("reminders", "reminderList")) {
            String id = text(VspServer.lower(raw), "contentID");
            Program p = ContentApi.program(store, id);
            if (p.start <= System.currentTimeMillis()) {
                throw new Fail(VspServer.NOT_FOUND, "the program has started");
            }
            if (store.reminder(c.session, id) == null) {
                ObjectNode r = AccountApi.merge(Store.JSON.createObjectNode(), raw);
                r.put("contentType", "PROGRAM");
                r.put("channelID", p.channelId);
                if (!r.hasNonNull("reminderTime")) {
                    r.put("reminderTime", String.valueOf(p.start - 5 * 60000));
                }
                c.profile().reminders.add(r);
            }
        }
        c.profile().touch("reminder");
        return ok();
    }

    /** Action "1" likes, "0" takes the like back; the answer counts the likes of all profiles. */
    private static ObjectNode setLike(Store store, Call c) {
        ObjectNode n = ok();
        for (JsonNode s : c.n("settings")) {
            String id = text(s, "contentID");
            ContentApi.known(store.content(id), id);
            c.profile().likes.put(id, "1".equals(text(s, "action")) ? "1" : "0");
            n.withArray("contentLikes").addObject().put("contentID", id).put("contentType", text(s, "contentType"))
                    .put("likes", String.valueOf(store.likes(id))).put("isLike", c.profile().likes.get(id));
        }
        return n;
    }

    private static ObjectNode createScore(Store store, Call c) {
        ObjectNode n = ok();
        for (JsonNode s : c.n("scores", "contentScores", "contentScoreList")) {
            String id = text(s, "contentID");
            JsonNode content = ContentApi.known(store.content(id), id);
            c.profile().scores.put(id, text(s, "score"));
            n.withArray("newScores").add(store.vods.containsKey(id) ? store.vod(content, c.session).path("averageScore").asText() : text(s, "score"));
        }
        return n;
    }
}
