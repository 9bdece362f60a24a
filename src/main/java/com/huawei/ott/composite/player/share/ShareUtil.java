/*
 * Sends an image file to another app through ACTION_SEND intents. The target is either a fixed
 * activity, the first installed activity whose package contains a given prefix, or whatever the
 * user picks in the system chooser. Before a direct share, queryShareTargets adds every activity
 * that accepts an image send to two parallel static lists, and the matching step reads them. If
 * nothing matches, a formatted "install first" toast is shown instead of sharing. On API 24 and
 * above the file goes out as a FileProvider content URI with a read grant, since plain file URIs
 * cannot be passed across apps there; older levels use a file URI.
 */
package com.huawei.ott.composite.player.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.toast.ToastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil {
    /**
     * Parallel lists in which index i of each describes the same activity. Entries are only ever
     * added, so a repeated query appends the same targets again; the lookups take the first match,
     * so the repeats do not change which target is chosen.
     */
    private static List<String> packageNames = new ArrayList<>();
    private static List<String> classNames = new ArrayList<>();

    private static void shareToComponent(Context mContext, String screenshotPath, ComponentName componentName) {
        queryShareTargets(mContext);
        boolean isInstalled = false;
        for (int i = 0; i < packageNames.size(); i++) {
            // An exact package match only; the requested component's class is not checked against
            // classNames.
            if (TextUtils.equals(packageNames.get(i), "com.tencent.mm")) {
                isInstalled = true;
                break;
            }
        }
        if (!isInstalled) {
            // Fills the "install first" message with the display name of the share target.
            String toastString = StringResolver.getInstance().getFormattedString(mContext.getResources(), PlayerStringResources.please_install_first, StringResolver.getInstance().getString(mContext.getResources(), PlayerStringResources.share_wechat));
            ToastManager.showToast(toastString);
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        File shareFile = new File(screenshotPath); //资源存在手机里，所以转换为file类型
        Uri uriTest;
        if (Build.VERSION.SDK_INT >= 24) {         //判断版本是否在7.0以上
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // this file, or getUriForFile throws.
            uriTest = FileProvider.getUriForFile(OTTSDK.getApplicationContext(), "com.huawei.dhott", shareFile);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uriTest = Uri.fromFile(shareFile); //针对与7.0之前的版本
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriTest);

        // Unlike the one from buildShareIntent, this intent carries no FLAG_ACTIVITY_NEW_TASK.
        Intent targetedIntent = new Intent(shareIntent);
        targetedIntent.setComponent(componentName); //这个就是要发送的包名和类名 关键
        mContext.startActivity(targetedIntent);

    }

    public static void shareToWechat(Context mContext, String screenshotPath) {
        ComponentName componentName = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI");
        shareToComponent(mContext, screenshotPath, componentName);
    }

    public static void shareToWeibo(Context mContext, String screenshotPath) {
        queryShareTargets(mContext);
        boolean isInstalled = false;
        String packName = null;
        String className = null;
        for (int i = 0; i < packageNames.size(); i++) {
            // A substring match: the first listed package that contains the prefix wins, and the
            // class name at the same index becomes the target.
            if (packageNames.get(i).contains("com.sina")) {
                isInstalled = true;
                packName = packageNames.get(i);
                className = classNames.get(i);
                break;
            }
        }
        if (!isInstalled) {
            String toastString = StringResolver.getInstance().getFormattedString(mContext.getResources(), PlayerStringResources.please_install_first, StringResolver.getInstance().getString(mContext.getResources(), PlayerStringResources.share_weibo));
            ToastManager.showToast(toastString);
            return;
        }

        if (!TextUtils.isEmpty(packName)) {
            ComponentName weiboComponentName = new ComponentName(packName, className);
            final Intent shareIntent = new Intent(buildShareIntent(screenshotPath));
            shareIntent.setComponent(weiboComponentName);
            mContext.startActivity(shareIntent);
        }
    }

    public static void shareToTimeline(Context mContext, String screenshotPath) {
        ComponentName componentName = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        shareToComponent(mContext, screenshotPath, componentName);
    }

    public static void shareWithChooser(Context mContext, String screenshotPath) {
        Intent intent = buildShareIntent(screenshotPath);
        String shareString = StringResolver.getInstance().getString(mContext.getResources(), PlayerStringResources.share);
        // Lets the user pick any app that accepts the send, titled with the localized share
        // string.
        mContext.startActivity(Intent.createChooser(intent, shareString));
    }

    private static Intent buildShareIntent(String screenshotPath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("text/*");
        shareIntent.setType("image/*");
        File shareFile = new File(screenshotPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(OTTSDK.getApplicationContext(), "com.huawei.dhott", shareFile);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(shareFile);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        return shareIntent;
    }

    private static void queryShareTargets(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Extras play no part in intent resolution, so this text does not narrow the query.
        intent.putExtra("android.intent.extra.TEXT", StringResolver.getInstance().getString(context.getResources(), PlayerStringResources.share));
        // Flags of 0 list every activity able to handle an image send, not only those in the
        // default category.
        List<ResolveInfo> shareTargets = context.getPackageManager().queryIntentActivities(intent, 0);
        for (int index = 0; index < shareTargets.size(); index++) {
            packageNames.add(shareTargets.get(index).activityInfo.packageName);
            classNames.add(shareTargets.get(index).activityInfo.name);
        }
    }
}
