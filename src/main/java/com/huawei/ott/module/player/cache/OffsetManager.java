package com.huawei.ott.module.player.cache;

import android.util.SparseIntArray;

/**
 * Keeps the time-shift offset that each player slot reported last, keyed by player index.
 */
public final class OffsetManager
{
    private static final OffsetManager INSTANCE = new OffsetManager();

    private final SparseIntArray offsets = new SparseIntArray();

    private OffsetManager()
    {
    }

    public static OffsetManager getInstance()
    {
        return INSTANCE;
    }

    public synchronized void setOffset(int offset, int playerIndex)
    {
        offsets.put(playerIndex, offset);
    }
}
