package com.huawei.ott.module.dlna.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.huawei.ott.module.base.main.BaseMainActivity;
import com.huawei.ott.module.dlna.voice.VoiceRemoterActivity;

import java.util.List;

/**
 * Utility for ClickAction
 */
public class ActivityUtils {
    
    /**
     * Shared by every caller, so a click anywhere affects the next check anywhere.
     */
    private static long lastClickTime;
    
    private static long clickIntervalMs = 500;
    
    /**
     * is in fast click.
     * 
     * @return if is fast return true
     */
    public static boolean isRapidClick() {
        long current = System.currentTimeMillis();
        // A click less than 500 ms after the last accepted click is rapid and does not move
        // lastClickTime forward. A zero or negative gap, such as the clock moving back, counts as
        // not rapid. The first call is never rapid.
        if (0 < (current - lastClickTime) && (current - lastClickTime) < clickIntervalMs) {
            return true;
        }
        lastClickTime = current;
        return false;
    }
    
    
    public static void refreshMainPage() {
        // Does nothing when no DLNA service is set.
        if (BaseMainActivity.getDlnaService() != null) {
            BaseMainActivity.getDlnaService().refresh();
        }
    }

    /**
     * Check if current screen is Voice Remoter.
     * @param context The current screen
     * @return If current screen is Voice Remoter, return true.
     */
    public static boolean isVoiceRemoterOnTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is examined. On newer Android versions the platform limits this list
        // to the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
        if (tasksInfo != null && tasksInfo.size() > 0) {
            // the top activity from current task.
            ComponentName topActivity = tasksInfo.get(0).topActivity;
            String voiceRemoterName = VoiceRemoterActivity.class.getName();
            // Only the class name is compared; the package of the component is not checked.
            if (voiceRemoterName.equals(topActivity.getClassName())) {
                return true;
            }

        }
        return false;
    }

}
