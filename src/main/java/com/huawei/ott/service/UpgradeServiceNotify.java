/*
 * Shows the APK download as a status-bar notification and starts package installation once the
 * download ends. The download call reports progress through onProgress, which converts it into a
 * percentage for notifyDownloadProgress; that method picks a failure, completion or progress
 * notification from the number it gets. Every notification uses one id and one builder, so each
 * call replaces the previous one, and installApk cancels it before launching the installer. On
 * Android O and later the builder and the channel share the class's simple name as channel id.
 */
package com.huawei.ott.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttp;

import java.io.File;

import nl.tmobiletv.vinson.R;

public class UpgradeServiceNotify implements MsaHttp.ProcessListener {

    private static final String TAG = UpgradeServiceNotify.class.getSimpleName();

    /**
     * Single id shared by every notification this class posts.
     */
    private static final int NOTIFY_ID = 19780210;

    private Context context;

    private Notification.Builder notifyBuilder;

    private NotificationManager updateNotificationManager;

    /**
     * File in the app's files directory that is deleted when the completion notification is shown.
     */
    private static final String FILENAME = "config.json";

    /**
     * Posts a 0% notification right away, so creating an instance is itself visible to the user.
     */
    public UpgradeServiceNotify(Context context) {
        this.context = context;
        this.updateNotificationManager = (NotificationManager)this.context.getSystemService("notification");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.notifyBuilder = new Notification.Builder(context, TAG);
        } else {
            this.notifyBuilder = new Notification.Builder(context);
        }

        notifyDownloadProgress(0, null);
    }

    /**
     * Needed on O and later, where a notification on an unregistered channel is not shown; called
     * before each notify.
     */
    private void setNotificationChannel(NotificationManager notificationManager) {
        DebugLog.info(TAG, "setNotificationChannel");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * On Android N and later the APK is shared through a FileProvider content URI, with read
     * permission granted to the installer, because plain file URIs may not be passed to other apps
     * there; older versions use the file URI directly.
     */
    public void installApk(String apkFilePath) {
        updateNotificationManager.cancel(NOTIFY_ID);

        Intent installApkIntent = new Intent();
        String action = Intent.ACTION_VIEW;
        installApkIntent.setAction(action);
        installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        File apkFile = new File(apkFilePath);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.huawei.dhott", apkFile);
            installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }

        installApkIntent.setDataAndType(uri, "application/vnd.android.package-archive");

        context.startActivity(installApkIntent);

        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, action);
    }

    /**
     * Negative values show the failure text, and values above 100 show the success text with
     * sound. Values from 0 to 100 show a determinate bar: 42 shows "42%" with the bar at 42 of
     * 100, and exactly 100 stays in this progress branch.
     */
    public void notifyDownloadProgress(int progressNum, String apkFilePath) {
        final int DOWNLOAD_COMPLETE = 100;

        setNotificationChannel(this.updateNotificationManager);

        Notification notification;
        if (progressNum < 0) {
            Intent exceptionIntent = new Intent(context, UpgradeServiceNotify.class);
            PendingIntent pendingIntent = PendingIntent
                .getService(context, 0, exceptionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notification = notifyBuilder.setSmallIcon(nl.tmobiletv.vinson.R.drawable.ic_launcher).setContentTitle(
                StringResolver.getInstance().getString(context.getResources(), R.string.app_name))
                .setContentText(StringResolver.getInstance().getString(context.getResources(),
                    nl.tmobiletv.vinson.R.string.upgrade_download_fail))
                .setProgress(0, 0, false).setContentIntent(pendingIntent).build();
        } else if (DOWNLOAD_COMPLETE < progressNum) {

            // Completion also removes config.json from the files directory; a failed delete is
            // only logged.
            boolean deleteConfigFileResult = new File(context.getFilesDir() + File.separator + FILENAME).delete();
            if (!deleteConfigFileResult) {
                DebugLog.error(TAG, "delete " + FILENAME + " failed.");
            }

            Uri uri = Uri.fromFile(new File(apkFilePath));
            Intent completeIntent = new Intent(context, UpgradeServiceNotify.class);
            completeIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, completeIntent, PendingIntent.FLAG_IMMUTABLE);

            notification = notifyBuilder.setSmallIcon(nl.tmobiletv.vinson.R.drawable.ic_launcher).setContentTitle(
                StringResolver.getInstance().getString(context.getResources(), R.string.app_name))
                .setContentText(StringResolver.getInstance().getString(context.getResources(),
                    nl.tmobiletv.vinson.R.string.upgrade_download_succeed))
                .setProgress(0, 0, false).setDefaults(Notification.DEFAULT_SOUND).setContentIntent(pendingIntent)
                .build();

        } else {
            Intent updatingIntent = new Intent(context, UpgradeServiceNotify.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, updatingIntent, PendingIntent.FLAG_IMMUTABLE);

            notification = notifyBuilder.setSmallIcon(nl.tmobiletv.vinson.R.drawable.ic_launcher).setContentTitle(
                StringResolver.getInstance().getString(context.getResources(), R.string.app_name))
                .setContentText(progressNum + "%")
                .setProgress(100, progressNum, false).setContentIntent(pendingIntent).build();

        }
        this.updateNotificationManager.notify(NOTIFY_ID, notification);
    }

    @Override
    public void onProgress(String URL, double totalSize, double downloadedSize) {
        // Scales downloaded bytes to a whole percentage, truncating: 512 of 2048 gives 25, and
        // 2047 of 2048 gives 99.
        int percent = (int)((downloadedSize * 100.0D) / totalSize);
        DebugLog.debug(TAG, "totalSize=" + totalSize, "downloadedSize=" + downloadedSize, "percent=" + percent);
        // Passes an empty path, which only the completion branch would read.
        notifyDownloadProgress(percent, "");
    }

}
