package com.huawei.dmpbase;

/**
 * A plain monitor object that player code synchronizes on.
 */
public class DmpLock {
}
