package com.huawei.ott.player.callback;

/**
 * play state callback
 * <p>a play request context that ignores replay and multiple channel unlock requests unless the
 * implementer handles them.</p>
 */
public interface PlayStateCallback extends PlayRequestContext
{
    @Override
    default void onReplay(boolean isToNextPlayable)
    {
    }

    @Override
    default void onUnlockMultipleChannel(String channelId, String from, String item)
    {
    }
}
