package com.huawei.ott.module.mytv.recording;

/**
 * interface of response to conflict dialog cancel event.
 *
 */
public interface ConflictCancelListener {
    /**
     * Called when the user declines the conflict dialog instead of resolving the conflicts.
     */
    void onCancel();
}
