/*
 * Singleton that builds a QueryPVRRequest from PlayHelper's PVR condition, sorted "STARTTIME:ASC",
 * with "15" on pads or "20" otherwise, and startIndex as a string. It sends the request through a
 * new QueryPVRControl. Each call gets its own PvrQueryCallback bound to playViewIndex, so results
 * reach the player that asked for them.
 */
package com.huawei.ott.pvr;

import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.model.gw.control.QueryPVRControl;
import com.huawei.ott.model.gw.request.QueryPVRRequest;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public final class PvrQueryLauncher {
    private static final String TAG = "b";

    private static PvrQueryLauncher instance = new PvrQueryLauncher();

    private PvrQueryLauncher() {
    }

    public static PvrQueryLauncher getInstance() {
        return instance;
    }

    /**
     * 查询PVR
     * 
     * @param startIndex 起始位置
     * @param playViewIndex 播放器索引
     */
    public void queryPvr(int startIndex, int playViewIndex) {
        DebugLog.debug(TAG, "offset=" + startIndex, "playerIndex=" + playViewIndex);

        QueryPVRRequest request = new QueryPVRRequest(PlayHelper.getInstance().buildPvrCondition(),
                "STARTTIME:ASC", DeviceInfo.isPad() ? "15"
                        : "20", String.valueOf(startIndex));

        QueryPVRControl control = new QueryPVRControl(new PvrQueryCallback(playViewIndex));

        control.queryPVR(request);
    }
}
