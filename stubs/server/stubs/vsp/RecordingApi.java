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

import stubs.vsp.Store.Profile;
import stubs.vsp.Store.Program;
import stubs.vsp.VspServer.Call;
import stubs.vsp.VspServer.Fail;

/**
 * Part of the VSP/EDS stand-in (see VspServer): network recordings of the current profile.
 * Single tasks record one program (PlaybillBased) or a time span (TimeBased); periodic tasks
 * (Series, Period) own the single tasks made for them from the guide. A task's status follows
 * the clock. Recordings share a quota of seconds, and no more than maxConcurrentRecordings may
 * overlap: a task past either is refused with the quota or conflict code.
 */
final class RecordingApi {

    private static final String QUOTA_EXCEEDED = "147020005";
    private static final String CONFLICT = "147020016";

    private RecordingApi() {
    }

    static void register(VspServer server) {
        Store store = server.store;
        server.on("AddPVR", c -> {
            ObjectNode task = single(store, c, c.raw("PVRTask"), null);
            check(store, c.profile(), List.of(task));
            c.profile().pvrs.put(task.path("ID").asText(), task);
            return added(store, c);
        });
        server.on("AddPeriodicPVR", c -> addPeriodic(store, c));
        server.on("UpdatePVR", c -> update(store, c));
        server.on("CancelPVRByID", c -> {
            remove(c, c.list("singlePVRIDs", "singlePVRIDList"), c.list("periodicPVRIDs"), true);
            return ok();
        });
        server.on("CancelPVRByPlaybillID", c -> {
            List<String> playbills = c.list("playbillIDs", "playbillIDList");
            List<String> ids = new ArrayList<>();
            c.profile().pvrs.values().forEach(t -> {
                if (playbills.contains(t.path("playbillID").asText())) {
                    ids.add(t.path("ID").asText());
                }
            });
            remove(c, ids, List.of(), true);
            ObjectNode n = ok();
            if (playbills.size() == 1 && store.programs.containsKey(playbills.get(0))) {
                n.set("playbillDetail", store.playbillDetail(store.programs.get(playbills.get(0)), c.session));
            }
            return n;
        });
        server.on("DeletePVRByID", c -> {
            remove(c, c.list("singlePVRIDs", "singlePVRIDList"), c.list("periodicPVRIDs"), false);
            return ok();
        });
        server.on("DeletePVRByCondition", c -> {
            List<String> keep = c.list("reservedSinglePVRIDs");
            List<String> ids = new ArrayList<>();
            JsonNode conds = c.n("deleteConditions");
            for (ObjectNode t : c.profile().pvrs.values()) {
                if (!keep.contains(t.path("ID").asText()) && (conds.size() == 0 || anyMatch(store, t, conds))) {
                    ids.add(t.path("ID").asText());
                }
            }
            remove(c, ids, List.of(), false);
            return ok();
        });
        server.on("QueryPVR", c -> query(store, c));
        server.on("SearchPVR", c -> {
            String key = c.s("searchKey", "key", "keyword").toLowerCase(Locale.ROOT);
            List<JsonNode> list = new ArrayList<>();
            for (ObjectNode t : c.profile().pvrs.values()) {
                if (t.path("name").asText().toLowerCase(Locale.ROOT).contains(key)) {
                    list.add(view(store, t));
                }
            }
            return paged(ok(), "PVRTaskList", list, c.i("offset", 0), c.i("count", 20));
        });
        server.on("QueryPVRByID", c -> ok().set("PVRTask", view(store, task(c, c.s("ID", "PVRID", "planID")))));
        server.on("QueryPVRSpace", c -> ok().set("npvrStorage", space(store, c.profile(), null)));
        server.on("QueryPVRSpaceByID", c -> ok().set("NPVRSpace", space(store, c.profile(), c.list("singlePVRIDs", "singlePVRIDList"))));
        // The user's choice in each conflict group (isReserves: "1" keeps a task, "0" gives it up): the first group
        // from groupIndex that still keeps more than the concurrent recordings allowed, or -1 when none does.
        server.on("SolvePVRConflict", c -> {
            JsonNode groups = c.n("conflictGroups");
            int next = -1;
            for (int i = c.i("groupIndex", 0); i < groups.size() && next < 0; i++) {
                int kept = 0;
                for (JsonNode reserve : groups.get(i).path("isreserves")) {
                    kept += "1".equals(reserve.asText()) ? 1 : 0;
                }
                next = kept > maxConcurrent(store) ? i : -1;
            }
            ObjectNode n = ok();
            n.set("conflictPVRGroupList", c.raw("conflictGroups"));
            return n.put("nextGroupIndex", String.valueOf(next));
        });
        server.on("PlayPVR", c -> {
            ObjectNode t = task(c, c.s("planID"));
            ensureRecorded(store, t);
            ObjectNode n = ok();
            n.set("authorizeResult", ContentApi.authorize(store, c, store.channels.get(t.path("channelID").asText()), "CHANNEL"));
            ObjectNode b = c.profile().bookmarks.get("NPVR#" + t.path("ID").asText());
            if (b != null) {
                n.put("bookmark", b.path("rangeTime").asText());
            }
            return ContentApi.played(n, "playURL", store.playUrl("npvr", t.path("ID").asText()));
        });
        server.on("DownloadNPVR", c -> {
            ObjectNode t = task(c, c.s("planID"));
            ensureRecorded(store, t);
            c.profile().downloads.add(Store.JSON.createObjectNode().put("contentType", "NPVR").put("contentID", t.path("ID").asText())
                    .put("time", String.valueOf(System.currentTimeMillis())));
            ObjectNode n = ok();
            n.set("authorizeResult", ContentApi.authorize(store, c, store.channels.get(t.path("channelID").asText()), "CHANNEL"));
            return ContentApi.played(n, "downloadURL", store.playUrl("npvr", t.path("ID").asText()));
        });
    }

    private static int maxConcurrent(Store store) {
        return store.data.path("maxConcurrentRecordings").asInt(2);
    }

    static String status(JsonNode t) {
        long now = System.currentTimeMillis();
        if (t.has("periodic")) {
            return "WAIT_RECORD";
        }
        return now < t.path("startTime").asLong() ? "WAIT_RECORD" : now < t.path("endTime").asLong() ? "RECORDING" : "SUCCESS";
    }

    private static ObjectNode task(Call c, String id) {
        ObjectNode t = c.profile().pvrs.get(id);
        if (t == null) {
            t = c.profile().periodicPvrs.get(id);
        }
        if (t == null) {
            throw new Fail(VspServer.NOT_FOUND, "no recording " + id);
        }
        return t;
    }

    private static void ensureRecorded(Store store, ObjectNode t) {
        if ("WAIT_RECORD".equals(status(t))) {
            throw new Fail(VspServer.NOT_FOUND, "the recording has not started");
        }
    }

    /** A single task from the app's PVRTask: a guide program or a time span on a channel. */
    private static ObjectNode single(Store store, Call c, JsonNode raw, String parent) {
        JsonNode t = VspServer.lower(raw == null ? Store.JSON.createObjectNode() : raw);
        ObjectNode task = AccountApi.merge(Store.JSON.createObjectNode(), raw);
        String playbillId = text(t, "playbillID");
        JsonNode ch;
        if (!playbillId.isEmpty()) {
            Program p = ContentApi.program(store, playbillId);
            ch = store.channels.get(p.channelId);
            task.put("policyType", "PlaybillBased");
            task.put("name", p.name);
            task.put("startTime", String.valueOf(p.start));
            task.put("endTime", String.valueOf(p.end));
            if (p.seriesId != null) {
                task.put("seriesID", p.seriesId);
            }
        } else {
            ch = store.channels.get(text(t, "channelID"));
            long start = Long.parseLong(text(t, "startTime").isEmpty() ? "0" : text(t, "startTime"));
            long end = Long.parseLong(text(t, "endTime").isEmpty() ? "0" : text(t, "endTime"));
            if (ch == null || end <= start) {
                throw new Fail(VspServer.NOT_FOUND, "no such channel or time span");
            }
            task.put("policyType", "TimeBased");
            if (!task.hasNonNull("name")) {
                task.put("name", ch.path("name").asText());
            }
        }
        ContentApi.known(ch, text(t, "channelID"));
        if (!store.entitled(c.session, ch)) {
            throw new Fail(VspServer.CHANNEL_NOT_SUBSCRIBED, "the channel is not subscribed");
        }
        if (task.path("endTime").asLong() <= System.currentTimeMillis()) {
            throw new Fail(VspServer.NOT_FOUND, "the program has ended");
        }
        task.put("ID", store.newId("pvr"));
        task.put("channelID", ch.path("ID").asText());
        task.put("storageType", "NPVR");
        if (!task.hasNonNull("beginOffset")) {
            task.put("beginOffset", "0");
        }
        if (!task.hasNonNull("endOffset")) {
            task.put("endOffset", "0");
        }
        if (parent != null) {
            task.put("parentPlanID", parent);
        } else {
            task.remove("parentPlanID");
        }
        for (ObjectNode own : c.profile().pvrs.values()) {
            if (!playbillId.isEmpty() && playbillId.equals(own.path("playbillID").asText())) {
                throw new Fail(VspServer.NOT_FOUND, "the program is already recorded");
            }
        }
        return task;
    }

    /** Seconds a task takes, offsets included. */
    private static long seconds(JsonNode t) {
        return (t.path("endTime").asLong() - t.path("startTime").asLong()) / 1000
                + t.path("beginOffset").asLong() + t.path("endOffset").asLong();
    }

    private static List<ObjectNode> overlapping(Store store, Profile p, JsonNode t) {
        List<ObjectNode> list = new ArrayList<>();
        long start = t.path("startTime").asLong();
        long end = t.path("endTime").asLong();
        for (ObjectNode o : p.pvrs.values()) {
            if (o.path("startTime").asLong() < end && start < o.path("endTime").asLong()) {
                list.add(view(store, o));
            }
        }
        return list;
    }

    /** Refuses new tasks past the quota or past the concurrent recordings allowed. */
    private static void check(Store store, Profile p, List<ObjectNode> added) {
        long total = store.data.path("npvrQuotaSeconds").asLong(36000);
        long used = 0;
        for (ObjectNode o : p.pvrs.values()) {
            used += seconds(o);
        }
        for (ObjectNode t : added) {
            used += seconds(t);
        }
        if (used > total) {
            throw new Fail(QUOTA_EXCEEDED, "not enough recording space");
        }
        for (ObjectNode t : added) {
            List<ObjectNode> overlap = overlapping(store, p, t);
            if (overlap.size() >= maxConcurrent(store)) {
                overlap.add(view(store, t).put("ID", "-1")); // not booked yet
                ObjectNode extra = Store.JSON.createObjectNode();
                ObjectNode group = extra.putArray("conflictPVRGroupList").addObject();
                group.set("PVRList", Store.array(overlap));
                ArrayNode keep = group.putArray("isReserves");
                overlap.forEach(o -> keep.add("1"));
                throw new Fail(CONFLICT, "recordings conflict", extra);
            }
        }
    }

    private static ObjectNode added(Store store, Call c) {
        c.profile().touch("pvr");
        long total = store.data.path("npvrQuotaSeconds").asLong(36000);
        return ok().put("isNPVRSpaceEnough", space(store, c.profile(), null).path("usedSize").asLong() < total ? "1" : "0");
    }

    /** Series: every coming program of the series on the channel; Period: the same hours each day of the guide. */
    private static ObjectNode addPeriodic(Store store, Call c) {
        JsonNode raw = c.raw("PVRTask");
        JsonNode t = VspServer.lower(raw);
        ObjectNode parent = AccountApi.merge(Store.JSON.createObjectNode(), raw);
        String id = store.newId("series");
        parent.put("ID", id);
        parent.put("storageType", "NPVR");
        parent.put("periodic", "1");
        String channelId = text(t, "channelID");
        JsonNode ch = ContentApi.known(store.channels.get(channelId), channelId);
        String seriesId = text(t, "seriesID");
        List<ObjectNode> children = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Program p : store.programsByChannel.get(channelId)) {
            boolean take = "Series".equals(text(t, "policyType"))
                    ? p.seriesId != null && p.seriesId.equals(seriesId)
                    : sameHours(p, text(t, "beginDayTime"), text(t, "endDayTime"));
            if (take && p.end > now) {
                ObjectNode child = single(store, c, Store.JSON.createObjectNode().put("playbillID", p.id), id);
                children.add(child);
            }
        }
        if (!parent.hasNonNull("name")) {
            parent.put("name", children.isEmpty() ? ch.path("name").asText() : children.get(0).path("name").asText());
        }
        check(store, c.profile(), children);
        ArrayNode ids = parent.putArray("childPVRIDs");
        ObjectNode n = added(store, c);
        ArrayNode playbills = n.putArray("childPVRPlaybillIDList");
        for (ObjectNode child : children) {
            c.profile().pvrs.put(child.path("ID").asText(), child);
            ids.add(child.path("ID").asText());
            playbills.add(child.path("playbillID").asText());
        }
        c.profile().periodicPvrs.put(id, parent);
        return n;
    }

    private static boolean sameHours(Program p, String begin, String end) {
        if (begin.length() < 4) {
            return false;
        }
        java.time.LocalTime at = java.time.Instant.ofEpochMilli(p.start).atZone(java.time.ZoneId.systemDefault()).toLocalTime();
        String hhmmss = String.format("%02d%02d%02d", at.getHour(), at.getMinute(), at.getSecond());
        return hhmmss.compareTo(begin) >= 0 && (end.isEmpty() || hhmmss.compareTo(end) < 0);
    }

    /** Name, offsets and definition of a task may change; a periodic task passes them to its children. */
    private static ObjectNode update(Store store, Call c) {
        JsonNode raw = c.raw("PVRTask");
        ObjectNode t = task(c, text(VspServer.lower(raw), "ID"));
        for (String key : new String[] {"name", "beginOffset", "endOffset", "definition"}) {
            JsonNode v = VspServer.lower(raw).path(key.toLowerCase());
            if (v.isValueNode()) {
                t.put(key, v.asText());
                for (JsonNode child : t.path("childPVRIDs")) {
                    ObjectNode ct = c.profile().pvrs.get(child.asText());
                    if (ct != null && !key.equals("name")) {
                        ct.put(key, v.asText());
                    }
                }
            }
        }
        return added(store, c);
    }

    /** Cancel stops what is not yet recorded; delete removes recordings too. */
    private static void remove(Call c, List<String> singles, List<String> periodic, boolean cancelOnly) {
        Profile p = c.profile();
        List<String> ids = new ArrayList<>(singles);
        for (String id : periodic) {
            ObjectNode parent = p.periodicPvrs.remove(id);
            if (parent == null) {
                throw new Fail(VspServer.NOT_FOUND, "no recording " + id);
            }
            parent.path("childPVRIDs").forEach(x -> ids.add(x.asText()));
        }
        for (String id : ids) {
            ObjectNode t = p.pvrs.get(id);
            if (t == null && singles.contains(id)) {
                throw new Fail(VspServer.NOT_FOUND, "no recording " + id);
            }
            if (t != null && (!cancelOnly || !"SUCCESS".equals(status(t)))) {
                p.pvrs.remove(id);
                p.bookmarks.remove("NPVR#" + id);
            }
        }
        p.touch("pvr");
    }

    private static boolean anyMatch(Store store, JsonNode t, JsonNode conditions) {
        for (JsonNode cond : conditions) {
            List<String> statuses = texts(cond, "status");
            String type = text(cond, "policyType");
            if ((statuses.isEmpty() || statuses.contains(status(t))) && (type.isEmpty() || type.equals(t.path("policyType").asText()))) {
                return true;
            }
        }
        return false;
    }

    /** A stored task as the app reads it: status and files follow the clock. */
    static ObjectNode view(Store store, ObjectNode t) {
        ObjectNode v = t.deepCopy();
        v.remove("periodic");
        String status = status(t);
        v.put("status", status);
        v.put("isOverdue", "0");
        if (t.has("periodic")) {
            return v;
        }
        v.put("canPlay", status.equals("WAIT_RECORD") ? "0" : "1");
        v.put("duration", String.valueOf(seconds(t)));
        Program p = store.programs.get(t.path("playbillID").asText());
        if (p != null) {
            v.set("playbill", store.playbill(p, null));
        }
        JsonNode ch = store.channels.get(t.path("channelID").asText());
        if (ch != null && !status.equals("WAIT_RECORD")) {
            v.putArray("files").addObject().put("fileID", t.path("ID").asText() + "-file")
                    .put("mediaID", ch.path("media").get(0).path("ID").asText()).put("storageType", "NPVR")
                    .put("status", status).put("canPlay", "1").put("duration", String.valueOf(seconds(t)))
                    .put("beginTime", t.path("startTime").asText()).put("endTime", t.path("endTime").asText());
        }
        return v;
    }

    private static ObjectNode query(Store store, Call c) {
        JsonNode cond = c.n("PVRCondition");
        List<String> policies = texts(cond, "policyType");
        JsonNode single = cond.path("singlepvrfilter");
        List<String> statuses = texts(single, "status");
        String scope = text(single, "scope");
        String periodicId = text(single, "periodicPVRID");
        String endRange = text(single, "endTime");
        boolean grouped = "1".equals(text(cond.path("layout"), "childPlanLayout"));
        List<ObjectNode> list = new ArrayList<>();
        Profile p = c.profile();
        for (ObjectNode t : p.pvrs.values()) {
            String parent = t.path("parentPlanID").asText("");
            boolean child = !parent.isEmpty();
            if ((!policies.isEmpty() && !policies.contains(t.path("policyType").asText()))
                    || (!statuses.isEmpty() && !statuses.contains(status(t)))
                    || (scope.equals("OnlyChild") && !child) || (scope.equals("NotIncludeChild") && child)
                    || (!periodicId.isEmpty() && !periodicId.equals(parent))
                    || (grouped && child) || !inRange(t.path("endTime").asLong(), endRange)) {
                continue;
            }
            list.add(view(store, t));
        }
        for (ObjectNode t : p.periodicPvrs.values()) {
            // a grouped list (childPlanLayout 1) shows each series or period as one row, its children folded in
            if ((periodicId.isEmpty() || periodicId.equals(t.path("ID").asText()))
                    && (policies.isEmpty() || policies.contains(t.path("policyType").asText()) || (grouped && !scope.equals("NotIncludeChild")))) {
                ObjectNode v = view(store, t);
                ArrayNode shown = v.putArray("childPVRIDs"); // the children in the asked states
                for (JsonNode id : t.path("childPVRIDs")) {
                    ObjectNode child = p.pvrs.get(id.asText());
                    if (child != null && (statuses.isEmpty() || statuses.contains(status(child)))) {
                        shown.add(id.asText());
                        v.set("childPVR", view(store, child));
                        v.put("startTime", child.path("startTime").asText());
                    }
                }
                list.add(v);
            }
        }
        Comparator<ObjectNode> byStart = Comparator.comparingLong(t -> t.path("startTime").asLong());
        list.sort(c.s("sortType").toUpperCase(Locale.ROOT).endsWith("DESC") ? byStart.reversed() : byStart);
        ObjectNode n = paged(ok(), "PVRList", list, c.i("offset", 0), c.i("count", 50));
        n.set("PVRTaskList", n.get("PVRList")); // QueryPVRResponse's name for the same page
        n.put("newPVRVersion", p.version("pvr"));
        n.set("PVRTaskList", n.get("PVRList"));
        n.putArray("deleteSinglePVRIDs");
        return n;
    }

    private static boolean inRange(long value, String range) {
        String[] ends = range.split("~");
        if (range.isEmpty() || ends.length != 2) {
            return true;
        }
        return value >= Long.parseLong(ends[0]) && value <= Long.parseLong(ends[1]);
    }

    /** Sizes are seconds of recording: the quota, what is recorded and what is booked. */
    private static ObjectNode space(Store store, Profile p, List<String> only) {
        long used = 0;
        long booked = 0;
        for (ObjectNode t : p.pvrs.values()) {
            if (only == null || only.contains(t.path("ID").asText())) {
                if ("WAIT_RECORD".equals(status(t))) {
                    booked += seconds(t);
                } else {
                    used += seconds(t);
                }
            }
        }
        return Store.JSON.createObjectNode().put("totalSize", store.data.path("npvrQuotaSeconds").asText("36000"))
                .put("usedSize", String.valueOf(used)).put("bookingSize", String.valueOf(booked)).put("spaceMode", "0");
    }
}
