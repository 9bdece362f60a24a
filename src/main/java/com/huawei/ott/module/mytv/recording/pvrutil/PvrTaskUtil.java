/*
 * Helpers for recording tasks: reading the terminal's pvr_mode setting from the current session,
 * turning a task's weekday list into display text, and a map lookup that falls back to zero.
 * PvrUiUtil extends this class, so its callers get these helpers as well.
 */
package com.huawei.ott.module.mytv.recording.pvrutil;

import android.text.TextUtils;

import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.SynchysisPVRTaskMining;

import java.util.HashMap;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class PvrTaskUtil {
    /**
     * Returns "" rather than null when there is no session or the setting is empty or missing, so
     * callers can compare the result without a null check.
     */
    public static String getPvrMode() {
        Session session = SessionService.getInstance().getSession();
        String pvr_mode = "";
        if (null != session) {
            pvr_mode = SessionService.getInstance().getSession().getTerminalConfigurationValue("pvr_mode");
        }
        if (!TextUtils.isEmpty(pvr_mode)) {
            return pvr_mode;
        } else {
            return "";
        }
    }

    /**
     * 返回时间周期的描述字段
     */
    public static String getRecordDaysText(PVRTask pvrTask) {
        StringBuilder days = new StringBuilder();
        List<String> dayList = SynchysisPVRTaskMining.getDays(pvrTask);
        // Seven entries means every day, so one localized label is shown instead of seven names.
        if (dayList.size() == 7) {
            days.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.all_date));
        } else {
            days.setLength(0);
            days.delete(0, days.length());
            int size = dayList.size();
            for (int i = 0; i < size; i++) {
                // Each day value is shifted up by one before it is named, and 8 wraps to 1. For
                // example, "6" becomes 7 and "7" becomes 1. A space follows every name, so the
                // text ends with a space.
                int day = OTTFormat.convertInt(dayList.get(i)) + 1;
                if (day == 8) {
                    day = 1;
                }
                days.append(RecordingTimeUtils.getWeekdayName(day));
                days.append(" ");
            }
        }
        return days.toString();
    }

    public static long getLongOrZero(HashMap<String, Long> map, String key) {
        // An empty key or a key absent from the map gives 0.
        return !TextUtils.isEmpty(key) && map.containsKey(key) ? map.get(key) : 0l;
    }
}
