/*
 * Static helpers for the settings screens that read and update the current session: the display
 * name of the language, the device name, the active profile and its language. A factory also maps
 * a settings tab id to a new fragment. Profile changes are made on the session's profile and then
 * persisted by committing the session.
 */
package com.huawei.ott.module.setting.constant;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ISOCode;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.module.mytv.profile.ProfileBaseFragment;
import com.huawei.ott.module.setting.activity.AboutSettingFragment;
import com.huawei.ott.module.setting.activity.PrivacyListFragment;
import com.huawei.ott.module.setting.activity.DeviceNameFragment;
import com.huawei.ott.module.setting.activity.LanguageSettingFragment;
import com.huawei.ott.module.setting.activity.PlayDownloadFragment;
import com.huawei.ott.module.setting.activity.PrivacySettingFragment;
import com.huawei.ott.module.setting.activity.PrivacySettingsFragment;
import com.huawei.ott.module.setting.activity.FeedbackFragment;
import com.huawei.ott.module.setting.activity.DownloadLocationFragment;
import com.huawei.ott.module.setting.activity.SoftwareNoticeFragment;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.service.iso.ISOCodeParse;

import java.util.ArrayList;

public class SettingUtils {

    private static final String TAG = "b";

    /**
     * Nothing in this class assigns this, so setting page 5 always builds
     * PrivacyListFragment.
     */
    private static boolean useAlternateLayout = true;

    /**
     * Passes the same language code as both the lookup key and the fallback. If the ISO list has
     * no entry for the current code, the code itself is returned rather than null.
     */
    public static String getCurrentLanguage() {
        String fullName = findLanguageFullName(ResourceUtils.getLanguage(), ResourceUtils.getLanguage());
        DebugLog.info(TAG, "local Lang:" + fullName);
        return fullName;
    }

    /**
     * Prefers the session's name and falls back to Build.MODEL when it is empty. The result is cut
     * to its first 64 characters, so a 70-character name keeps characters 0 through 63.
     */
    public static String getDeviceName() {
        String deviceName = SessionService.getInstance().getSession().getDeviceName();
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = Build.MODEL;
        }
        if (!TextUtils.isEmpty(deviceName) && deviceName.length() > 64) {
            deviceName = deviceName.substring(0, 64);
        }
        return deviceName;
    }

    /**
     * A guest session has no profile of its own, so the first entry of its profile list stands in.
     * An empty list, or a non-guest session without a profile, gives null.
     */
    public static Profile getCurrentProfile() {
        SessionService sessionService = SessionService.getInstance();
        Session session = sessionService.getSession();
        Profile profile = null;
        if (session.isGuest()) {
            if (!CollectionUtil.isEmpty(session.getProfileList())) {
                profile = session.getProfileList().get(0);
            }
        } else {
            profile = session.getProfile();
        }
        return profile;
    }

    /**
     * The new language is set only when a profile is found, but the session is committed in either
     * case.
     */
    public static void setProfileLanguage(String language) {
        SessionService sessionService = SessionService.getInstance();
        sessionService.getSession();
        Profile currentProfile = getCurrentProfile();
        if (currentProfile != null) {
            currentProfile.setLang(language);
        }
        sessionService.commitSession();
    }

    /**
     * Scans the list in order, and the first entry whose short name equals the key wins. A null or
     * empty list, or no match, returns the fallback.
     */
    public static String findLanguageFullName(String shortName, String fallback) {
        ArrayList<ISOCode> isoCodeList = ISOCodeParse.getInstance().getISOCodeList();
        if (!CollectionUtil.isEmpty(isoCodeList)) {
            for (ISOCode ISOCode : isoCodeList) {
                if (ISOCode.getShortName().equals(shortName)) {
                    return ISOCode.getFullName();
                }
            }
        }
        return fallback;
    }

    /**
     * Tab ids 0 to 2 and 4 to 13 each build a new fragment, with 9 through 13 all sharing
     * PrivacySettingsFragment. Id 3 and any other value return null.
     */
    public static ProfileBaseFragment createSettingPage(int tagId) {
        ProfileBaseFragment fragment = null;
        switch (tagId) {
            case 0:
                fragment = new DeviceNameFragment();
                break;
            case 1:
                fragment = new LanguageSettingFragment();
                break;
            case 2:
                fragment = new AboutSettingFragment();
                break;
            case 4:
                fragment = new FeedbackFragment();
                break;
            case 5:
                if (useAlternateLayout) {
                    fragment = new PrivacyListFragment();
                } else {
                    fragment = new PrivacySettingFragment();
                }
                break;
            case 6:
                fragment = new PlayDownloadFragment();
                break;
            case 7:
                fragment = new DownloadLocationFragment();
                break;
            case 8:
                fragment = new SoftwareNoticeFragment();
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                fragment = new PrivacySettingsFragment();
                break;
            default:
                break;
        }
        return fragment;
    }
}
