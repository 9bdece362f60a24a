/*
 * Keeps one loading spinner for the whole process and counts how many callers want it. Each show
 * call raises requestCount under lock and opens a new dialog unless one is already showing for
 * that same context; each release lowers it. dismissIfIdle drops current once the count is zero or
 * below, closing the dialog when its Activity is still active. A dialog opens only for an Activity
 * that is not finishing, and the back key releases one request and closes the dialog. Positive
 * iconResId and messageResId change the spinner icon and text in onCreate.
 */
package com.huawei.ott.gadget.dialog;

import nl.tmobiletv.vinson.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.dimen4.Dimen;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public final class LoadingDialog extends ProgressDialog {
    private static String TAG = LoadingDialog.class.getSimpleName();
    private static int iconResId;
    /**
     * The one dialog shared by all callers; read and replaced under lock, except in
     * isLoadingShowing.
     */
    private static LoadingDialog current = null;
    private static int messageResId;
    private static Object lock = new Object();
    /**
     * Outstanding show requests; it can fall below zero when releases outnumber shows, and
     * dismissIfIdle then sets it back to 0.
     */
    private static AtomicInteger requestCount = new AtomicInteger(0);
    private RelativeLayout container;
    private WeakReference<Context> contextRef;

    private LoadingDialog(Context context) {
        this(context, R.style.progress_windmill);
        contextRef = new WeakReference<Context>(context);
    }

    public static void showLoadingWithStyle(Context context,  boolean isSearchStyle) {
        synchronized (lock) {
            // The count rises even when the call returns early or no dialog opens, so every call
            // needs a matching release. Example: two calls from one Activity give a count of 2 and
            // one dialog; the first release leaves 1 with the dialog up, the second reaches 0 and
            // closes it.
            DebugLog.info(TAG, "current counter=" + requestCount.incrementAndGet());
            if (current != null && current.isShowing() && current.getActivityContext() == context) {
                return;
            }
            // After the increment this acts only if the count was below zero before, e.g. -1
            // becomes 0 and the old dialog is dropped before a new one is made.
            dismissIfIdle();
            if (isContextActive(context)) {
                DebugLog.info(TAG, "LoadingIndicator ,showProgress()");
                // A dialog still showing for a different active Activity is closed before current
                // is replaced; the count carries over.
                if (current != null && isContextActive(current.getActivityContext()) && current.isShowing()) {
                    current.dismiss();
                }
                if (isSearchStyle){
                    current = new LoadingDialog(context, R.style.progress_search);
                }else{
                    current = new LoadingDialog(context);
                }
                current.show();
            }

        }
    }

    public static void showLoading(Context context) {
        showLoadingWithStyle(context, false);
    }

    /**
     * The same as showLoading: one more request on the shared dialog.
     */
    public static void show(Context context) {
        showLoading(context);
    }

    /**
     * The same as releaseLoading: one request fewer; the last one closes the dialog.
     */
    public static void dismissLoading() {
        releaseLoading();
    }

    /**
     * Callers already hold lock, and Java monitors are reentrant, so the nested synchronized does
     * not block. current is set to null even when the dialog was not dismissed because its
     * Activity was gone or it was not showing.
     */
    private static void dismissIfIdle() {
        synchronized (lock) {
            if (current != null && requestCount.get() <= 0) {
                requestCount.set(0);
                DebugLog.info(TAG, "dismissProgress(): " + isContextActive(current.getActivityContext()));
                if (isContextActive(current.getActivityContext()) && current.isShowing()) {
                    DebugLog.info(TAG, "dismissProgress()");
                    current.clearContext();
                    current.dismiss();
                }
                current = null;
            }
        }
    }

    private Context getActivityContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    /**
     * Reads current without taking lock.
     */
    public static boolean isLoadingShowing() {
        return current != null && current.isShowing();
    }

    private void clearContext() {
        contextRef.clear();
    }

    private void setDimBackground() {
        DebugLog.info(TAG,"setScreenBrightness()");
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // dimAmount runs from 0 to 1; 0.1 leaves the screen behind only lightly dimmed.
        layoutParams.dimAmount = 0.1f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onBackPressed() {
        // With setCancelable(false) from onCreate, super.onBackPressed does not cancel, so the
        // release and dismiss below close the dialog. Only one request is released, so with other
        // holders the count stays above zero after the dialog is gone.
        super.onBackPressed();
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(new Intent("com.huawei.ott.login.cancel_all.task"));
        releaseLoading();
        dismiss();
    }

    private LoadingDialog(Context context, int theme) {
        super(context, theme);
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "LoadingIndicator onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_wait);
        container = (RelativeLayout) findViewById(R.id.layout_progress_dialog);
        container.setBackgroundDrawable(ViewBackgrounds.getInstance().getRoundedDrawable(getContext().getResources(), Dimen.progress_dialog_radius, R.color.C14));
        ProgressBar pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        pbLoading.setIndeterminateDrawable(ViewBackgrounds.getInstance().getDrawable(getContext().getResources(), R.drawable.loading_full));
        // Custom attribute
        if (iconResId > 0) {
            Drawable icon = ViewBackgrounds.getInstance().getDrawable(getContext().getResources(),iconResId);
            pbLoading.setProgressDrawable(icon);
            pbLoading.setIndeterminateDrawable(icon);
            pbLoading.setMinimumHeight((int) getContext().getResources().getDimension(Dimen.loading_icon_width));
        }
        if (messageResId > 0) {
            String loadingMsg = StringResolver.getInstance().getString(
                    getContext().getResources(), messageResId);
            TextView tvLoading = (TextView) findViewById(R.id.textview_loading);
            tvLoading.setText(loadingMsg);

        }

        setDimBackground();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        pbLoading.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.load_anim));
        DebugLog.info(TAG, "LoadingIndicator onCreate end");
    }

    /**
     * Drops every outstanding request so the dialog closes however many shows were pending.
     */
    public static void resetAndDismiss() {
        synchronized (lock) {
            requestCount.set(0);
            DebugLog.info(TAG, "current counter=" + requestCount.get());
            dismissIfIdle();
        }
    }

    public static void showLoadingWithMargin(Context context, int leftMargin) {
        synchronized (lock) {
            DebugLog.info(TAG, "current counter=" + requestCount.incrementAndGet());
            if (current != null && current.isShowing() && current.getActivityContext() == context) {
                return;
            }
            dismissIfIdle();
            if (isContextActive(context)) {
                DebugLog.info(TAG, "LoadingIndicator ,showProgress(),marginBotton: " + leftMargin);
                // show() runs onCreate, which assigns container, so the margin can only be set
                // after it.
                current = new LoadingDialog(context);
                current.show();
                // The container becomes a square of progress_dialog_bg_size on each side, shifted
                // right by leftMargin pixels.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(Dimen.progress_dialog_bg_size), context.getResources().getDimensionPixelSize(Dimen.progress_dialog_bg_size));
                layoutParams.leftMargin = leftMargin;
                current.container.setLayoutParams(layoutParams);
            }

        }
    }

    /**
     * Only an Activity that is not finishing counts; a null or application context gets no dialog,
     * though its show call still raised the count.
     */
    private static boolean isContextActive(Context context) {
        DebugLog.info(TAG, "inActive()");
        if (context == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        final Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return false;
        }
        return true;
    }

    public static void releaseLoading() {
        synchronized (lock) {
            // Repeated releases can push the count below zero; dismissIfIdle then resets it to 0
            // and closes the dialog.
            DebugLog.info(TAG, "current counter=" + requestCount.decrementAndGet());
            dismissIfIdle();
        }
    }

}
