package com.huawei.clientplayer;

import com.huawei.playerinterface.DmpPlayer;

/**
 * One listener for every player event, as handed to a player when it is created. getDmpPlayer
 * names the player the events are reported for.
 */
public interface DmpListener extends DmpPlayer.OnPreparedListener, DmpPlayer.onPreparingListener,
        DmpPlayer.OnBufferingUpdateListener, DmpPlayer.OnCompletionListener, DmpPlayer.OnErrorListener,
        DmpPlayer.OnInfoListener, DmpPlayer.OnSeekListener, DmpPlayer.OnVideoSizeChangedListener {
    DmpPlayer getDmpPlayer();
}
