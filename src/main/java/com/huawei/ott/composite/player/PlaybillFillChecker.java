/*
 * Reports whether a playbill is a fill programme: true for null or for an isFillProgram value of
 * "1" or "2", false otherwise.
 */
package com.huawei.ott.composite.player;

import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.sdk.log.DebugLog;

public class PlaybillFillChecker {
  private static final String TAG = "b";

  public static boolean isFillProgram(PlaybillLite playbillLite) {
    if (playbillLite == null) {
      // Null counts as fill and is logged.
      DebugLog.debug(TAG, "playbillLite is null");
      return true;
    }
    return "1".equals(playbillLite.getIsFillProgram())
        || "2".equals(playbillLite.getIsFillProgram());
  }
}
