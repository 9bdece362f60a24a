/*
 * Holds the player's listeners in one place and hands them out, several of them under more than
 * one getter name. activeListener is shared state: setMainListener and setPlaybackListener each
 * overwrite it, so it points at whichever of the two was set last. Unset listeners come back as
 * null, and no setter checks its argument.
 */
package com.huawei.ott.composite.player.callback;

public class PlayerListeners
{
    protected VideoListener videoListener;
    
    protected PlaybackCallback playbackListener;
    
    protected PlayerControl mainListener;
    
    /**
     * The getPlayerListener, getPlayListener and getStatusListener aliases below all return this
     * field.
     */
    protected PlayerCallback activeListener;
    
    protected SessionListener sessionListener;
    
    protected StatisticsListener statisticsListener;
    
    /**
     * Also makes the main listener active, replacing a playback listener set earlier.
     */
    public void setMainListener(PlayerControl mainListener)
    {
        this.mainListener = mainListener;
        this.activeListener = mainListener;
    }
    
    public PlayerControl getMainListener()
    {
        return mainListener;
    }
    
    public PlayerCallback getActiveListener()
    {
        return activeListener;
    }
    
    public PlaybackCallback getPlaybackListener()
    {
        return playbackListener;
    }
    
    public VideoListener getVideoListener()
    {
        return videoListener;
    }
    
    public SessionListener getSessionListener()
    {
        return sessionListener;
    }
    
    public StatisticsListener getStatisticsListener()
    {
        return statisticsListener;
    }
    
    public void setStatisticsListener(StatisticsListener statisticsListener)
    {
        this.statisticsListener = statisticsListener;
    }
    
    public void setSessionListener(SessionListener sessionListener)
    {
        this.sessionListener = sessionListener;
    }
    
    /**
     * Also makes the playback callback active; as a PlaybackCallback extends PlayerCallback, it
     * takes the main listener's place there.
     */
    public void setPlaybackListener(PlaybackCallback playbackListener)
    {
        this.playbackListener = playbackListener;
        this.activeListener = playbackListener;
    }
    
    public void setVideoListener(VideoListener videoListener)
    {
        this.videoListener = videoListener;
    }

    /** The callers' names for the listeners above: the active, main, playback and video ones. */
    public PlayerCallback getPlayerListener()
    {
        return activeListener;
    }
    
    public PlayerCallback getPlayListener()
    {
        return activeListener;
    }
    
    public PlayerCallback getStatusListener()
    {
        return activeListener;
    }
    
    public PlayerControl getChannelListener()
    {
        return mainListener;
    }
    
    public PlayerControl getPvrListener()
    {
        return mainListener;
    }
    
    public PlaybackCallback getPlaybackCallback()
    {
        return playbackListener;
    }
    
    public PlaybackCallback getVodListener()
    {
        return playbackListener;
    }
    
    public PlaybackCallback getSwitchListener()
    {
        return playbackListener;
    }
    
    /**
     * Returns the statistics listener, and getShareInfo returns the session listener, beyond the
     * four kinds named above.
     */
    public StatisticsListener getDownloadListener()
    {
        return statisticsListener;
    }
    
    public VideoListener getSqmListener()
    {
        return videoListener;
    }
    
    public SessionListener getShareInfo()
    {
        return sessionListener;
    }
}
