/*
 * Checks whether the device has the Google Play Store and shows a matching dialog to an activity.
 * showCheckFailedDialog stores a weak reference to the activity and creates a UIHandler. It then
 * runs GooglePlayStoreRunnable on a background thread, which scans the installed packages and
 * posts the result back to that handler. The handler shows either the Google Play Services error
 * dialog for errorCode or a dialog asking the user to install the Play Store. Call setErrorCode
 * before the check, because errorCode is only read when the message arrives. removeActivity drops
 * the activity so that a late message shows nothing.
 */
package com.huawei.ott.service.gcm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.tmobiletv.vinson.R;

/**
 *该类用于判断手机中是否安装谷歌网络服务
 */
public class GcmService {
    private static final String TAG = GcmService.class.getSimpleName();
    /**
     * Created eagerly, so every caller shares the same guard flag, error code and activity
     * reference.
     */
    private static GcmService instance = new GcmService();
    private WeakReference<Activity> activityWeakReference;
    /**
     * Set on the first check and never cleared here, so only the first call to
     * showCheckFailedDialog starts a check.
     */
    private boolean showError = false;
    private int errorCode;
    private static final String PACKAGE_NAME_GOOGLE_PLAY_STORE = "com.android.vending";
    private static final int MSG_WHAT = 5;
    private static final String MSG_FLAG = "isHasGooglePlayStore";
    private UIHandler mUIHandler;

    private GcmService() {
    }

    public static GcmService getInstance() {
        return instance;
    }

    /**
     * @see android.os.Handler
     * @see com.huawei.ott.gadget.dialog.CustomDialog
     */
    private static class UIHandler extends Handler {
        private WeakReference<GcmService> gcmServiceWeakReference;

        UIHandler(GcmService gcmService) {
            gcmServiceWeakReference = new WeakReference<GcmService>(gcmService);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DebugLog.info(TAG, "what: " + msg.what);
            if (null != gcmServiceWeakReference) {
                GcmService gcmService = gcmServiceWeakReference.get();
                // Returns with no dialog if the activity was removed or garbage collected while
                // the scan was running.
                if (null == gcmService || null == gcmService.activityWeakReference
                        || null == gcmService.activityWeakReference.get()) {
                    return;
                }
                if (MSG_WHAT == msg.what) {
                    // A missing bundle or flag counts as false, so it falls through to the install
                    // prompt.
                    if (null != msg.getData()
                            && msg.getData().getBoolean(MSG_FLAG, false)) {
                        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                                gcmService.errorCode,
                                gcmService.activityWeakReference.get(), 0);
                        // The null check keeps a code that has no matching error dialog from
                        // causing a crash.
                        if (null != dialog) {
                            dialog.show();
                        }
                    } else {
                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                gcmService.activityWeakReference.get());
                        builder.setMessage(R.string.message_install_google_play);
                        builder.setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });

                        builder.create().show();
                    }
                }
            }
        }
    }

    /**
     * 用于移除当前activity。
     */
    public void removeActivity() {
        // Clearing and then nulling makes the handler's activity check fail for any message still
        // in flight.
        if (null != activityWeakReference) {
            activityWeakReference.clear();
        }
        activityWeakReference = null;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private boolean isHasGooglePlayStore(Context context) {
        boolean hasGooglePlayStore = false;
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = context.getPackageManager();
        // Walks the full installed-application list, comparing exact package names and stopping at
        // the first match.
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if (PACKAGE_NAME_GOOGLE_PLAY_STORE.equals(packageInfo.packageName)) {
                hasGooglePlayStore = true;
                break;
            }
        }
        DebugLog.debug(TAG, "isHasGooglePlayStore=" + hasGooglePlayStore);
        return hasGooglePlayStore;
    }

    class GooglePlayStoreRunnable implements Runnable {
        @Override
        public void run() {
            DebugLog.debug(TAG, "Thread name " + Thread.currentThread().getName());
            boolean isHasGooglePlayStore = isHasGooglePlayStore(OTTSDK.getApplicationContext());
            Message msg = new Message();
            msg.what = MSG_WHAT;
            Bundle bundle = new Bundle();
            bundle.putBoolean(MSG_FLAG, isHasGooglePlayStore);
            msg.setData(bundle);
            // Sends the result to the handler, so the dialog is built on the handler's looper
            // thread and not on this worker thread.
            mUIHandler.sendMessage(msg);
        }
    }

    public void showCheckFailedDialog(final Activity activity) {
        if (showError) {
            DebugLog.info(TAG, "showCheckFailedDialog>>>>showError=true");
            return;
        }
        // The flag is set before the work starts, so a repeat call returns early even while the
        // first scan is still running.
        showError = true;
        activityWeakReference = new WeakReference<Activity>(activity);
        // The handler must exist before the runnable is submitted, because run() dereferences
        // mUIHandler. It binds to the caller's looper, so this method must be called on a thread
        // that has one, such as the main thread.
        mUIHandler = new UIHandler(this);
        ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
        singleExecutor.submit(new GooglePlayStoreRunnable());
        // shutdown still lets the submitted task finish, and then the per-call executor thread
        // ends.
        singleExecutor.shutdown();
    }
}
