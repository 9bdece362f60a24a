/*
 * Holds one process-wide, mutable mode string, starting as "1", that any code can read or
 * reassign.
 */
package com.huawei.ott.module.vod.config;

public class VodConfig {
    public static String mode = "1";
}
