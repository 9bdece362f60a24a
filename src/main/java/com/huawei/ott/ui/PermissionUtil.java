/*
 * Wraps runtime permission checks for an Activity. A granted permission is reported through
 * PermissionCallback; otherwise the system is asked to prompt the user. It can also open the app's
 * system settings page. initNotificationPermissions must run before requestPendingPermissions,
 * which otherwise returns at once because the list is null or empty. Prompt results arrive in the
 * Activity's own callbacks, not here.
 */
package com.huawei.ott.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 权限申请工具
 * <p/>
 * Utility class for permissions
 */
public class PermissionUtil {
    /**
     * Log tag passed to every DebugLog call in this class.
     */
    private static final String TAG = "c";

    /**
     * Permissions still to request; requestPendingPermissions removes granted ones in place, so
     * the list shrinks across calls until initNotificationPermissions rebuilds it.
     */
    private static List<String> pendingPermissions;

    public static void initNotificationPermissions() {
        // Replaces any earlier list with a new one holding only POST_NOTIFICATIONS.
        pendingPermissions = new ArrayList<>();
        pendingPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * 跳转到系统权限请求界面
     */
    public static void openAppSettings(final Activity activity) {
        DebugLog.debug(TAG, "requestDetailsSettings()" + activity.getPackageName());
        final Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Request code 6, also used by requestPendingPermissions, lets the Activity recognise the
        // return from the settings screen in onActivityResult.
        activity.startActivityForResult(settingsIntent, 6);
    }

    /**
     * 请求之前未请求的全部PendingPermission
     * Request all pending permission at one time.
     */
    public static void requestPendingPermissions(final Activity activity, final PermissionCallback callback){
        if (CollectionUtil.isEmpty(pendingPermissions)) {
            return;
        }
        // Below API 23 nothing happens and callback is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Iterator<String> iterator = pendingPermissions.iterator();
            while (iterator.hasNext()) {
                if (ContextCompat.checkSelfPermission(activity, iterator.next())
                        == PackageManager.PERMISSION_GRANTED) {
                    // Removing through the iterator drops granted entries during the loop without
                    // a ConcurrentModificationException.
                    iterator.remove();
                }
            }
            if (CollectionUtil.isEmpty(pendingPermissions)) {
                DebugLog.debug(TAG, "permissionList is null");
                // Every pending permission was already granted, so the no-argument callback fires
                // at once and no prompt appears.
                callback.onPermissionGranted();
            } else {
                DebugLog.debug(TAG, "requestPermissions.");
                // All remaining permissions are requested in one system prompt.
                ActivityCompat.requestPermissions(activity,
                        pendingPermissions.toArray(new String[pendingPermissions.size()]), 6);
            }
        }
    }

    /**
     * 检查权限是否获得(如果当前不能申请则进行申请)
     *
     * @param activity Activity
     * @param permission 要检查的权限
     */
    public static void requestPermission(final Activity activity, final String permission,
                                         final PermissionUtil.PermissionCallback callback, final int requestCode) {
        DebugLog.debug(TAG, "requestPermission:" + permission);
        // Unlike requestPendingPermissions this has no API-level check and uses the caller's
        // requestCode.
        final int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            DebugLog.debug(TAG, "requestPermissions.");
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        } else {
            DebugLog.debug(TAG, "onPermissionGranted.");
            // The one-argument callback receives the permission name, so one callback can tell
            // single checks apart.
            callback.onPermissionGranted(permission);
        }
    }

    /**
     * 是否需要提示用户须开启权限
     *
     * @param activity Activity
     * @return always false
     */
    public static boolean isRationaleNeeded(final Activity activity)
    {
        return false;
    }

    /**
     * 权限检查前对是否需要权限申请的预先判断
     *
     * @param activity Activity
     * @return always true
     */
    public static boolean isRequestAllowed(final Activity activity)
    {
        return true;
    }

    /**
     * The no-argument method serves the batch request, the one-argument method a single permission
     * check.
     */
    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionGranted(final String permission);
    }
}
