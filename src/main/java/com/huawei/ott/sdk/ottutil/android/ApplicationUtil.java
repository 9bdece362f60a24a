/*
 * Queries the Android activity manager and package manager about the app that OTTSDK's application
 * context belongs to. Each method fetches its system service afresh, so no state is kept between
 * calls. The foreground checks compare the package names of running processes or tasks with the
 * app's own package. The service and activity checks compare class names. The version lookups go
 * through getCurrentAppPackageInfo and fall back to defaults when it fails.
 */
package com.huawei.ott.sdk.ottutil.android;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用相关工具类
 *
 */
public class ApplicationUtil {
    private static final String TAG = ApplicationUtil.class.getSimpleName();

    /**
     * 判断应用是否处在后台
     *
     * @return 判断结果
     */
    @SuppressWarnings("deprecation")
    public static boolean applicationIsBackground() {
        ActivityManager am = (ActivityManager) OTTSDK.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Starts as background and only turns false on a match, so an empty or missing process
        // list reports background.
        boolean isBackground = true;
        // From API 21 on, the process list with importance levels is used; earlier versions read
        // the package of the top activity in the most recent task.
        if (Build.VERSION.SDK_INT > 20) {
            List<RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            if (!CollectionUtil.isEmpty(pids)) {
                for (RunningAppProcessInfo info : pids) {
                    if (info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        // A foreground process can host several packages, so every package in it
                        // is compared with the app's own name.
                        for (String pkg : info.pkgList) {
                            if (pkg.equals(OTTSDK.getApplicationContext().getPackageName()))
                                isBackground = false;
                        }
                    }
                }
            }
        } else {
            // Asking for one task returns the most recent one, whose top activity is the one on
            // screen.
            List<RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
            if (taskInfoList != null) {
                if (taskInfoList.get(0).topActivity.getPackageName()
                        .equals(OTTSDK.getApplicationContext().getPackageName())) {
                    isBackground = false;
                }
            }
        }
        return isBackground;
    }

    /**
     * 将应用程序切到前台
     */
    public static void bring2Front() {
        ActivityManager am = (ActivityManager) OTTSDK.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the tasks in order and moves the first one whose top activity belongs to this app;
        // when none matches, nothing happens.
        List<RunningTaskInfo> taskInfoList = am.getRunningTasks(Integer.MAX_VALUE);
        for (RunningTaskInfo taskInfo : taskInfoList) {
            if (OTTSDK.getApplicationContext().getPackageName().equals(taskInfo.topActivity.getPackageName())) {
                am.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                return;
            }
        }
    }

    /**
     * 获取当前app的包信息类
     *
     * @throws PackageManager.NameNotFoundException
     */
    public static PackageInfo getCurrentAppPackageInfo() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = OTTSDK.getApplicationContext().getPackageManager();
        // A missing package manager is turned into NameNotFoundException, so callers handle both
        // failures in one catch.
        if (null == packageManager) {
            DebugLog.error(TAG, "null == packageManager");
            throw new PackageManager.NameNotFoundException();
        }
        return packageManager
                .getPackageInfo(OTTSDK.getApplicationContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
    }

    /**
     * 获取当前正在运行APP的versionCode
     */
    public static int getCurrentAppVersionCode() {
        // Falls back to 1 when the package info cannot be read.
        int versionCode = 1;
        try {
            versionCode = getCurrentAppPackageInfo().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.error(TAG, e);
        }
        return versionCode;
    }

    /**
     * 获取当前正在运行APP的versionName
     */
    public static String getCurrentAppVersionName() {
        // Falls back to an empty string when the package info cannot be read.
        String versionName = "";
        try {
            versionName = getCurrentAppPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.error(TAG, e);
        }
        return versionName;
    }

    /**
     * 检查指定的Service是否正在运行
     *
     * @param className Service名称
     * @return Service是否正在运行
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(String className) {
        // Null or empty names return false without querying the system.
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager myManager = (ActivityManager) OTTSDK.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<RunningServiceInfo> runningService = (ArrayList<RunningServiceInfo>) myManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            // Matches the fully qualified class name exactly, so a simple class name never
            // matches.
            if (runningService.get(i).service.getClassName().toString().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查指定的Activity是否位于栈顶(这接口调用需要GET_TASKS权限)
     *
     * @param activityName Activity名称
     * @return Activiety是否位于栈顶
     */
    public static boolean isTopActivity(String activityName) {
        ActivityManager am = (ActivityManager) OTTSDK.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String topClassName = null;
        List<RunningTaskInfo> taskList = am.getRunningTasks(Integer.MAX_VALUE);// 要小心权限问题

        if (taskList != null && taskList.size() > 0) {
            // The first entry is the most recently active task, so its top activity is the one on
            // screen.
            RunningTaskInfo task = taskList.get(0);
            topClassName = task.topActivity.getClassName();
            DebugLog.debug(TAG, "Top Activity name is : " + topClassName);
        }

        //数据检查
        if (topClassName == null) {
            // Without task information the activity cannot be confirmed as the top one.
            return false;
        }

        //判断传入的ComponentName与当前运行的ComponentName是否一样
        return topClassName.equals(activityName);
    }
}
