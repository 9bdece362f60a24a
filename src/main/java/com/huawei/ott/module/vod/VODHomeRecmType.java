/*
 * Enum with three fixed constants, compared by identity or ordinal like any Java enum.
 */
package com.huawei.ott.module.vod;

public enum VODHomeRecmType
{
    RECOMMENED_FOR_YOU,
    MOST_WATCHED,
    LATEST
}
