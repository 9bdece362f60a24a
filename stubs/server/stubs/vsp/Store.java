/*
 * Reads vsp-catalog.json from the class path once, at construction, and indexes its subjects,
 * products, genres, ratings, channels and VODs into insertion-ordered maps keyed by ID, flattening
 * each VOD's nested episodes into entries of their own. It then builds a program guide for every
 * channel, cycling the channel's template slots over 49 whole hours that start a day before the
 * current hour. Subscribers are loaded last, because subscribing them to their products looks
 * those products up. Requests then share the mutable subscriber, profile and session state, and
 * the builder methods merge catalogue data with that state into fresh ObjectNodes, reading the
 * Session for per-profile marks such as bookmarks, favourites, locks, reminders and scores.
 */
package stubs.vsp;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the VSP/EDS stand-in (see VspServer): the catalogue loaded from vsp-catalog.json, the
 * accounts with their per-subscriber and per-profile state, and the builders that turn both into
 * the JSON nodes the app parses (model/vsp/node).
 */
final class Store {

    static final ObjectMapper JSON = new ObjectMapper();
    private static final long HOUR = 3600_000L;

    final JsonNode data;
    final String base;
    final Map<String, JsonNode> subjects = new LinkedHashMap<>();
    final Map<String, JsonNode> channels = new LinkedHashMap<>();
    final Map<String, List<Program>> programsByChannel = new LinkedHashMap<>();
    final Map<String, Program> programs = new HashMap<>();
    final Map<String, JsonNode> vods = new LinkedHashMap<>();
    final Map<String, JsonNode> products = new LinkedHashMap<>();
    final Map<String, JsonNode> genres = new LinkedHashMap<>();
    final Map<String, JsonNode> ratings = new LinkedHashMap<>();
    final Map<String, Subscriber> subscribers = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    /** A program of the generated guide. */
    static final class Program {
        String id, channelId, name, genre, seriesId, introduce;
        long start, end;
        int episode;
    }

    /** A subscriber account: password, devices, products and profiles. */
    static final class Subscriber {
        String id, password;
        boolean defaultPassword, suspended, guest;
        int maxDevices;
        final Set<String> products = new LinkedHashSet<>();
        final Map<String, ObjectNode> devices = new LinkedHashMap<>();
        final Map<String, Profile> profiles = new LinkedHashMap<>();
        final List<ObjectNode> subscriptions = new ArrayList<>();
        /** Privacy statement id to the action signed ("1" agreed, "0" refused). */
        final Map<String, String> signedPrivacy = new HashMap<>();
    }

    /** A profile and everything the app keeps per profile on the server. */
    static final class Profile {
        ObjectNode node;
        final List<ObjectNode> favorites = new ArrayList<>();
        final Map<String, ObjectNode> bookmarks = new LinkedHashMap<>();
        final List<ObjectNode> locks = new ArrayList<>();
        final List<ObjectNode> reminders = new ArrayList<>();
        final Map<String, ObjectNode> pvrs = new LinkedHashMap<>();
        final Map<String, ObjectNode> periodicPvrs = new LinkedHashMap<>();
        final Map<String, String> likes = new HashMap<>();
        final Map<String, String> scores = new HashMap<>();
        final List<ObjectNode> downloads = new ArrayList<>();
        final Map<String, Long> versions = new HashMap<>();

        /** One sequence for all profiles: a version never repeats another profile's. */
        private static final AtomicLong VERSIONS = new AtomicLong();

        String id() {
            return node.path("ID").asText();
        }

        String password() {
            return node.path("password").asText("");
        }

        void touch(String kind) {
            versions.put(kind, VERSIONS.incrementAndGet());
        }

        String version(String kind) {
            return String.valueOf(versions.getOrDefault(kind, 0L));
        }
    }

    /** A signed-in device: the session cookie names it. */
    static final class Session {
        String id, csrfToken, deviceId;
        /** The subscriber's token for this sign-in, which the app presents to the push (XMPP) server. */
        String userToken;
        Subscriber subscriber;
        Profile profile;
        boolean pendingDeviceReplace;
    }

    Store(String base) throws IOException {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("/vsp-catalog.json")) {
            if (in == null) {
                throw new IOException("vsp-catalog.json is not on the class path");
            }
            data = JSON.readTree(in);
        }
        data.path("subjects").forEach(s -> subjects.put(s.path("ID").asText(), s));
        data.path("products").forEach(p -> products.put(p.path("ID").asText(), p));
        data.path("genres").forEach(g -> genres.put(g.path("genreID").asText(), g));
        data.path("ratings").forEach(r -> ratings.put(r.path("ID").asText(), r));
        data.path("channels").forEach(c -> channels.put(c.path("ID").asText(), c));
        loadVods();
        generatePrograms(System.currentTimeMillis());
        data.path("subscribers").forEach(this::loadSubscriber);
    }

    String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    private void loadVods() {
        data.path("vods").forEach(this::loadVod);
    }

    /** A VOD and its episodes; an episode of VODType "3" is a season, with episodes of its own. */
    private void loadVod(JsonNode v) {
        vods.put(v.path("ID").asText(), v);
        int no = 0;
        for (JsonNode e : v.path("episodes")) {
            no++;
            ObjectNode ep = ((ObjectNode) e).deepCopy();
            ep.put("ID", v.path("ID").asText() + "-e" + no);
            ep.put("code", ep.path("ID").asText());
            ep.put("VODType", e.path("VODType").asText("0"));
            ep.put("contentType", v.path("contentType").asText());
            ep.put("parent", v.path("ID").asText());
            ep.put("sitcomNO", String.valueOf(no));
            ep.put("product", v.path("product").asText());
            ep.put("ratingID", v.path("ratingID").asText());
            ep.set("genres", v.path("genres"));
            ep.put("introduce", v.path("name").asText() + ", episode " + no + ": " + ep.path("name").asText());
            ep.putArray("media").addObject().put("ID", ep.path("ID").asText() + "-hd")
                    .put("definition", "1").put("bitrate", "4000").put("isDownload", "1");
            loadVod(ep);
        }
    }

    /** Fills each channel's guide from its template, from a day before now to a day after. */
    private void generatePrograms(long now) {
        long from = now / HOUR * HOUR - 24 * HOUR;
        long to = from + 49 * HOUR;
        int shift = 0;
        for (JsonNode ch : channels.values()) {
            JsonNode template = data.path("programTemplates").path(ch.path("templates").asText());
            List<Program> list = new ArrayList<>();
            Map<String, Integer> episodes = new HashMap<>();
            long t = from;
            for (int i = shift++; t < to; i++) {
                JsonNode slot = template.get(i % template.size());
                Program p = new Program();
                p.channelId = ch.path("ID").asText();
                p.id = p.channelId + "-" + t / 60000;
                p.name = slot.path("name").asText();
                p.genre = slot.path("genre").asText();
                p.seriesId = slot.path("series").asText(null);
                p.introduce = p.name + " on " + ch.path("name").asText() + ".";
                p.start = t;
                p.end = t + slot.path("minutes").asLong(30) * 60000;
                if (p.seriesId != null) {
                    p.episode = episodes.merge(p.seriesId, 1, Integer::sum);
                }
                t = p.end;
                list.add(p);
                programs.put(p.id, p);
            }
            programsByChannel.put(ch.path("ID").asText(), list);
        }
    }

    private void loadSubscriber(JsonNode s) {
        Subscriber sub = new Subscriber();
        sub.id = s.path("ID").asText();
        sub.password = s.path("password").asText();
        sub.defaultPassword = s.path("defaultPassword").asBoolean();
        sub.suspended = s.path("suspended").asBoolean();
        sub.maxDevices = s.path("maxDevices").asInt(3);
        s.path("products").forEach(p -> subscribe(sub, p.asText(), null));
        for (JsonNode p : s.path("profiles")) {
            addProfile(sub, ((ObjectNode) p).deepCopy());
        }
        subscribers.put(sub.id, sub);
    }

    Profile addProfile(Subscriber sub, ObjectNode node) {
        Profile p = new Profile();
        p.node = node;
        node.put("subscriberID", sub.id);
        node.put("loginName", sub.id);
        if (!node.hasNonNull("ID")) {
            node.put("ID", newId(sub.id + "-profile"));
        }
        for (String key : new String[] {"profileType", "quota", "ratingID", "isDefaultProfile"}) {
            if (!node.hasNonNull(key)) {
                node.put(key, key.equals("profileType") ? "1" : key.equals("quota") ? "-1"
                        : key.equals("ratingID") ? "18" : "0");
            }
        }
        sub.profiles.put(p.id(), p);
        return p;
    }

    /** Guests share nothing: each guest login gets an account of its own. */
    Subscriber guest(String deviceId) {
        Subscriber sub = new Subscriber();
        sub.id = newId("guest");
        sub.guest = true;
        sub.maxDevices = 1;
        data.path("guestProducts").forEach(p -> subscribe(sub, p.asText(), null));
        ObjectNode profile = JSON.createObjectNode().put("name", "Guest").put("profileType", "0")
                .put("password", "").put("isDefaultProfile", "1");
        addProfile(sub, profile);
        subscribers.put(sub.id, sub);
        return sub;
    }

    void subscribe(Subscriber sub, String productId, Session session) {
        JsonNode product = products.get(productId);
        if (product == null || !sub.products.add(productId)) {
            return;
        }
        long now = System.currentTimeMillis();
        ObjectNode s = JSON.createObjectNode();
        s.put("productOrderKey", newId("order"));
        s.put("productID", productId);
        s.put("productName", product.path("name").asText());
        s.put("productDesc", product.path("introduce").asText());
        s.put("productType", product.path("productType").asText());
        s.put("price", product.path("price").asText());
        s.put("isMainPackage", product.path("isMain").asText());
        s.put("chargeMode", product.path("chargeMode").asText());
        s.put("startTime", String.valueOf(now - 30 * 24 * HOUR));
        s.put("orderTime", String.valueOf(now - 30 * 24 * HOUR));
        s.put("endTime", String.valueOf(now + 335 * 24 * HOUR));
        s.put("isAutoExtend", "1");
        s.put("orderState", "1");
        if (session != null) {
            s.put("deviceID", session.deviceId);
            s.put("profileID", session.profile.id());
        }
        sub.subscriptions.add(s);
    }

    boolean entitled(Session s, JsonNode content) {
        String product = content.path("product").asText("");
        return product.isEmpty() || s.subscriber.products.contains(product);
    }

    /** True when the profile's rating is below the content's: the app asks for the password. */
    static boolean overRating(Session s, JsonNode content) {
        return content.path("ratingID").asInt(0) > s.profile.node.path("ratingID").asInt(18);
    }

    boolean locked(Session s, String type, String id) {
        for (ObjectNode l : s.profile.locks) {
            if (l.path("itemID").asText().equals(id) && (type == null || l.path("lockType").asText().equals(type))) {
                return true;
            }
        }
        return false;
    }

    ObjectNode favorite(Session s, String id) {
        for (ObjectNode f : s.profile.favorites) {
            if (f.path("contentID").asText().equals(id)) {
                return f;
            }
        }
        return null;
    }

    ObjectNode reminder(Session s, String programId) {
        for (ObjectNode r : s.profile.reminders) {
            if (r.path("contentID").asText().equals(programId)) {
                return r;
            }
        }
        return null;
    }

    // ---- nodes the app parses ----

    ObjectNode rating(String id) {
        JsonNode r = ratings.get(id);
        return JSON.createObjectNode().put("ID", id).put("name", r == null ? id : r.path("name").asText());
    }

    ArrayNode genres(JsonNode ids) {
        ArrayNode a = JSON.createArrayNode();
        for (JsonNode id : ids) {
            JsonNode g = genres.get(id.asText());
            if (g != null) {
                a.add(g.deepCopy());
            }
        }
        return a;
    }

    static ObjectNode right(boolean enabled, boolean subscribed) {
        return JSON.createObjectNode().put("enable", enabled ? "1" : "0").put("isContentValid", "1")
                .put("isValid", "1").put("isSubscribed", subscribed ? "1" : "0").put("length", "7200");
    }

    String playUrl(String kind, String id) {
        return base + "/media/" + kind + "/" + id + ".m3u8";
    }

    /** A content's pictures: its poster, its title picture (the home's film rows) and its icon (channel lists). */
    ObjectNode picture(String id) {
        ObjectNode p = JSON.createObjectNode();
        p.putArray("posters").add(base + "/img/" + id + ".png");
        p.putArray("titles").add(base + "/img/" + id + "-title.png");
        p.putArray("icons").add(base + "/img/" + id + "-icon.png");
        return p;
    }

    ObjectNode channel(JsonNode ch) {
        ObjectNode n = JSON.createObjectNode();
        n.put("ID", ch.path("ID").asText());
        n.put("name", ch.path("name").asText());
        n.put("channelNO", ch.path("channelNO").asText());
        n.put("contentType", ch.path("contentType").asText());
        n.set("logo", JSON.createObjectNode().put("url", base + "/img/" + ch.path("ID").asText() + ".png"));
        return n;
    }

    ObjectNode channelDetail(JsonNode ch, Session s) {
        ObjectNode n = channel(ch);
        boolean sub = s == null || entitled(s, ch);
        n.put("code", ch.path("code").asText());
        n.put("introduce", ch.path("introduce").asText());
        n.put("isPPV", "0");
        n.put("isCUTVDependonLivetv", "0");
        n.put("hasPIP", "0");
        n.set("rating", rating(ch.path("ratingID").asText("0")));
        n.set("genres", genres(ch.path("genres")));
        n.set("subjectIDs", ch.path("subjectIDs").deepCopy());
        n.set("picture", picture(ch.path("ID").asText()));
        n.putArray("deviceTypes");
        ArrayNode media = n.putArray("physicalChannels");
        for (JsonNode m : ch.path("media")) {
            ObjectNode pc = media.addObject();
            pc.put("ID", m.path("ID").asText());
            pc.put("code", m.path("ID").asText());
            pc.put("mediaName", m.path("definition").asText().equals("1") ? "HD" : "SD");
            pc.put("definition", m.path("definition").asText());
            pc.put("bitrate", m.path("bitrate").asText());
            pc.put("maxBitrate", m.path("bitrate").asText());
            pc.put("fileFormat", "4");
            pc.put("videoCodec", "H.264");
            pc.put("isSupportPIP", "0");
            pc.put("fccEnable", "0");
            pc.put("fecEnable", "0");
            rights(pc, sub);
        }
        return n;
    }

    /** The channel namespace of the stand-in's (OTT) devices: every physical channel is in it. */
    static final String NAMESPACE = "ott";

    private static void rights(ObjectNode pc, boolean subscribed) {
        pc.putArray("channelNamespaces").add(NAMESPACE);
        pc.set("btvCR", right(true, subscribed));
        pc.set("pltvCR", right(true, subscribed));
        pc.set("cutvCR", right(true, subscribed));
        pc.set("npvrRecordCR", right(true, subscribed));
        pc.set("cpvrRecordCR", right(false, subscribed));
        pc.set("irCR", right(false, subscribed));
    }

    ObjectNode channelDynamic(JsonNode ch, Session s) {
        ObjectNode n = JSON.createObjectNode();
        String id = ch.path("ID").asText();
        n.put("ID", id);
        n.put("channelNO", ch.path("channelNO").asText());
        n.put("isLocked", locked(s, null, id) ? "1" : "0");
        ObjectNode fav = favorite(s, id);
        if (fav != null) {
            n.set("favorite", fav.deepCopy());
        }
        ArrayNode media = n.putArray("physicalChannelsDynamicProperties");
        for (JsonNode m : ch.path("media")) {
            rights(media.addObject().put("ID", m.path("ID").asText()), entitled(s, ch));
        }
        return n;
    }

    private void programCommon(ObjectNode n, Program p) {
        long now = System.currentTimeMillis();
        JsonNode ch = channels.get(p.channelId);
        n.put("ID", p.id);
        n.put("name", p.name);
        n.put("startTime", String.valueOf(p.start));
        n.put("endTime", String.valueOf(p.end));
        n.set("rating", rating(ch.path("ratingID").asText("0")));
        n.set("picture", picture(p.id));
        n.put("isCUTV", "1");
        n.put("isNPVR", "1");
        n.put("isCPVR", "0");
        n.put("isFillProgram", "0");
        n.put("isBlackout", "0");
        // 0: not yet recorded for catch-up, 1: catch-up can be played.
        n.put("CUTVStatus", p.end <= now ? "1" : "0");
        if (p.seriesId != null) {
            n.set("playbillSeries", JSON.createObjectNode().put("seriesID", p.seriesId).put("seasonID", p.seriesId)
                    .put("sitcomNO", String.valueOf(p.episode)).put("seasonNO", "1").put("sitcomName", p.name));
        }
    }

    ObjectNode playbillLite(Program p) {
        ObjectNode n = JSON.createObjectNode();
        programCommon(n, p);
        n.put("channelID", p.channelId);
        return n;
    }

    ObjectNode playbill(Program p, Session s) {
        ObjectNode n = JSON.createObjectNode();
        programCommon(n, p);
        n.set("channel", channel(channels.get(p.channelId)));
        n.put("introduce", p.introduce);
        n.put("isPPV", "0");
        n.set("genres", genres(JSON.createArrayNode().add(p.genre)));
        if (s != null) {
            ObjectNode r = reminder(s, p.id);
            if (r != null) {
                n.set("reminder", r.deepCopy());
            }
            for (ObjectNode pvr : s.profile.pvrs.values()) {
                if (p.id.equals(pvr.path("playbillID").asText())) {
                    n.put("PVRTaskType", pvr.path("parentPlanID").asText("").isEmpty() ? "0" : "1");
                    n.put("hasRecordingPVR", "1");
                }
            }
            ObjectNode b = s.profile.bookmarks.get("PROGRAM#" + p.id);
            if (b != null) {
                n.put("bookmark", b.path("rangeTime").asText()); // a playbill's bookmark is its range time
            }
        }
        return n;
    }

    ObjectNode playbillDetail(Program p, Session s) {
        ObjectNode n = playbill(p, s);
        n.remove("channel");
        n.put("code", p.id);
        n.set("channelDetail", channelDetail(channels.get(p.channelId), s));
        n.put("programType", "program");
        n.putArray("casts");
        n.putArray("countries");
        return n;
    }

    Program programAt(String channelId, long time) {
        for (Program p : programsByChannel.getOrDefault(channelId, List.of())) {
            if (p.start <= time && time < p.end) {
                return p;
            }
        }
        return null;
    }

    /** A VOD in the shape of node/VOD, with the profile's bookmark when there is one. */
    ObjectNode vod(JsonNode v, Session s) {
        ObjectNode n = JSON.createObjectNode();
        String id = v.path("ID").asText();
        n.put("ID", id);
        n.put("code", v.path("code").asText(id));
        n.put("name", v.path("name").asText());
        n.put("contentType", v.path("contentType").asText("VIDEO_VOD"));
        n.put("introduce", v.path("introduce").asText());
        n.put("VODType", v.path("VODType").asText("0"));
        if (v.has("seriesType")) {
            n.put("seriesType", v.path("seriesType").asText());
        }
        ObjectNode picture = picture(id);
        // Its background, which a tablet's banner shows (a phone's shows its first still).
        picture.putArray("backgrounds").add(base + "/img/" + id + "-background.png");
        for (int i = 1; i <= v.path("stills").asInt(0); i++) {
            picture.withArray("stills").add(base + "/img/" + id + "-still" + i + ".png");
        }
        n.set("picture", picture);
        n.set("rating", rating(v.path("ratingID").asText("0")));
        n.set("genres", genres(v.path("genres")));
        n.put("produceDate", v.path("produceDate").asText());
        for (JsonNode z : data.path("produceZones")) {
            if (z.path("ID").asText().equals(v.path("produceZone").asText())) {
                n.set("produceZone", z.deepCopy());
            }
        }
        n.put("price", products.getOrDefault(v.path("product").asText(), JSON.createObjectNode()).path("price").asText("0"));
        ArrayNode casts = n.putArray("castRoles");
        ObjectNode actors = casts.addObject().put("roleType", "0");
        for (JsonNode c : v.path("cast")) {
            actors.withArray("casts").addObject().put("castID", c.asText()).put("castName", c.asText());
        }
        if (v.has("director")) {
            casts.addObject().put("roleType", "1").withArray("casts").addObject()
                    .put("castID", v.path("director").asText()).put("castName", v.path("director").asText());
        }
        ArrayNode media = n.putArray("mediaFiles");
        long minutes = v.path("minutes").asLong(45);
        for (JsonNode m : v.path("media")) {
            media.addObject().put("ID", m.path("ID").asText()).put("code", m.path("ID").asText())
                    .put("elapseTime", String.valueOf(minutes * 60)).put("bitrate", m.path("bitrate").asText())
                    .put("definition", m.path("definition").asText()).put("isDownload", m.path("isDownload").asText("0"))
                    .put("fileFormat", "4").put("videoCodec", "H.264");
        }
        int episodes = v.path("episodes").size();
        if (episodes > 0) {
            n.put("episodeCount", String.valueOf(episodes));
            n.put("episodeTotalCount", String.valueOf(episodes));
        }
        if (v.has("parent")) {
            n.putArray("series").addObject().put("VODID", v.path("parent").asText()).put("sitcomNO", v.path("sitcomNO").asText());
        }
        n.put("averageScore", averageScore(id));
        n.put("scoreTimes", String.valueOf(scoreTimes(id)));
        n.put("visitTimes", "0");
        if (s != null) {
            ObjectNode b = s.profile.bookmarks.get("VOD#" + id);
            if (b == null && episodes > 0) {
                b = latestEpisodeBookmark(s, id);
            }
            if (b != null) {
                n.set("bookmark", b.deepCopy());
            }
            String score = s.profile.scores.get(id);
            if (score != null) {
                n.put("userScore", score);
            }
        }
        return n;
    }

    private ObjectNode latestEpisodeBookmark(Session s, String seriesId) {
        ObjectNode latest = null;
        for (ObjectNode b : s.profile.bookmarks.values()) {
            if (b.path("itemID").asText().startsWith(seriesId + "-e")
                    && (latest == null || b.path("updateTime").asLong() > latest.path("updateTime").asLong())) {
                latest = b;
            }
        }
        return latest;
    }

    private String averageScore(String id) {
        double sum = 0;
        int n = 0;
        for (Subscriber sub : subscribers.values()) {
            for (Profile p : sub.profiles.values()) {
                String score = p.scores.get(id);
                if (score != null) {
                    sum += Double.parseDouble(score);
                    n++;
                }
            }
        }
        return n == 0 ? "0" : String.format(java.util.Locale.ROOT, "%.1f", sum / n);
    }

    private int scoreTimes(String id) {
        int n = 0;
        for (Subscriber sub : subscribers.values()) {
            for (Profile p : sub.profiles.values()) {
                n += p.scores.containsKey(id) ? 1 : 0;
            }
        }
        return n;
    }

    int likes(String id) {
        int n = 0;
        for (Subscriber sub : subscribers.values()) {
            for (Profile p : sub.profiles.values()) {
                n += "1".equals(p.likes.get(id)) ? 1 : 0;
            }
        }
        return n;
    }

    ObjectNode vodDetail(JsonNode v, Session s) {
        ObjectNode n = vod(v, s);
        String id = v.path("ID").asText();
        n.put("likes", String.valueOf(likes(id)));
        n.put("isLike", s.profile.likes.getOrDefault(id, "0"));
        n.put("isLocked", locked(s, null, id) ? "1" : "0");
        n.put("isSubscribed", entitled(s, v) ? "1" : "0");
        n.put("subscriptionType", products.getOrDefault(v.path("product").asText(), JSON.createObjectNode())
                .path("productType").asText("0"));
        n.put("playable", entitled(s, v) ? "1" : "0");
        n.set("subjectIDs", v.path("subjectIDs").deepCopy());
        n.put("keyword", v.path("name").asText());
        ObjectNode fav = favorite(s, id);
        if (fav != null) {
            n.set("favorite", fav.deepCopy());
        }
        ArrayNode clips = n.putArray("clipfiles");
        for (JsonNode m : v.path("clips")) {
            clips.addObject().put("ID", m.path("ID").asText()).put("code", m.path("ID").asText())
                    .put("elapseTime", String.valueOf(m.path("seconds").asLong())).put("definition", "1")
                    .put("fileFormat", "4").put("videoCodec", "H.264");
        }
        if (v.has("episodes")) {
            n.set("episodes", episodes(v, s, 0, Integer.MAX_VALUE));
            n.put("maxSitcomNO", String.valueOf(v.path("episodes").size()));
        }
        return n;
    }

    ArrayNode episodes(JsonNode series, Session s, int offset, int count) {
        ArrayNode a = JSON.createArrayNode();
        int total = series.path("episodes").size();
        for (int no = offset + 1; no <= total && a.size() < count; no++) {
            JsonNode ep = vods.get(series.path("ID").asText() + "-e" + no);
            a.addObject().put("sitcomNO", String.valueOf(no)).set("VOD", vod(ep, s));
        }
        return a;
    }

    ObjectNode subject(JsonNode s) {
        ObjectNode n = JSON.createObjectNode();
        for (String key : new String[] {"ID", "name", "contentType", "hasChildren", "parentSubjectID"}) {
            if (s.has(key)) {
                n.put(key, s.path(key).asText());
            }
        }
        n.put("code", s.path("ID").asText());
        n.put("introduce", s.path("introduce").asText(s.path("name").asText()));
        n.set("picture", picture(s.path("ID").asText()));
        return n;
    }

    List<JsonNode> childSubjects(String parentId) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode s : subjects.values()) {
            if (s.path("parentSubjectID").asText("").equals(parentId == null ? "" : parentId)) {
                list.add(s);
            }
        }
        return list;
    }

    static boolean inSubject(JsonNode content, String subjectId) {
        if (subjectId == null || subjectId.isEmpty()) {
            return true;
        }
        for (JsonNode id : content.path("subjectIDs")) {
            if (id.asText().equals(subjectId)) {
                return true;
            }
        }
        return false;
    }

    /** Channels of a subject and its child subjects; the root or an empty id gives all. */
    List<JsonNode> channelsOf(String subjectId) {
        List<JsonNode> list = new ArrayList<>();
        Set<String> ids = subjectTree(subjectId);
        for (JsonNode ch : channels.values()) {
            for (JsonNode s : ch.path("subjectIDs")) {
                if (ids == null || ids.contains(s.asText())) {
                    list.add(ch);
                    break;
                }
            }
        }
        return list;
    }

    /** Top-level VODs (no episodes) of a subject and its child subjects. */
    List<JsonNode> vodsOf(String subjectId) {
        List<JsonNode> list = new ArrayList<>();
        Set<String> ids = subjectTree(subjectId);
        for (JsonNode v : vods.values()) {
            if (v.has("parent")) {
                continue;
            }
            for (JsonNode s : v.path("subjectIDs")) {
                if (ids == null || ids.contains(s.asText())) {
                    list.add(v);
                    break;
                }
            }
        }
        return list;
    }

    private Set<String> subjectTree(String subjectId) {
        if (subjectId == null || subjectId.isEmpty() || !subjects.containsKey(subjectId)) {
            return null;
        }
        Set<String> ids = new LinkedHashSet<>();
        ids.add(subjectId);
        for (JsonNode child : childSubjects(subjectId)) {
            ids.addAll(subjectTree(child.path("ID").asText()));
        }
        return ids;
    }

    /** The content an id names, for favourites, locks and search results. */
    JsonNode content(String id) {
        JsonNode c = channels.get(id);
        return c != null ? c : vods.get(id);
    }

    static <T> List<T> page(List<T> list, int offset, int count) {
        if (offset >= list.size()) {
            return List.of();
        }
        return list.subList(Math.max(0, offset), Math.min(list.size(), Math.max(0, offset) + Math.max(0, count)));
    }

    static ArrayNode array(Collection<? extends JsonNode> nodes) {
        ArrayNode a = JSON.createArrayNode();
        a.addAll(nodes);
        return a;
    }
}
