package com.huawei.ott.module.base.main;

import android.content.ServiceConnection;

/**
 * Common type for the service connections, so all of them can be
 * managed together
 */
public interface AppServiceConnection extends ServiceConnection {

}
