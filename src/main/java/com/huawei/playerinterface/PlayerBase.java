/*
 * Base class for players: it keeps one listener of each kind and offers public notify methods that
 * pass a player event to the matching listener, doing nothing when that listener is unset. Each
 * instance takes an ID from a static counter shared by all players, and a second static counter
 * goes up in the constructor and down in release, so it tracks how many players are alive.
 * notifyError also stores the error code so subclasses can read it back later. The OnInfoListener
 * gets plain info events and also the HTTP, segment and bandwidth-switch monitor events.
 */
package com.huawei.playerinterface;

import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HAGetParam;

/**
 * PlayerBase implements DmpPlayer and provides the common listener handling.
 */

public abstract class PlayerBase implements DmpPlayer {
    private static final String TAG = "HAPlayer_PlayerBase";
    /**
     * Protected, like the completion listener, so subclasses can read it directly instead of only
     * through notifyPrepared.
     */
    protected DmpPlayer.OnPreparedListener mOnPreparedListener;
    private DmpPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    protected DmpPlayer.OnCompletionListener mOnCompletionListener;
    private DmpPlayer.OnSeekListener mOnSeekListener;
    private DmpPlayer.OnErrorListener mOnErrorListener;
    private DmpPlayer.OnInfoListener mOnInfoListener;
    private DmpPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    protected onPreparingListener preparingListener;
    /**
     * Next ID to give out, shared by all players and never reset; the first player gets 1000 and
     * the next gets 1001.
     */
    private static long globalInstance = 1000;
    /**
     * Number of players constructed minus release calls; each release call takes one off, so the
     * count is only right if release runs once per player.
     */
    private static int playerRef = 0;
    protected long instanceID = 0;
    /**
     * Holds the what code from the most recent notifyError and stays 0 until the first error; it
     * is never cleared.
     */
    protected int lastError = 0;

    /**
     * Returns only the what code from the last error; extra and obj are not kept.
     */
    protected int getLastRecordError() {
        return lastError;
    }


    public PlayerBase() {
        // The ID is taken before the count goes up, so the log line below already counts this
        // player.
        instanceID = getInstanceId();
        increaseRef();
        PlayerLog.i(TAG, "InstanceId:" + instanceID + " PlayerBase create playerRef:" + playerRef);
    }

    private static long getInstanceId() {
        // Post-increment hands out the current value and then moves the counter on.
        return globalInstance++;
    }

    /**
     * Public and static, so it changes the shared count without touching any instance.
     */
    public static void increaseRef() {
        playerRef++;
    }

    public static void decreaseRef() {
        playerRef--;
    }
    @Override
    public Object getProperties(HAGetParam item) {
        // Every listed case breaks, and so does the default, so any item ends in the log and the
        // null return below.
        switch (item) {
            case MEDIA_BITRATES:
            case BUFFER_LENTH:
            case PLAY_BITRATE:
            case AUDIO_TRACK_INFO:
            case SUBTITLES_TRACK_INFO:
            case VIDOE_FPS:
            case PLAYER_VERSION:
            case I_FRAME_NUM:
            case DOWNLOADED_SIZE:
            case VIDEO_DROPPED_FRAMES:
            case VIDEO_INFO_FPS:
            case CC_SUBTITLE_DATA:
            case CC_PRESENT_CCID:
            case PRESENT_SUBTITLE:
            case PRESENT_AUDIO:
            case PLAYING_ABSOLUTE_TIME:
            case PRESENT_STATE:
            case BITRATE_NUMBER:
            case ORIGINAL_URL:
            case FINAL_URL:
            case PLAY_TYPE:
            case BITRATE_IDENTIFIER:
            case PLAYER_CHUNCK_SOURCE_IP:
            case CC_SWITCH:
            case MEDIA_CODEC_TYPE:
            case DOLBY_DAA_END_POINT:
            case DOLBY_DAA_DAP_ONOFF:
            case DOLBY_DAA_DIALOG_ENHANCEMENT:
            case PLAYER_RECEIVED_BYTE_NUMBER:
            case REAL_TIME_BITRATE:
            case IS_PLAYING:
            case CURRENT_POSITION:
            case MEDIA_DURATION:
            case MEDIA_WIDTH:
            case MEDIA_HEIGHT:
            case MEDIA_PLAYING_STATUS:
            case ONE_KEY_DATA:
            case PLAYER_CHUNCK_SOURCE_HOST:
            case SMPTE_SUBTITLE_DATA:
            case SMPTE_PRESENT_ID:
            case SMPTE_SWITCH_STATUS:
            case LAST_ERROR:
            case PLAYER_CHUNCK_SOURCE_PORT:
            case GET_QP_FOR_UVMOS:
            case GET_VIDEO_FRAM:
            case FIRST_PACKAGE_TIME:
            case GET_CURRENT_DECODETYPE:
            case GET_PLAYING_TIME:
            case GET_PLAY_SESSIONID:
            case GET_GROUNDID_LIST:
                break;

            default:
                break;
        }

        // The base class serves no property itself; subclasses handle the supported ones.
        PlayerLog.e(TAG, "InstanceId:" + instanceID + " getProperties fail no item:" + item);
        return null;
    }

    /**
     * Uses the same info listener as notifyInfo, but drops its return value and writes no log.
     */
    public void notifyBWSwitchMonitor(DmpPlayer player, int what, int extra, PEBWSwitchInfo obj) {
        if(mOnInfoListener != null)
            mOnInfoListener.onInfo(player, what, extra, obj);
    }

    public void notifyBufferingUpdate(DmpPlayer player, int percent) {
        if (mOnBufferingUpdateListener != null)
            mOnBufferingUpdateListener.onBufferingUpdate(player, percent);
    }

    public void notifyCompletion(DmpPlayer player) {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(player);
        }
    }

    public boolean notifyError(DmpPlayer player, int what, int extra, Object obj) {
        // The code is stored before the null check, so it is kept even when no error listener is
        // set.
        lastError = what;
        if (mOnErrorListener != null)
            return mOnErrorListener.onError(player, what, extra, obj);
        return false;
    }

    public void notifyHttpMonitor(DmpPlayer player, int what, int extra, PEHttpDownInfo obj) {
        if(mOnInfoListener != null)
            mOnInfoListener.onInfo(player, what, extra, obj);
    }

    public boolean notifyInfo(DmpPlayer player, int what, int extra, Object obj) {
        if (mOnInfoListener != null) {
            // Logs only when a listener exists, so info events with no listener leave no trace.
            PlayerLog.i(TAG, "InstanceId:" + instanceID + " notifyInfo  what:" + what + " extra:" + extra);
            return mOnInfoListener.onInfo(player, what, extra, obj);
        }
        return false;
    }

    public void notifyPrepared(DmpPlayer player) {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(player);
        }
    }

    public void notifyPreparing(DmpPlayer player) {
        // Uses the preparing listener, which is separate from the prepared listener.
        if (preparingListener != null) {
            preparingListener.onPreparing(player);
        }
    }

    public void notifySeekComplete(DmpPlayer player) {
        // A single OnSeekListener gets both seek start and seek complete.
        if (mOnSeekListener != null)
            mOnSeekListener.onSeekComplete(player);
    }

    public void notifySeekStart(DmpPlayer player) {
        if (mOnSeekListener != null)
            mOnSeekListener.onSeekStart(player);
    }

    public void notifySegMonitor(DmpPlayer player, int what, int extra, PESegDownInfo obj) {
        if(mOnInfoListener != null)
            mOnInfoListener.onInfo(player, what, extra, obj);
    }

    public void notifyStartPlaying(DmpPlayer player) {
        // The start-playing event goes through the buffering listener, so it is lost if that
        // listener is unset.
        if (mOnBufferingUpdateListener != null)
            mOnBufferingUpdateListener.onStartPlaying(player);
    }

    public void notifyVideoSizeChanged(DmpPlayer player, int width, int height) {
        if (mOnVideoSizeChangedListener != null)
            mOnVideoSizeChangedListener.onVideoSizeChanged(player, width, height);
    }

    @Override
    public void release() {
        // Only the shared count changes here and listeners stay set; a subclass that overrides
        // release must call this to keep the count right.
        decreaseRef();
        PlayerLog.i(TAG, "InstanceId:" + instanceID + " PlayerBase release playerRef:" + playerRef);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceID + " setOnBufferingUpdateListener()");
        // Replaces any earlier listener; passing null clears it, and notifyBufferingUpdate then
        // does nothing.
        this.mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceID + " setOnCompletionListener()");
        this.mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceID + " setOnErrorListener() :" + listener);
        // Unlike the other setters, the log line includes the listener object.
        this.mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceID + " setOnInfoListener()");
        this.mOnInfoListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceID + " setOnPreparedListener()");
        this.mOnPreparedListener = listener;
    }

    @Override
    public void setOnPreparingListener(onPreparingListener listener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceID + " setOnPreparingListener()");
        // Stored in the protected field so subclasses can use it directly.
        this.preparingListener = listener;
    }

    @Override
    public void setOnSeekListener(OnSeekListener listener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceID + " setOnSeekCompleteListener()");
        // This one listener gets both notifySeekStart and notifySeekComplete.
        this.mOnSeekListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceID + " setOnVideoSizeChangedListener()");
        this.mOnVideoSizeChangedListener = listener;
    }
}
