/*
 * The contract every player returned by DmpFactory.createInner meets; PowerPlayer is the
 * implementation created there. It covers lifecycle calls, data source and display setup, position
 * and size queries, and typed property access through HAGetParam and HASetParam. Events come back
 * through the nested listener interfaces, each of which receives the player that raised it.
 */
package com.huawei.playerinterface;

import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;

public interface DmpPlayer {
    /*************************** Interface (Method) ***************************/
    
    public void setOnPreparingListener(onPreparingListener listener); 
    
    /**
     * No return value, so readiness is reported through OnPreparedListener, and
     * onPreparingListener marks the start.
     */
    public void prepare();

    public void start();

    public void pause();

    public void suspend();

    public void resume(int mode);

    public void stop();

    public void setDataSource(String url);

    public int setMultiMediaDataSource(String url);

    public void setSurfaceSize(Surface surface, Rect rect);

    public void setDisplay(SurfaceView holder);

    public void setTextureView(TextureView holder, Surface surface);

    public void release();

    /**
     * Takes a position in milliseconds plus a second posNumber argument, with seek progress
     * reported through OnSeekListener.
     */
    public void seekTo(int millisecond, int posNumber);

    public boolean isPlaying();

    public int getDuration();

    public int getCurrentPosition();

    public int getVideoWidth();

    public int getVideoHeight();

    public int getVideoWidthByBitrate(int bitrate);

    public int getVideoHeightByBitrate(int bitrate);

    public void setOnInfoListener(DmpPlayer.OnInfoListener listener);

    public void setOnErrorListener(DmpPlayer.OnErrorListener listener);

    public void setOnCompletionListener(OnCompletionListener listener);

    public void setOnPreparedListener(OnPreparedListener listener);

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    public void setOnSeekListener(OnSeekListener listener);

    /**
     * Values go in and out as Object, so callers must cast to the type that goes with each
     * parameter.
     */
    public Object getProperties(HAGetParam param);

    public int setProperties(HASetParam param, Object value);

    public long getLastError();

    /*************************** Listener ***************************/

    public interface OnCompletionListener {

        public void onCompletion(DmpPlayer mp);
    }

    public interface OnPreparedListener {
        public void onPrepared(DmpPlayer mp);
    }
    
    /**
     * Set through setOnPreparingListener and separate from OnPreparedListener, so registering one
     * does not register the other.
     */
    public interface onPreparingListener {
        public void onPreparing(DmpPlayer mp);
    }

    /**
     * Implementers must supply both callbacks: one for playback starting and one for buffering
     * percent.
     */
    public interface OnBufferingUpdateListener {
        void onStartPlaying(DmpPlayer mp);
        
        public void onBufferingUpdate(DmpPlayer mp, int percent);
    }

    public interface OnVideoSizeChangedListener {
        public void onVideoSizeChanged(DmpPlayer mp, int width, int height);
    }

    public interface OnErrorListener {
        /**
         * Also receives an Object payload beside the two ints, and returns a boolean to the
         * player.
         */
        public boolean onError(DmpPlayer mp, int what, int extra, Object msg);
    }

    public interface OnInfoListener {
        public boolean onInfo(DmpPlayer mp, int what, int extra, Object msg);
    }

    public interface OnSeekListener {
        public void onSeekStart(DmpPlayer mp);

        public void onSeekComplete(DmpPlayer mp);
    }
}
