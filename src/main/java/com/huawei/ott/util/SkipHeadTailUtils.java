/*
 * Stores a per-profile skip-head-and-tail switch in MsaSecurityStorage under the profile ID
 * followed by "skipHeadTail", as "1" or "0". Reading defaults to true whenever no session, no
 * profile ID or no stored value is found.
 */
package com.huawei.ott.util;

import android.text.TextUtils;

import com.huawei.ott.composite.player.bean.PlayerParameter;
import com.huawei.ott.model.session.SessionAuthenticate;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.encrypt.MsaSecurityStorage;
import com.huawei.ott.sdk.log.DebugLog;

public class SkipHeadTailUtils {
    private static  String logTag = "b";

    public static boolean isSkipHeadAndTail(){
        SessionAuthenticate session = SessionService.getInstance().getSession();
        if (session == null) {
            DebugLog.info(logTag, "session is null");
            return true;
        }
        String profileID = session.getProfileId();
        if (TextUtils.isEmpty(profileID)) {
            DebugLog.info(logTag, "profile ID is null");
            return true;
        }
        String result = MsaSecurityStorage.read(profileID + "skipHeadTail");
        // Any stored value other than "1", such as "0", turns the feature off.
        if(TextUtils.isEmpty(result) || "1".equals(result)){
            return true;
        } else {
            return false;
        }
    }
    public static void setSkipHeadAndTail(boolean enable){
        String condition = enable?"1":"0";
        SessionAuthenticate session = SessionService.getInstance().getSession();
        if (session == null) {
            DebugLog.info(logTag, "session is null");
            return;
        }
        String profileID = session.getProfileId();
        if (TextUtils.isEmpty(profileID)) {
            DebugLog.info(logTag, "profile ID is null");
            return;
        }
        // The stored value is written before the player parameter is updated; with no session or
        // profile ID, neither step happens.
        MsaSecurityStorage.write(profileID + "skipHeadTail",condition);
        PlayerParameter.setParam(PlayerParameter.Name.skipHeadAndTail, enable);
    }
}
