/*
 * Registers one handler per interface name on the VspServer, each a lambda that takes the Call and
 * builds its JSON answer from the shared Store (channels, subjects, VODs, guide programs and
 * products) and from the caller's session and profile. Lookups of an unknown id throw Fail with a
 * result code instead of answering. List answers are gathered whole, then cut with offset and
 * count, each interface with its own default count. Play and download calls pass through
 * authorize, which throws Refused carrying the authorize result. Downloads are also recorded in
 * the profile, and the launcher's version is a hash of its own text. The heartbeat and report
 * interfaces answer success without reading the request.
 */
package stubs.vsp;

import static stubs.vsp.VspServer.ok;
import static stubs.vsp.VspServer.paged;
import static stubs.vsp.VspServer.text;
import static stubs.vsp.VspServer.texts;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import stubs.vsp.Store.Program;
import stubs.vsp.Store.Session;
import stubs.vsp.VspServer.Call;
import stubs.vsp.VspServer.Fail;

/**
 * Part of the VSP/EDS stand-in (see VspServer): channels and their guide, subjects, VOD,
 * search, recommendations, play and download rights, and the ad server.
 */
final class ContentApi {

    private ContentApi() {
    }

    static void register(VspServer server) {
        Store store = server.store;
        server.on("QueryAllChannel", c -> allChannels(store, c));
        server.on("QueryAllChannelDynamicProperties", c -> {
            ObjectNode n = ok().put("version", channelVersion(c));
            ArrayNode a = n.putArray("channelDynamaicProp");
            store.channels.values().forEach(ch -> a.add(store.channelDynamic(ch, c.session)));
            return n;
        });
        server.on("QueryChannelStcPropsBySubject", c -> channelsBySubject(store, c));
        server.on("QueryChannelSubjectList", c -> subjectList(store, c.body, "CHANNEL"));
        server.on("QueryVODSubjectList", c -> subjectList(store, c.body, "VOD"));
        server.on("QuerySubjectDetail", c -> {
            List<JsonNode> list = new ArrayList<>();
            for (String id : c.list("subjectIDs", "subjectIDList")) {
                list.add(store.subject(known(store.subjects.get(id), id)));
            }
            return ok().set("subjectList", Store.array(list));
        });
        server.on("BatchQueryChannelSubjectList", c -> batch(store, c, "CHANNEL", false));
        server.on("BatchQueryVODSubjectList", c -> batch(store, c, "VOD", false));
        server.on("BatchQueryChannelListBySubject", c -> batch(store, c, "CHANNEL", true));
        server.on("BatchQueryVODListBySubject", c -> batch(store, c, "VOD", true));
        server.on("QueryPlaybillListStcProps", c -> playbillList(store, c));
        server.on("QueryPlaybill", c -> {
            Program p = program(store, c.s("playbillID"));
            return ok().set("playbillDetail", store.playbillDetail(p, c.session));
        });
        server.on("QueryHotPlaybill", c -> {
            List<JsonNode> list = new ArrayList<>();
            long now = System.currentTimeMillis();
            store.channels.keySet().forEach(id -> {
                Program p = store.programAt(id, now);
                if (p != null) {
                    list.add(store.playbill(p, c.session));
                }
            });
            return paged(ok(), "playbills", list, c.i("offset", 0), c.i("count", 10));
        });
        server.on("QueryVODListStcPropsBySubject", c -> vodList(store, c, c.body));
        server.on("QueryRecmVODList", c -> vodList(store, c, c.body));
        server.on("QueryVOD", c -> ok().set("VODDetail", store.vodDetail(vod(store, c.s("VODID")), c.session)));
        server.on("QueryEpisodeList", c -> {
            JsonNode series = vod(store, c.s("VODID"));
            ArrayNode all = store.episodes(series, c.session, 0, Integer.MAX_VALUE);
            List<JsonNode> list = new ArrayList<>();
            all.forEach(list::add);
            return paged(ok(), "episodeList", list, c.i("offset", 0), c.i("count", 50));
        });
        server.on("QueryEpisodeBriefInfo", c -> {
            JsonNode series = vod(store, c.s("VODID"));
            ObjectNode n = ok();
            ArrayNode nos = n.putArray("sitcomNoList");
            for (int i = 1; i <= series.path("episodes").size(); i++) {
                nos.add(String.valueOf(i));
            }
            return n;
        });
        server.on("QueryRecmContent", c -> recommend(store, c));
        server.on("SearchContent", c -> search(store, c));
        server.on("SuggestKeyword", c -> {
            String key = c.s("key").toLowerCase(Locale.ROOT);
            ObjectNode n = ok();
            ArrayNode a = n.putArray("suggestList");
            List<String> names = new ArrayList<>();
            store.vods.values().forEach(v -> names.add(v.path("name").asText()));
            store.channels.values().forEach(ch -> names.add(ch.path("name").asText()));
            for (String name : names) {
                if (!key.isEmpty() && name.toLowerCase(Locale.ROOT).contains(key) && a.size() < c.i("count", 10)) {
                    a.add(name);
                }
            }
            return n;
        });
        server.on("QueryHotSearchContentsList", c -> hot(store, c));
        server.on("GetContentConfig", c -> {
            ObjectNode n = ok();
            n.set("genreList", Store.array(store.genres.values()));
            n.set("produceZoneList", store.data.path("produceZones").deepCopy());
            return n;
        });
        server.on("GetTopics", c -> {
            ObjectNode n = ok().put("nextIntervalPeriod", "3600");
            n.set("topics", store.data.path("topics").deepCopy());
            return n;
        });
        // The link is a folder (DynamicService adds "/Launcher.json" and the VSP address); the
        // version changes with the file, so the app downloads it again only when it changed.
        server.on("QueryLauncher", c -> ok().put("launcherLink", "/launcher/" + c.s("deviceModel"))
                .put("version", launcher(store, c.s("deviceModel")).path("version").asText()).put("getTopicUrl", "/VSP/V3/GetTopics"));
        server.on("PlayChannel", c -> playChannel(store, c));
        server.on("PlayVOD", c -> playVod(store, c, false));
        server.on("DownloadVOD", c -> playVod(store, c, true));
        server.on("DownloadCUTV", c -> {
            Program p = program(store, c.s("playbillID"));
            authorize(store, c, store.channels.get(p.channelId), "CHANNEL");
            c.profile().downloads.add(Store.JSON.createObjectNode().put("contentType", "PROGRAM").put("contentID", p.id)
                    .put("time", String.valueOf(System.currentTimeMillis())));
            return played(ok(), "downloadURL", store.playUrl("cutv", p.id));
        });
        for (String name : new String[] {"PlayChannelHeartbeat", "PlayVODHeartbeat", "PlayNPVRHeartbeat"}) {
            server.on(name, c -> ok().put("isValid", "1"));
        }
        for (String name : new String[] {"ReportVOD", "ReportChannelAction", "ReportPVR"}) {
            server.on(name, c -> ok());
        }
        server.on("GetAdv", c -> ads(store));
        server.on("Report", c -> ok());
    }

    private static String channelVersion(Call c) {
        return "1|" + c.profile().version("channel");
    }

    static JsonNode known(JsonNode node, String id) {
        if (node == null) {
            throw new Fail(VspServer.NOT_FOUND, "unknown id " + id);
        }
        return node;
    }

    static JsonNode vod(Store store, String id) {
        JsonNode v = store.vods.get(id);
        if (v == null) {
            throw new Fail(VspServer.NO_VOD, "no VOD " + id);
        }
        return v;
    }

    static Program program(Store store, String id) {
        Program p = store.programs.get(id);
        if (p == null) {
            throw new Fail(VspServer.NOT_FOUND, "no program " + id);
        }
        return p;
    }

    private static ObjectNode allChannels(Store store, Call c) {
        ObjectNode n = ok();
        n.put("version", "1");
        n.put("channelVersion", "1");
        n.put("isAllChannel", "1");
        List<String> ids = c.list("channelIDList", "channelIDs");
        ArrayNode a = n.putArray("channelDetails");
        for (JsonNode ch : store.channels.values()) {
            if (ids.isEmpty() || ids.contains(ch.path("ID").asText())) {
                a.add(store.channelDetail(ch, c.session));
            }
        }
        return n;
    }

    /**
     * The launcher file (Launcher.json, as service/dynamic/node reads it) built from the
     * catalogue: a home tab whose page holds one group per home subject (DynamicPageCategories,
     * in that order, as LauncherService pairs groups with them, the home being the first one's
     * parent): the latest VODs of the subject (type "3"), or its child subjects for a subject that
     * has them (type "1"), drawn as a banner for the banner subjects and as a poster row otherwise,
     * one element per VOD or child subject; then the other groups (homeGroups, whose subjects
     * follow in DynamicPageCategories), each of its control for the device model (2 a tablet, 3 a
     * phone), one element per VOD or channel, a Metro's with its tile's left, top, width and height;
     * then the live TV and on-demand tabs, and the web tabs (webTabs: a page the app opens from a
     * path on the VSP).
     */
    static ObjectNode launcher(Store store, String deviceModel) {
        JsonNode cfg = store.data.path("configuration");
        // banner_subject_ids maps each VOD home subject to its banner subject, as the VOD home reads it: the banners are its values.
        List<String> banners = List.of(cfg.path("banner_subject_ids").asText().replaceAll("\"[^\"]*\":|[{}\"]", "").split(","));
        ObjectNode l = Store.JSON.createObjectNode();
        ArrayNode navigates = l.putArray("navigates");
        ArrayNode groups = l.putArray("groups");
        ArrayNode elements = Store.JSON.createArrayNode();
        String home = "";
        // DynamicPageCategories ends with the subjects of the other groups (homeGroups): the home's own come first.
        List<String> categories = List.of(cfg.path("DynamicPageCategories").asText().split(","));
        int own = categories.size();
        for (JsonNode group : store.data.path("homeGroups")) {
            own -= group.has("subjectID") ? 1 : 0;
        }
        for (String id : categories.subList(0, own)) {
            JsonNode subject = store.subjects.get(id);
            home = home.isEmpty() ? subject.path("parentSubjectID").asText() : home;
            boolean parent = "1".equals(subject.path("hasChildren").asText());
            int count = parent ? store.childSubjects(id).size() : store.vodsOf(id).size();
            ObjectNode g = groups.addObject().put("id", id).put("type", parent ? "1" : "3").put("index", String.valueOf(groups.size()))
                    .put("count", String.valueOf(count)).put("categoryCode", id);
            g.set("name", dialect(subject.path("name").asText()));
            g.putObject("controlInfo").put("controlId", banners.contains(id) ? "Banner" : "HCList").put("showMore", "1")
                    .put("showRefresh", "0");
            for (int i = 0; i < count; i++) {
                elements.addObject().put("id", id + "-" + i).put("groupID", id).put("index", String.valueOf(i));
            }
        }
        for (JsonNode group : store.data.path("homeGroups")) {
            String id = group.path("ID").asText();
            String subject = group.path("subjectID").asText(null);
            JsonNode tiles = group.path("tiles").path(deviceModel);
            int count = "3".equals(group.path("type").asText()) ? store.vodsOf(subject).size() : store.channelsOf(subject).size();
            ObjectNode g = groups.addObject().put("id", id).put("type", group.path("type").asText())
                    .put("index", String.valueOf(groups.size())).put("count", String.valueOf(count)).put("categoryCode", subject);
            g.set("name", dialect(group.path("name").asText()));
            g.putObject("controlInfo").put("controlId", group.path("controlId").path(deviceModel).asText(group.path("controlId").asText()))
                    .put("showMore", "1").put("showRefresh", group.path("showRefresh").asText("0"));
            for (int i = 0; i < count; i++) {
                ObjectNode e = elements.addObject().put("id", id + "-" + i).put("groupID", id).put("index", String.valueOf(i));
                for (int k = 0; k < tiles.path(i).size(); k++) {
                    e.put(new String[] {"left", "top", "width", "height"}[k], tiles.path(i).path(k).asText());
                }
            }
        }
        // The home's links (homeLinks): a group of type "0", whose elements carry their own
        // picture and action (type "1": a page on the VSP, which the app opens in its web page).
        ObjectNode links = groups.addObject().put("id", "links").put("type", "0").put("index", String.valueOf(groups.size()));
        links.set("name", dialect("More"));
        links.putObject("controlInfo").put("controlId", "HCList").put("showMore", "0").put("showRefresh", "0");
        int i = 0;
        for (JsonNode link : store.data.path("homeLinks")) {
            ObjectNode data = elements.addObject().put("id", "links-" + i).put("groupID", "links")
                    .put("index", String.valueOf(i++)).putArray("elementDatas").addObject()
                    .put("contentURL", store.base + "/img/links-" + i + ".png");
            data.set("name", dialect(link.path("name").asText()));
            data.putObject("elementAction").put("actionType", "1").put("actionURL", link.path("actionURL").asText());
        }
        navigate(store, navigates, home, "self://home").putArray("pages").addObject().put("id", home).put("index", "0")
                .set("elements", elements);
        navigate(store, navigates, cfg.path("channel_subject_id").asText(), "self://livetv");
        navigate(store, navigates, cfg.path("vod_subject_id").asText(), "self://ondemand");
        for (JsonNode web : store.data.path("webTabs")) {
            navigates.addObject().put("id", web.path("name").asText()).put("index", String.valueOf(navigates.size()))
                    .put("actionURL", web.path("actionURL").asText()).set("name", dialect(web.path("name").asText()));
        }
        return l.put("version", Integer.toHexString(l.toString().hashCode()));
    }

    private static ObjectNode navigate(Store store, ArrayNode navigates, String subjectId, String action) {
        ObjectNode n = navigates.addObject().put("id", subjectId).put("index", String.valueOf(navigates.size()))
                .put("actionURL", action);
        n.set("name", dialect(store.subjects.get(subjectId).path("name").asText()));
        return n;
    }

    private static ArrayNode dialect(String name) {
        ArrayNode a = Store.JSON.createArrayNode();
        a.addObject().put("language", "en").put("value", name);
        return a;
    }

    /** The channels a QueryChannel node asks for: by ids, numbers or subject, then by type and genre. */
    private static List<JsonNode> channels(Store store, JsonNode query) {
        List<String> ids = texts(query, "channelIDs");
        List<String> numbers = texts(query, "channelNOs");
        String type = text(query, "contentType");
        List<String> genres = texts(query.path("channelfilter"), "genres");
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode ch : store.channelsOf(text(query, "subjectID"))) {
            if ((ids.isEmpty() || ids.contains(ch.path("ID").asText()))
                    && (numbers.isEmpty() || numbers.contains(ch.path("channelNO").asText()))
                    && (type.isEmpty() || type.equals("CHANNEL") || type.equals(ch.path("contentType").asText()))
                    && (genres.isEmpty() || ch.path("genres").toString().contains("\"" + genres.get(0) + "\""))) {
                list.add(ch);
            }
        }
        if (!ids.isEmpty()) {
            list.sort(Comparator.comparingInt(ch -> ids.indexOf(ch.path("ID").asText())));
        }
        return list;
    }

    private static ObjectNode channelsBySubject(Store store, Call c) {
        JsonNode query = c.n("queryChannel").isMissingNode() ? c.body : c.n("queryChannel");
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode ch : channels(store, query)) {
            list.add(store.channelDetail(ch, c.session));
        }
        return paged(ok(), "channelDetails", list, VspServer.num(query, "offset", 0), VspServer.num(query, "count", 1000));
    }

    private static ObjectNode subjectList(Store store, JsonNode query, String type) {
        String parent = text(query, "subjectID");
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode s : store.childSubjects(parent.isEmpty() ? null : parent)) {
            if (s.path("contentType").asText().equals(type)) {
                list.add(store.subject(s));
            }
        }
        return paged(ok(), "subjectList", list, VspServer.num(query, "offset", 0), VspServer.num(query, "count", 100));
    }

    /**
     * The batch interfaces take a list of conditions (whatever its name) and answer one list per
     * condition: sub-subjects, or the channels or VODs of the subject.
     */
    private static ObjectNode batch(Store store, Call c, String type, boolean contents) {
        JsonNode conditions = null;
        for (JsonNode v : c.body) {
            if (v.isArray()) {
                conditions = v;
            }
        }
        ObjectNode n = ok();
        ArrayNode out = n.putArray(contents ? (type.equals("VOD") ? "subjectVODLists" : "subjectChannelLists")
                : (type.equals("VOD") ? "subjects" : "subjectsLists"));
        // A condition may name several subjects, comma-separated (the live TV home's): one entry each.
        ArrayNode each = Store.JSON.createArrayNode();
        // A condition that names no subject (the VOD home's banner for a subject without one) gets no entry.
        for (JsonNode cond : conditions == null ? Store.JSON.createArrayNode() : conditions) {
            for (String id : text(cond, "subjectID").split(",")) {
                if (!id.isEmpty()) {
                    each.add(((ObjectNode) cond.deepCopy()).put("subjectid", id));
                }
            }
        }
        for (JsonNode cond : each) {
            String subjectId = text(cond, "subjectID");
            ObjectNode item = out.addObject();
            item.set("subject", store.subject(known(store.subjects.get(subjectId), subjectId)));
            int offset = VspServer.num(cond, "offset", 0);
            int count = VspServer.num(cond, "count", 50);
            if (!contents) {
                item.set("subSubjects", subjectList(store, cond, type).path("subjectList"));
            } else if (type.equals("VOD")) {
                List<JsonNode> vods = new ArrayList<>();
                for (JsonNode v : sorted(store, store.vodsOf(subjectId), text(cond, "sortType"))) {
                    vods.add(store.vod(v, c.session));
                }
                item.put("total", String.valueOf(vods.size()));
                item.set("VODs", Store.array(Store.page(vods, offset, count)));
            } else {
                List<JsonNode> list = new ArrayList<>();
                long now = System.currentTimeMillis();
                for (JsonNode ch : store.channelsOf(subjectId)) {
                    ObjectNode cp = Store.JSON.createObjectNode();
                    cp.set("channelDetail", store.channelDetail(ch, c.session));
                    Program p = store.programAt(ch.path("ID").asText(), now);
                    cp.put("playbillCount", p == null ? "0" : "1");
                    ArrayNode lites = cp.putArray("playbillLites");
                    if (p != null) {
                        lites.add(store.playbillLite(p));
                    }
                    list.add(cp);
                }
                item.put("total", String.valueOf(list.size()));
                item.set("channelPlaybills", Store.array(Store.page(list, offset, count)));
            }
        }
        return n;
    }

    /**
     * The guide: per channel, type "0" gives the programs in [startTime, endTime), type "1" the
     * program on air at startTime and those after it; offset and count page each channel's list.
     */
    private static ObjectNode playbillList(Store store, Call c) {
        JsonNode qc = c.n("queryChannel");
        JsonNode qp = c.n("queryPlaybill");
        List<JsonNode> chans = channels(store, qc);
        List<JsonNode> page = Store.page(chans, VspServer.num(qc, "offset", 0), VspServer.num(qc, "count", 1000));
        long now = System.currentTimeMillis();
        long start = Long.parseLong(text(qp, "startTime").isEmpty() ? String.valueOf(now) : text(qp, "startTime"));
        long end = Long.parseLong(text(qp, "endTime").isEmpty() ? String.valueOf(Long.MAX_VALUE) : text(qp, "endTime"));
        boolean fromNow = "1".equals(text(qp, "type"));
        List<String> genres = texts(qp.path("playbillfilter"), "genres");
        ObjectNode n = ok().put("total", String.valueOf(chans.size()));
        ArrayNode out = n.putArray("channelPlaybills");
        for (JsonNode ch : page) {
            List<JsonNode> lites = new ArrayList<>();
            for (Program p : store.programsByChannel.get(ch.path("ID").asText())) {
                boolean inWindow = fromNow ? p.end > start : p.end > start && p.start < end;
                if (inWindow && (genres.isEmpty() || genres.contains(p.genre))) {
                    lites.add(store.playbillLite(p));
                }
            }
            ObjectNode cp = out.addObject();
            if (!"0".equals(c.s("needChannel"))) {
                cp.set("channelDetail", store.channelDetail(ch, c.session));
            } else {
                cp.set("channelDetail", Store.JSON.createObjectNode().put("ID", ch.path("ID").asText()));
            }
            cp.put("playbillCount", String.valueOf(lites.size()));
            cp.set("playbillLites", Store.array(Store.page(lites, VspServer.num(qp, "offset", 0), VspServer.num(qp, "count", 1000))));
        }
        return n;
    }

    private static List<JsonNode> sorted(Store store, List<JsonNode> vods, String sortType) {
        List<JsonNode> list = new ArrayList<>(vods);
        String key = sortType.toUpperCase(Locale.ROOT);
        Comparator<JsonNode> by;
        if (key.startsWith("AVGSCORE") || key.startsWith("PLAYTIMES")) {
            by = Comparator.comparingInt(v -> store.likes(v.path("ID").asText()));
        } else if (key.startsWith("CNTARRANGE") || key.startsWith("PRODUCEDATE") || key.startsWith("RELEASEDATE")
                || key.startsWith("STARTTIME")) {
            by = Comparator.comparing(v -> v.path("produceDate").asText());
            key = key.contains(":ASC") ? key : key + ":DESC";
        } else if (key.startsWith("NAME") || key.startsWith("INITIALS")) {
            by = Comparator.comparing(v -> v.path("name").asText());
        } else {
            return list;
        }
        list.sort(key.contains(":DESC") ? by.reversed() : by);
        return list;
    }

    /** A VOD list of a subject, filtered by genre, zone, year, initial and rating, sorted and paged. */
    private static ObjectNode vodList(Store store, Call c, JsonNode query) {
        JsonNode filter = !query.path("vodfilter").isMissingNode() ? query.path("vodfilter")
                : !query.path("recmvodfilter").isMissingNode() ? query.path("recmvodfilter") : query.path("filter");
        JsonNode excluder = query.path("vodexcluder");
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode v : sorted(store, store.vodsOf(text(query, "subjectID")), text(query, "sortType"))) {
            if (matches(v, filter, true) && (excluder.isMissingNode() || !matches(v, excluder, false))) {
                list.add(store.vod(v, c.session));
            }
        }
        return paged(ok(), "VODList", list, VspServer.num(query, "offset", 0), VspServer.num(query, "count", 50));
    }

    /** Whether a VOD passes a VODFilter (all given fields match) or hits a VODExcluder (any field). */
    private static boolean matches(JsonNode v, JsonNode f, boolean all) {
        List<Boolean> tests = new ArrayList<>();
        List<String> genres = texts(f, "genreIDs");
        if (!genres.isEmpty()) {
            boolean hit = false;
            for (JsonNode g : v.path("genres")) {
                hit |= genres.contains(g.asText());
            }
            tests.add(hit);
        }
        List<String> zones = texts(f, "produceZoneIDs");
        if (!zones.isEmpty()) {
            tests.add(zones.contains(v.path("produceZone").asText()));
        }
        List<String> years = texts(f, "produceYears");
        if (!years.isEmpty()) {
            tests.add(years.contains(v.path("produceDate").asText("0000").substring(0, 4)));
        }
        List<String> initials = texts(f, "initials");
        if (!initials.isEmpty()) {
            tests.add(initials.contains(v.path("name").asText().substring(0, 1).toUpperCase(Locale.ROOT)));
        }
        String rating = text(f, "ratingID");
        if (!rating.isEmpty()) {
            tests.add(v.path("ratingID").asInt() <= Integer.parseInt(rating));
        }
        return all ? !tests.contains(false) : tests.contains(true);
    }

    /** One RecmContents per scenario: liked VODs first, the channels with what they play now, the programs on air. */
    private static ObjectNode recommend(Store store, Call c) {
        ObjectNode n = ok();
        ArrayNode out = n.putArray("recmContents");
        JsonNode scenarios = c.n("queryDynamicRecmContent").path("recmscenarios");
        for (JsonNode sc : scenarios) {
            String type = text(sc, "contentType").toUpperCase(Locale.ROOT);
            String exclude = text(sc, "contentID");
            int offset = VspServer.num(sc, "offset", 0);
            int count = VspServer.num(sc, "count", 10);
            ObjectNode rc = out.addObject().put("recmContentType", type);
            List<JsonNode> list = new ArrayList<>();
            if (type.contains("CHANNEL")) {
                store.channels.values().forEach(ch -> list.add(PersonalApi.channelOnAir(store, ch, c)));
                rc.set("recmChannels", Store.array(Store.page(list, offset, count)));
            } else if (type.contains("PROGRAM") || type.contains("PLAYBILL")) {
                long now = System.currentTimeMillis();
                for (JsonNode ch : store.channels.values()) {
                    Program p = store.programAt(ch.path("ID").asText(), now);
                    if (p != null) {
                        ObjectNode cp = Store.JSON.createObjectNode().set("channelDetail", store.channelDetail(ch, c.session));
                        cp.put("playbillCount", "1").putArray("playbillLites").add(store.playbillLite(p));
                        list.add(cp);
                    }
                }
                rc.set("recmPrograms", Store.array(Store.page(list, offset, count)));
            } else {
                for (JsonNode v : sorted(store, store.vodsOf(null), "AVGSCORE:DESC")) {
                    if (!v.path("ID").asText().equals(exclude)) {
                        list.add(store.vod(v, c.session));
                    }
                }
                rc.set("recmVODs", Store.array(Store.page(list, offset, count)));
            }
            rc.put("total", String.valueOf(list.size()));
        }
        return n;
    }

    /**
     * Most searched: the best liked VODs of the board ("Movies" films, "Series" series), or the
     * programs on air for "Program".
     */
    private static ObjectNode hot(Store store, Call c) {
        String board = c.s("boardType");
        List<JsonNode> list = new ArrayList<>();
        if (board.equalsIgnoreCase("Program")) {
            long now = System.currentTimeMillis();
            for (String id : store.channels.keySet()) {
                Program p = store.programAt(id, now);
                if (p != null) {
                    list.add(Store.JSON.createObjectNode().put("contentType", "PROGRAM").set("playbill", store.playbill(p, c.session)));
                }
            }
        } else {
            for (JsonNode v : sorted(store, store.vodsOf(null), "AVGSCORE:DESC")) {
                String type = v.path("VODType").asText();
                if (!(board.equalsIgnoreCase("Movies") && !type.equals("0")) && !(board.equalsIgnoreCase("Series") && type.equals("0"))) {
                    list.add(Store.JSON.createObjectNode().put("contentType", "VOD").set("VOD", store.vod(v, c.session)));
                }
            }
        }
        return paged(ok(), "hotcontent", list, c.i("offset", 0), c.i("count", 10));
    }

    /** Keyword search over VOD names, casts and descriptions, channel names and programs on the guide. */
    private static ObjectNode search(Store store, Call c) {
        String key = c.s("searchKey", "key", "keyword").toLowerCase(Locale.ROOT);
        List<String> types = c.list("contentTypes", "contentTypeList");
        List<String> scopes = c.list("searchScopes", "searchScopeList");
        boolean byCast = scopes.contains("CAST_ID") || scopes.contains("ACTOR") || scopes.contains("DIRECTOR");
        List<JsonNode> list = new ArrayList<>();
        boolean all = types.isEmpty();
        if (all || types.contains("VOD") || types.contains("VIDEO_VOD")) {
            for (JsonNode v : store.vods.values()) {
                String text = byCast ? v.path("cast").toString() + v.path("director").asText()
                        : v.path("name").asText() + " " + v.path("cast") + " " + v.path("introduce").asText();
                if (!v.has("parent") && text.toLowerCase(Locale.ROOT).contains(key)) {
                    list.add(Store.JSON.createObjectNode().put("contentType", "VOD").set("VOD", store.vod(v, c.session)));
                }
            }
        }
        if (all || types.contains("CHANNEL") || types.contains("VIDEO_CHANNEL")) {
            for (JsonNode ch : store.channels.values()) {
                if (!byCast && ch.path("name").asText().toLowerCase(Locale.ROOT).contains(key)) {
                    list.add(Store.JSON.createObjectNode().put("contentType", "CHANNEL").set("channel", store.channelDetail(ch, c.session)));
                }
            }
        }
        if (all || types.contains("PROGRAM")) {
            long now = System.currentTimeMillis();
            for (List<Program> programs : store.programsByChannel.values()) {
                for (Program p : programs) {
                    if (!byCast && p.end > now && p.name.toLowerCase(Locale.ROOT).contains(key)) {
                        list.add(Store.JSON.createObjectNode().put("contentType", "PROGRAM").set("playbill", store.playbill(p, c.session)));
                    }
                }
            }
        }
        return paged(ok(), "contents", list, c.i("offset", 0), c.i("count", 20));
    }

    /**
     * Play rights: the content must be subscribed (else the not-subscribed code), and locked
     * content or content over the profile's rating needs the profile password in checkLock.
     */
    static ObjectNode authorize(Store store, Call c, JsonNode content, String type) {
        Session s = c.session;
        ObjectNode result = Store.JSON.createObjectNode();
        String id = content.path("ID").asText();
        result.put("contentID", id);
        result.put("contentType", type);
        boolean locked = store.locked(s, null, id);
        boolean parental = Store.overRating(s, content);
        result.put("isLocked", locked ? "1" : "0");
        result.put("isParentControl", parental ? "1" : "0");
        if (!store.entitled(s, content)) {
            result.putArray("pricedProducts").add(store.products.get(content.path("product").asText()).deepCopy());
            String code = type.equals("CHANNEL") ? VspServer.CHANNEL_NOT_SUBSCRIBED
                    : c.name.startsWith("Download") ? "114020005" : VspServer.VOD_NOT_SUBSCRIBED;
            throw new Refused(code, result);
        }
        String password = VspServer.text(c.n("checkLock"), "password");
        if ((locked || parental) && !s.profile.password().equals(password)) {
            throw new Refused(password.isEmpty() ? (locked ? VspServer.LOCKED : VspServer.PARENTAL) : VspServer.WRONG_PASSWORD, result);
        }
        return result;
    }

    /** A refused play right: the answer still carries the authorize result the app reads. */
    static final class Refused extends Fail {
        Refused(String code, ObjectNode result) {
            super(code, "play right refused", Store.JSON.createObjectNode().set("authorizeResult", result));
        }
    }

    static ObjectNode played(ObjectNode n, String urlName, String url) {
        n.put(urlName, url);
        return n;
    }

    private static ObjectNode playChannel(Store store, Call c) {
        JsonNode ch = store.channels.get(c.s("channelID"));
        if (ch == null) {
            throw new Fail(VspServer.NO_CHANNEL, "no channel " + c.s("channelID"));
        }
        String media = c.s("mediaID");
        if (!media.isEmpty() && !ch.path("media").toString().contains("\"" + media + "\"")) {
            throw new Fail(VspServer.NO_CHANNEL, "no media " + media);
        }
        if (media.isEmpty()) {
            media = ch.path("media").get(0).path("ID").asText();
        }
        ObjectNode n = ok();
        n.set("authorizeResult", authorize(store, c, ch, "CHANNEL"));
        String business = c.s("businessType");
        String playbill = c.s("playbillID");
        if (("CUTV".equals(business) || "IR".equals(business)) && !playbill.isEmpty()) {
            Program p = program(store, playbill);
            if (p.start > System.currentTimeMillis()) {
                throw new Fail(VspServer.NOT_FOUND, "the program has not started");
            }
            ObjectNode b = c.profile().bookmarks.get("PROGRAM#" + p.id);
            if (b != null) {
                n.put("bookmark", b.path("rangeTime").asText());
            }
            return played(n, "playURL", store.playUrl("cutv", p.id));
        }
        return played(n, "playURL", store.playUrl("live", media));
    }

    private static ObjectNode playVod(Store store, Call c, boolean download) {
        JsonNode v = vod(store, c.s("VODID"));
        List<String> episodes = c.list("episodeIDs", "episodeIDList");
        JsonNode target = episodes.isEmpty() ? v : vod(store, episodes.get(0));
        List<String> medias = c.list("mediaIDs", "mediaIDList", "mediaID");
        String media = medias.isEmpty() ? "" : medias.get(0);
        JsonNode file = null;
        for (JsonNode m : target.path("media")) {
            if (media.isEmpty() || m.path("ID").asText().equals(media)) {
                file = m;
            }
        }
        // A trailer plays as one of the VOD's clip files (its detail's clipfiles).
        for (JsonNode m : target.path("clips")) {
            if (m.path("ID").asText().equals(media)) {
                file = m;
            }
        }
        if (file == null) {
            throw new Fail(VspServer.NO_VOD, "no media " + media);
        }
        ObjectNode n = ok();
        n.set("authorizeResult", authorize(store, c, target, "VOD"));
        if (download) {
            if (!"1".equals(file.path("isDownload").asText())) {
                throw new Fail(VspServer.NOT_FOUND, "this media can't be downloaded");
            }
            c.profile().downloads.add(Store.JSON.createObjectNode().put("contentType", "VOD")
                    .put("contentID", target.path("ID").asText()).put("mediaID", file.path("ID").asText())
                    .put("time", String.valueOf(System.currentTimeMillis())));
            ArrayNode urls = n.putArray("downloadURLList").add(store.playUrl("vod", file.path("ID").asText()));
            // A series asks for its episodes at once: one address each, in the order asked.
            for (String episode : episodes.subList(Math.min(1, episodes.size()), episodes.size())) {
                urls.add(store.playUrl("vod", vod(store, episode).path("media").path(0).path("ID").asText()));
            }
            return played(n, "downloadURL", store.playUrl("vod", file.path("ID").asText()));
        }
        ObjectNode b = c.profile().bookmarks.get("VOD#" + target.path("ID").asText());
        if (b != null) {
            n.put("bookmark", b.path("rangeTime").asText());
        }
        return played(n, "playURL", store.playUrl("vod", file.path("ID").asText()));
    }

    /** The ad platform (advPlatformDomain + /GetAdv): one poster ad for the requested slot. */
    private static ObjectNode ads(Store store) {
        ObjectNode n = Store.JSON.createObjectNode();
        n.put("resultCode", "000000").put("resultDesc", "success").put("resultCount", 1).put("checkInterval", 3600);
        ObjectNode ad = n.putArray("advItem").addObject();
        ad.put("advId", "ad-1").put("contentId", "v-harbour").put("assetType", 1).put("duration", 5)
                .put("displayTimes", 1).put("skip", 1)
                .put("clickUrl", store.base + "/ads/Report?event=click").put("showUrl", store.base + "/ads/Report?event=show");
        ad.putArray("picUrlItem").addObject().put("advURL", store.base + "/img/ad-1.png");
        return n;
    }
}
