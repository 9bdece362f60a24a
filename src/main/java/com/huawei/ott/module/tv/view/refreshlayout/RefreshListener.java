/*
 * Single callback that RefreshPostProgramLayout invokes once its check finds the current time past
 * the stored end time.
 */
package com.huawei.ott.module.tv.view.refreshlayout;

public interface RefreshListener {

    void onRefresh();
}
