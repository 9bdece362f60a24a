/*
 * Turns raw orientation degrees from the sensor listener into a requested screen orientation on
 * the held Activity. A reading within 10 degrees of 0, 90, 180 or 270 picks that orientation.
 * Readings outside those bands change nothing, so the screen keeps its last state between them.
 * Tablets are never switched to reverse landscape and phones never to reverse portrait.
 */
package com.huawei.ott.composite.player.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public class OrientationDetector extends OrientationEventListener {

    Activity activity;

    public OrientationDetector(Activity context) {
        super(context);
        activity = context;
    }

    @Override
    public void onOrientationChanged(int rotation) {
        DebugLog.info("MyOrientationDetector ", "onOrientationChanged:" + rotation);
        if (rotation == ORIENTATION_UNKNOWN)
            return;
        //the rotation degree that needs to be switched to
        int tempRotationDegree;
        // The bounds are exclusive: 95 maps to 90 while 100 returns with no change, and 355 and 5
        // both map to 0.
        if ((rotation > 350) || (rotation < 10)) {
            tempRotationDegree = 0;
        } else if ((rotation > 80) && (rotation < 100))
            tempRotationDegree = 90;
        else if ((rotation > 170) && (rotation < 190))
            tempRotationDegree = 180;
        else if ((rotation > 260) && (rotation < 280))
            tempRotationDegree = 270;
        else
            return;
        // For example, a reading of 85 gives 90, which a tablet ignores and a phone turns into
        // reverse landscape.
        if ((tempRotationDegree == 90) && DeviceInfo.isPad()) {
            // If it is a tablet, don't allow reverse landscape screen
        } else if ((tempRotationDegree == 180) && !DeviceInfo.isPad()) {
            // If it is a mobile phone, don't allow inverted screen
        } else {
            if (tempRotationDegree == 0) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (tempRotationDegree == 90) {
                // A 90-degree reading requests reverse landscape and a 270-degree reading requests
                // normal landscape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (tempRotationDegree == 180) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (tempRotationDegree == 270) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }
}
