package com.huawei.ott.model.session;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.encrypt.MsaSecurityStorage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.JsonParse;

/**
 * Holds the one Session of the app. The session is read back from the app's private storage on
 * first use (so a restart keeps the login, the profile and the settings) and written there by
 * commitSession, through the encrypted store, since it holds passwords and session ids.
 */
public final class SessionService {
    private static final String TAG = SessionService.class.getSimpleName();

    private static final String KEY = "SESSION";

    private static final SessionService INSTANCE = new SessionService();

    private Session session;

    private SessionService() {
    }

    public static SessionService getInstance() {
        return INSTANCE;
    }

    /**
     * @return the session: the stored one on first call, or a new one when none is stored
     */
    public synchronized Session getSession() {
        if (session == null) {
            session = load();
        }
        return session;
    }

    /**
     * Writes the session, as it is now, to storage.
     */
    public synchronized void commitSession() {
        if (session == null || !openStorage()) {
            return;
        }
        MsaSecurityStorage.write(KEY, JsonParse.toJsonString(session));
    }

    private Session load() {
        if (openStorage()) {
            String stored = MsaSecurityStorage.read(KEY);
            if (!TextUtils.isEmpty(stored)) {
                Session restored = JsonParse.toObject(Session.class, stored);
                if (restored != null) {
                    return restored;
                }
                DebugLog.error(TAG, "stored session unreadable, starting a new one");
            }
        }
        return new Session();
    }

    /**
     * Without an application context (before OTTSDK.init) the session lives in memory only.
     */
    private static boolean openStorage() {
        Context context = OTTSDK.getApplicationContext();
        return context != null && MsaSecurityStorage.init(context);
    }
}
