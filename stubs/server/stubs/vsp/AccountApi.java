package stubs.vsp;

import static stubs.vsp.VspServer.ok;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubs.vsp.Store.Profile;
import stubs.vsp.Store.Session;
import stubs.vsp.Store.Subscriber;
import stubs.vsp.VspServer.Call;
import stubs.vsp.VspServer.Fail;

/**
 * Part of the VSP/EDS stand-in (see VspServer): login route, login, authentication, profiles,
 * devices, passwords, privacy statements, configuration and subscriptions.
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register(VspServer server) {
        Store store = server.store;
        server.on("LoginRoute", c -> addresses(store, ok()));
        // The quality (SQM) server the app registers with after login: an address on this
        // machine (no SQM server runs here; the player-side probe only keeps it).
        server.on("Login", c -> {
            ObjectNode n = addresses(store, ok());
            n.putObject("parameters").put("SQMURL", store.base + "/sqm");
            return n;
        });
        server.on("Authenticate", c -> authenticate(server, c));
        server.on("Logout", c -> {
            store.sessions.remove(c.session.id);
            return ok();
        });
        server.on("AuthenticateSDKLicense", c -> {
            throw new VspServer.Fail(VspServer.LICENSE_REFUSED, "licence refused");
        });
        server.on("OnLineHeartbeat", c -> heartbeat(c));
        server.on("QueryCustomizeConfig", c -> customizeConfig(store));
        server.on("SwitchProfile", c -> switchProfile(store, c));
        server.on("QueryProfile", c -> queryProfile(c));
        server.on("AddProfile", c -> addProfile(store, c));
        server.on("ModifyProfile", c -> modifyProfile(c));
        server.on("DeleteProfile", c -> deleteProfile(c));
        server.on("CheckPassword", c -> {
            checkPassword(c, c.s("password"), c.s("type"));
            return ok().put("correlator", c.session.csrfToken);
        });
        server.on("ModifyPassword", c -> modifyPassword(c));
        server.on("QueryDeviceList", c -> devices(ok(), c.session.subscriber));
        server.on("ReplaceDevice", c -> replaceDevice(c));
        server.on("ModifyDeviceInfo", c -> modifyDevice(c));
        server.on("QueryPrivacyStatement", c -> privacy(store, c));
        server.on("SignPrivacyStatement", c -> signPrivacy(store, c));
        server.on("QuerySubscription", c -> querySubscription(c));
        server.on("QueryProduct", c -> queryProduct(store, c));
        server.on("SubscribeProduct", c -> subscribeProduct(c));
        server.on("CancelSubscribe", c -> cancelSubscribe(c));
        // Answered as the server does, with nothing for the app to keep.
        for (String name : new String[] {"SetGlobalFilterCond", "SetGuestCacheInfo", "RefreshDeviceToken",
                "SubmitDeviceInfo", "PushMsgByTag", "ReportQrCodeAuthenticateStatus"}) {
            server.on(name, c -> ok());
        }
        // Sign-up, SMS codes, QR codes and binding need an operator's back office: refused.
        for (String name : new String[] {"CreateSubscriber", "SendSMS", "BindProfile", "BindSubscriber",
                "QueryBindedSubscriber"}) {
            server.on(name, c -> {
                throw new Fail(VspServer.NOT_FOUND, name + " is not offered by this operator");
            });
        }
    }

    /** LoginRoute and Login both send the app on to the VSP address: this same server. */
    private static ObjectNode addresses(Store store, ObjectNode n) {
        n.put("VSPURL", store.base);
        n.put("VSPHTTPSURL", store.base);
        n.putArray("backupVSPURLs");
        n.putArray("backupVSPHttpsURLs");
        n.put("subnetID", "1");
        n.put("upgradeDomain", store.base + "/UPGRADE");
        return n;
    }

    private static ObjectNode authenticate(VspServer server, Call c) {
        Store store = server.store;
        JsonNode basic = c.n("authenticateBasic");
        JsonNode device = c.n("authenticateDevice", "device");
        String deviceId = VspServer.text(device, "physicalDeviceID");
        if (deviceId.isEmpty()) {
            deviceId = VspServer.text(device, "terminalID");
        }
        Subscriber sub;
        if ("3".equals(VspServer.text(basic, "userType"))) {
            sub = store.guest(deviceId);
        } else {
            sub = store.subscribers.get(VspServer.text(basic, "userID"));
            // Suspension whatever the password: the app's sign-in again after a session timeout sends none.
            if (sub != null && sub.suspended) {
                throw new Fail(VspServer.SUSPENDED, "the account is suspended");
            }
            if (sub == null || sub.guest || !sub.password.equals(VspServer.text(basic, "clientPasswd"))) {
                throw new Fail(VspServer.WRONG_PASSWORD, "user name or password is wrong");
            }
        }
        ObjectNode known = null;
        for (ObjectNode d : sub.devices.values()) {
            if (d.path("physicalDeviceID").asText().equals(deviceId)) {
                known = d;
            }
        }
        Profile profile = null;
        for (Profile p : sub.profiles.values()) {
            if ("1".equals(p.node.path("isDefaultProfile").asText()) || sub.profiles.size() == 1) {
                profile = p;
            }
        }
        Session session = server.newSession(sub, profile == null ? sub.profiles.values().iterator().next() : profile, deviceId);
        c.opened = session;
        ObjectNode n = ok();
        if (known == null && sub.devices.size() >= sub.maxDevices) {
            session.pendingDeviceReplace = true;
            n.with("result").put("retCode", VspServer.DEVICE_LIMIT).put("retMsg", "too many devices");
            n.put("subscriberID", sub.id);
            return devices(n, sub);
        }
        if (known == null) {
            known = Store.JSON.createObjectNode();
            known.put("ID", store.newId("device"));
            known.put("physicalDeviceID", deviceId);
            known.put("name", VspServer.text(device, "deviceModel"));
            known.put("deviceModel", VspServer.text(device, "deviceModel"));
            known.put("deviceType", "0");
            known.put("terminalVendor", VspServer.text(device, "terminalVendor"));
            known.put("status", "1");
            sub.devices.put(known.path("ID").asText(), known);
        }
        known.put("onlineState", "1");
        session.deviceId = known.path("ID").asText();
        if (sub.defaultPassword) {
            n.with("result").put("retCode", VspServer.DEFAULT_PASSWORD).put("retMsg", "change the default password");
        }
        n.put("subscriberID", sub.id);
        n.put("deviceID", known.path("ID").asText());
        n.put("deviceName", known.path("name").asText());
        n.put("channelNamespace", Store.NAMESPACE);
        n.put("CSRFToken", session.csrfToken);
        session.userToken = UUID.randomUUID().toString();
        n.put("userToken", session.userToken);
        n.put("profileID", profile == null ? "" : profile.id());
        n.put("profileSn", profile == null ? "" : profile.id());
        n.put("loginOccasion", "0");
        n.put("isFirstLogin", known.path("logins").asInt() == 0 ? "1" : "0");
        known.put("logins", known.path("logins").asInt() + 1);
        n.put("needSignPrivacyStatement", needsSigning(store, sub) ? "1" : "0");
        n.put("hasCollectUserPreference", "0");
        n.put("subnetID", "1");
        n.putArray("edsHTTPURLList").add(server.edsUrl());
        n.putArray("EDSHTTPSURLList").add(server.edsUrl());
        n.set("profileList", profiles(sub));
        return n;
    }

    private static boolean needsSigning(Store store, Subscriber sub) {
        if (sub.guest) {
            return false;
        }
        for (JsonNode p : store.data.path("privacyStatements")) {
            if (!sub.signedPrivacy.containsKey(p.path("privacyId").asText())) {
                return true;
            }
        }
        return false;
    }

    /** The versions tell the app's caches (sdk/access/cache) which lists to fetch again. */
    private static ObjectNode heartbeat(Call c) {
        ObjectNode n = ok().put("nextCallInterval", "900");
        Profile p = c.profile();
        ObjectNode v = n.putObject("personalDataVersions");
        v.put("channel", "1|" + p.version("channel"));
        v.put("profile", p.version("profile"));
        v.put("favorite", p.version("favorite"));
        v.put("lock", p.version("lock"));
        v.put("pvrVersion", p.version("pvr"));
        v.put("reminder", p.version("reminder"));
        n.put("userFilter", p.version("channel"));
        return n;
    }

    /**
     * Terminal configuration (type "0") from the data file, each value a one-item list, and the
     * server configuration (type "2") with the push (XMPP) server's host, port and domain and the
     * rules a subscriber's new password keeps.
     */
    private static ObjectNode customizeConfig(Store store) {
        ObjectNode n = ok();
        ObjectNode cfg = n.putArray("configurationList").addObject().put("configType", "0");
        ArrayNode fields = cfg.putArray("extensionFieldList");
        for (Iterator<Map.Entry<String, JsonNode>> it = store.data.path("configuration").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            fields.addObject().put("key", e.getKey()).putArray("values")
                    .add(e.getValue().asText().replace("{base}", store.base));
        }
        ObjectNode server = n.withArray("configurationList").addObject().put("configType", "2");
        server.setAll((ObjectNode) store.data.path("pushServer"));
        server.setAll((ObjectNode) store.data.path("passwordRules"));
        ArrayNode ratings = n.putArray("ratingSystemList").addObject().put("systemName", "default").putArray("ratings");
        store.ratings.values().forEach(r -> ratings.add(store.rating(r.path("ID").asText())));
        ArrayNode languages = n.putArray("languageList");
        languages.addObject().put("ID", "1").put("name", "en");
        languages.addObject().put("ID", "2").put("name", "nl");
        n.put("currencyRate", "100");
        return n;
    }

    static ArrayNode profiles(Subscriber sub) {
        ArrayNode a = Store.JSON.createArrayNode();
        for (Profile p : sub.profiles.values()) {
            ObjectNode copy = p.node.deepCopy();
            copy.remove("password");
            a.add(copy);
        }
        return a;
    }

    private static Profile profile(Call c, String id) {
        Profile p = c.session.subscriber.profiles.get(id);
        if (p == null) {
            throw new Fail(VspServer.NOT_FOUND, "no profile " + id);
        }
        return p;
    }

    private static ObjectNode switchProfile(Store store, Call c) {
        Profile p = profile(c, c.s("profileID"));
        // The administrator enters a sub-profile without its password.
        boolean fromAdmin = "0".equals(c.profile().node.path("profileType").asText())
                && !"0".equals(p.node.path("profileType").asText());
        if (!fromAdmin && !p.password().isEmpty() && !p.password().equals(c.s("password"))) {
            throw new Fail(VspServer.WRONG_PASSWORD, "Failed to switch the profile: wrong password");
        }
        c.session.profile = p;
        // The heartbeat reports the new profile's version, which tells the app to read it.
        p.touch("profile");
        if ("1".equals(c.s("asDefaultProfile"))) {
            c.session.subscriber.profiles.values().forEach(o -> o.node.put("isDefaultProfile", "0"));
            p.node.put("isDefaultProfile", "1");
        }
        ObjectNode n = ok();
        n.put("profileID", p.id());
        n.put("profileSn", p.id());
        n.put("CSRFToken", c.session.csrfToken);
        n.put("isFirstLogin", "0");
        n.put("hasCollectUserPreference", "0");
        n.put("needSignPrivacyStatement", needsSigning(store, c.session.subscriber) ? "1" : "0");
        n.set("profileList", profiles(c.session.subscriber));
        return n;
    }

    private static ObjectNode queryProfile(Call c) {
        List<JsonNode> list = new ArrayList<>();
        // Type "0": the current profile only, with its password when asked (ProfileCache).
        boolean current = "0".equals(c.s("type"));
        for (Profile p : c.session.subscriber.profiles.values()) {
            if (!current || p == c.profile()) {
                ObjectNode copy = p.node.deepCopy();
                if (!"1".equals(c.s("isReturnPassword"))) {
                    copy.remove("password");
                }
                copy.put("profileVersion", p.version("profile"));
                list.add(copy);
            }
        }
        ObjectNode n = VspServer.paged(ok(), "profiles", list, c.i("offset", 0), c.i("count", 50));
        // ProfileCache reads the list as profiles, QueryProfileResponse as profileList.
        return n.set("profileList", n.get("profiles"));
    }

    private static ObjectNode addProfile(Store store, Call c) {
        if (!"0".equals(c.profile().node.path("profileType").asText())) {
            throw new Fail(VspServer.NOT_FOUND, "only the administrator adds profiles");
        }
        ObjectNode node = merge(Store.JSON.createObjectNode(), c.raw("profile"));
        node.remove("ID");
        node.put("profileType", "1");
        node.put("isDefaultProfile", "0");
        Profile p = store.addProfile(c.session.subscriber, node);
        c.profile().touch("profile");
        return ok().put("profileID", p.id());
    }

    private static ObjectNode modifyProfile(Call c) {
        JsonNode raw = c.raw("profile");
        String id = VspServer.text(c.n("profile"), "ID");
        Profile p = profile(c, id.isEmpty() ? c.profile().id() : id);
        ObjectNode update = merge(Store.JSON.createObjectNode(), raw);
        update.remove("ID");
        update.remove("profileType");
        update.remove("password");
        merge(p.node, update);
        p.touch("profile");
        return ok();
    }

    private static ObjectNode deleteProfile(Call c) {
        Subscriber sub = c.session.subscriber;
        for (String id : c.list("profileIDs", "profileIDList")) {
            Profile p = profile(c, id);
            if ("0".equals(p.node.path("profileType").asText()) || p == c.profile()) {
                throw new Fail(VspServer.NOT_FOUND, "the administrator and the current profile stay");
            }
            sub.profiles.remove(id);
        }
        c.profile().touch("profile");
        return ok();
    }

    /** Type "0" checks the profile's own password, other types the administrator's. */
    static void checkPassword(Call c, String password, String type) {
        Profile p = c.profile();
        if (!"0".equals(type)) {
            for (Profile o : c.session.subscriber.profiles.values()) {
                if ("0".equals(o.node.path("profileType").asText())) {
                    p = o;
                }
            }
        }
        if (!p.password().equals(password)) {
            throw new Fail(VspServer.WRONG_PASSWORD, "wrong password");
        }
    }

    /** Type "2" is the subscriber's login password, the others a profile's. */
    private static ObjectNode modifyPassword(Call c) {
        String old = c.s("oldPwd");
        String fresh = c.s("newPwd");
        if (!fresh.equals(c.s("confirmPwd"))) {
            throw new Fail(VspServer.WRONG_PASSWORD, "the new passwords differ");
        }
        if ("2".equals(c.s("type"))) {
            if (!c.session.subscriber.password.equals(old)) {
                throw new Fail(VspServer.WRONG_PASSWORD, "wrong password");
            }
            c.session.subscriber.password = fresh;
            c.session.subscriber.defaultPassword = false;
            return ok();
        }
        if (!c.profile().password().equals(old)) {
            throw new Fail(VspServer.WRONG_PASSWORD, "wrong password");
        }
        String target = c.s("subProfileID");
        profile(c, target.isEmpty() ? c.profile().id() : target).node.put("password", fresh);
        return ok();
    }

    private static ObjectNode devices(ObjectNode n, Subscriber sub) {
        ArrayNode a = n.putArray("deviceList");
        sub.devices.values().forEach(d -> a.add(d.deepCopy()));
        return n;
    }

    private static ObjectNode replaceDevice(Call c) {
        Subscriber sub = c.session.subscriber;
        if (sub.devices.remove(c.s("orgDeviceID")) == null) {
            throw new Fail(VspServer.NOT_FOUND, "no device " + c.s("orgDeviceID"));
        }
        return devices(ok(), sub);
    }

    private static ObjectNode modifyDevice(Call c) {
        ObjectNode d = c.session.subscriber.devices.get(c.session.deviceId);
        String name = VspServer.text(c.n("device"), "name");
        if (d != null && !name.isEmpty()) {
            d.put("name", name);
        }
        return ok();
    }

    private static ObjectNode privacy(Store store, Call c) {
        ObjectNode n = ok();
        ArrayNode latest = n.putArray("latestPrivacyStatements");
        ArrayNode signed = n.putArray("signedPrivacyStatements");
        for (JsonNode p : store.data.path("privacyStatements")) {
            ObjectNode copy = ((ObjectNode) p).deepCopy();
            copy.put("fileUrl", p.path("fileUrl").asText().replace("{base}", store.base));
            latest.add(copy);
            String action = c.session == null ? null : c.session.subscriber.signedPrivacy.get(p.path("privacyId").asText());
            if (action != null) {
                signed.add(copy.deepCopy().put("privacyAction", action).put("actionTime", String.valueOf(System.currentTimeMillis())));
            }
        }
        return n;
    }

    private static ObjectNode signPrivacy(Store store, Call c) {
        for (JsonNode a : c.n("actions")) {
            c.session.subscriber.signedPrivacy.put(VspServer.text(a, "privacyId"), VspServer.text(a, "privacyAction"));
        }
        return privacy(store, c);
    }

    private static ObjectNode querySubscription(Call c) {
        List<JsonNode> list = new ArrayList<>();
        String type = c.s("productType");
        for (ObjectNode s : c.session.subscriber.subscriptions) {
            if (type.isEmpty() || type.equals("-1") || type.equals(s.path("productType").asText())) {
                list.add(s);
            }
        }
        return VspServer.paged(ok(), "subscriptionList", list, c.i("offset", 0), c.i("count", 50));
    }

    private static ObjectNode queryProduct(Store store, Call c) {
        List<String> ids = c.list("productIDs");
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode p : store.products.values()) {
            if (ids.isEmpty() || ids.contains(p.path("ID").asText())) {
                ObjectNode copy = ((ObjectNode) p).deepCopy();
                copy.put("isSubscribed", c.session.subscriber.products.contains(p.path("ID").asText()) ? "1" : "0");
                copy.put("isOnlinePurchase", "1");
                list.add(copy);
            }
        }
        // A count of -1 asks for all of them.
        int count = c.i("count", 50);
        return VspServer.paged(ok(), "products", list, c.i("offset", 0), count < 0 ? list.size() : count);
    }

    /** Billing answers unpaid: the password is checked, then the payment is refused. */
    private static ObjectNode subscribeProduct(Call c) {
        String password = c.s("correlator");
        if (!password.isEmpty()) {
            checkPassword(c, password, "3");
        }
        throw new Fail(VspServer.UNPAID, "payment refused: billing is not available");
    }

    private static ObjectNode cancelSubscribe(Call c) {
        List<String> ids = c.list("productIDs");
        for (JsonNode cs : c.n("cancelSubscribes", "cancelSubscribe")) {
            ids.add(VspServer.text(cs, "productID"));
        }
        Subscriber sub = c.session.subscriber;
        for (String id : ids) {
            if (!sub.products.remove(id)) {
                throw new Fail(VspServer.NOT_FOUND, "not subscribed to " + id);
            }
            sub.subscriptions.removeIf(s -> s.path("productID").asText().equals(id));
        }
        c.profile().touch("channel");
        return ok();
    }

    /** Copies the fields of an app-written node, keeping the app's own names. */
    static ObjectNode merge(ObjectNode into, JsonNode from) {
        if (from != null && from.isObject()) {
            from.fields().forEachRemaining(e -> {
                if (!e.getValue().isNull()) {
                    into.set(e.getKey(), e.getValue().deepCopy());
                }
            });
        }
        return into;
    }
}
