package com.huawei.ott.module.vod.helper;

import android.content.Context;

import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.model.vsp.control.DownloadVODControl;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.player.callback.DownloadVODTarget;

/**
 * Opens the download of the detail's VOD: the loading dialog shows while the download right is
 * checked, and the target gets the answer (onDownloadUrlListResult or onDownloadResult).
 */
public class DownloadDialogHelper {

    public DownloadVODControl showDownloadDialog(Context context, DownloadVODTarget target, boolean isCheckLock, String orderId) {
        LoadingDialog.showLoading(context);
        return PlayHelper.getInstance().downloadVod(context, target, isCheckLock, orderId);
    }
}
