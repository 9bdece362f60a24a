/*
 * Drives one player instance held behind ClientBinder: the constructor gets a player id from the
 * binder, and the playback, query and property calls pass that id to the binder's media server.
 * Most instance calls catch and log exceptions, so callers get defaults such as 0, false, null or
 * -1 instead. Player events come back through the DmpListener callbacks, which update SQMManager,
 * adjust the DisPlayController windows or the display background, and then pass the event to the
 * app listener registered for it. The flags isPlayStatus, isStartPlay and isSuspend follow the
 * lifecycle calls, so buffer reports and sensor data are acted on only in the matching state.
 * Static helpers send one-off commands through the binder with no player instance.
 */
package com.huawei.clientplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.DmpLog;
import com.huawei.oneKey.OneKeyPopWindow;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.entity.CloudLienseInitParam;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.entity.DrmCertReq;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.version.PlayerVersion;
import com.huawei.remoteplayer.RemoteParameter;
import com.huawei.sqm.SQMManager;
import com.huawei.vr.VRPosition;
import com.huawei.vr.DownloadTaskManager;

public class DmpClient implements DmpPlayer, DmpListener, DownloadTaskManager.SensorListener {
    private static final String TAG = "Haplayer_DmpClient";

    /**
     * -1 means no one-key popup. ONE_KEY_SWITCH stores 0 or 1 here, and resetOnekeyPop reuses that
     * value to rebuild the popup after the display view changes.
     */
    private int mLangeType = -1;

    /**
     * Id returned by createDmpPlayer and passed with each media-server call. It stays 0 if player
     * creation threw.
     */
    private int playerId = 0;

    private ClientBinder client = null;

    private SurfaceView surfaceView = null;

    private TextureView textureView = null;

    private SurfaceHolder holder = null;

    private DisPlayController controller = null;

    private Context context = null;

    /**
     * Set by suspend and cleared by resume, stop and release. While it is true,
     * onSensorDataUpdated drops sensor data.
     */
    private boolean isSuspend = false;
    /**
     * Created by SET_VR_USE_GYROSCOPE, started by start, and stopped and set to null by stop and
     * release. Its data arrives in onSensorDataUpdated because this object is registered as its
     * listener.
     */
    private DownloadTaskManager headTracker = null;

    /**
     * Each event type has a single listener slot. Its setter replaces the previous listener, and
     * null means the event is only handled internally.
     */
    OnInfoListener infoListener = null;

    OnErrorListener errorListener = null;

    OnVideoSizeChangedListener videoChangeListener = null;

    OnSeekListener seekListener = null;

    OnBufferingUpdateListener bufferListener = null;

    OnCompletionListener completionListener = null;

    OnPreparedListener prepareListener = null;

    onPreparingListener preparingListener = null;

    /**
     * Created lazily by createOneKeyPop and cleared by exitOneKeyPop, so at most one popup exists
     * at a time.
     */
    protected OneKeyPopWindow mOneKeyPop;

    //true表示当前是播放态，false表示初始状态或者已经停止/暂停/中止
    boolean isPlayStatus = false;
    /*
     * 在onStartPlaying后置为true，prepare/pause/suspend/seek时清除；
     * 只有为true时缓冲进度更新才上报SQM缓冲开始/结束
     */
    private boolean isStartPlay = false;

    /**
     * Sends drmInfo, wrapped in a RemoteParameter, to the binder as command 1102 without needing a
     * player instance. Any exception is logged and not thrown.
     */
    public static void registVeriMatrix(DRMInfo drmInfo) {
        ClientBinder binder = ClientBinder.getInstance(null);
        try {
            binder.dmpExecute(1102, new RemoteParameter(drmInfo));
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "registVeriMatrix", e);
        }
    }

    /**
     * Bundles url and appId into a single CloudLienseInitParam before sending command 1108.
     * Failures are only logged.
     */
    public static void cloudLicenseInit(String url, String appId) {
        ClientBinder binder = ClientBinder.getInstance(null);
        try {
            CloudLienseInitParam param = new CloudLienseInitParam(url, appId);
            binder.dmpExecute(1108, new RemoteParameter(param));
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "ACTION_CLOUD_LICENSE_INIT :", e);
        }
    }

    /**
     * Directly call dmpExecute API to set the CA certificate path
     *
     * @param path
     */
    public static void setCaCertPath(String path) {
        ClientBinder binder = ClientBinder.getInstance(null);
        try {
            binder.dmpExecute(1107, new RemoteParameter(path));
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "ACTION_SET_CERT_PATH :", e);
        }
    }

    /**
     * Uses the same pattern with command 1109, but logs failures through android Log rather than
     * DmpLog.
     */
    public static void setDrmCertReqParam(DrmCertReq parameter) {
        ClientBinder binder = ClientBinder.getInstance(null);
        try {
            binder.dmpExecute(1109, new RemoteParameter(parameter));
        } catch (Exception e) {
            Log.e(TAG, "setDrmCertReqParam :", e);
        }
    }

    /**
     * Directly call dmpExecute API to set algorithm parameters
     *
     * @param parameter
     */
    public static void setAlgPara(String parameter) {
        ClientBinder binder = ClientBinder.getInstance(null);
        try {
            binder.dmpExecute(1110, new RemoteParameter(parameter));
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "ACTION_SET_ALG_PARA :", e);
        }
    }

    /**
     * Unlike the helpers above, this method has no try/catch. The binder's string reply goes
     * through Integer.parseInt, so a null or non-numeric reply throws NumberFormatException to the
     * caller.
     */
    public static int startDebugAgent(String params){
        String ret = ClientBinder.getInstance(null).dmpExecute(1103, new RemoteParameter(params));
        return Integer.parseInt(ret);
    }

    public static void stopDebugAgent() {
        ClientBinder.getInstance(null).dmpExecute(1104, null);
    }

    public static void loadDmpLibrary() {
        ClientBinder.getInstance(null).dmpExecute(1106, null);
    }

    /**
     * Parses the binder's reply to command 1105 in the same way as startDebugAgent, so a
     * non-numeric reply throws NumberFormatException.
     */
    public static int getPlayerCPU() {
        String ret = ClientBinder.getInstance(null).dmpExecute(1105, null);
        return Integer.parseInt(ret);
    }

    /**
     * Gets the binder with this context and registers this object as the event listener while
     * creating the player, then starts a DisPlayController. If createDmpPlayer throws, the
     * remaining steps are skipped, leaving controller null and playerId 0; later uses of
     * controller are null-checked.
     */
    public DmpClient(Context context, int type, String configStr) {
        DmpLog.i(TAG, "DmpClient new Instance kpi_ui_create_dmpplayer," + "upTime=" + DmpBase
            .getUpTime());
        client = ClientBinder.getInstance(context);
        this.context = context;
        try {
            playerId = client.createDmpPlayer(this, type, configStr);
            SQMManager.notifyCreate();
            controller = new DisPlayController(this);
            controller.start();
            /* Caption window */
            if (type == 0 || 2 == type) {
                controller.enable(WindowType.SUBTITLE, true);
            } else {
                controller.enable(WindowType.SUBTITLE, false);
            }
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "DmpClient new Instance:", e);
        }
        DmpLog.iLogcat(TAG, "DmpClient new Instance:" + playerId);
    }


    /**
     * Runs in this order: store the view, rebuild the controller window, reset the popup, reject a
     * null view, then send the holder's surface and frame rect to the player. The first three
     * steps therefore run even for a null view before the RuntimeException.
     */
    @Override
    public void setDisplay(SurfaceView displayView) {
        DmpLog.iLogcat(TAG, "setDisplay:" + displayView);
        surfaceView = displayView;
        if (controller != null) {
            controller.createWindow(displayView);
            controller.start();
        }
        // Tears down an existing popup. If none exists, it rebuilds one on the new view when a
        // language was chosen earlier.
        resetOnekeyPop(textureView, displayView);
        if (null == displayView) {
            throw new RuntimeException("setDisplay  surfaceView is null!!!");
        }
        holder = displayView.getHolder();
        Surface surface = holder.getSurface();
        setSurfaceSize(surface, holder.getSurfaceFrame());
    }

    /**
     * Only a SurfaceView is changed: a transparent background lets the video show through, and
     * black hides it. A TextureView background is left as it is.
     */
    private void setMovieVisible(boolean isVisible) {
        final View view = getDisplayView();
        if (null != view) {
            if (isVisible) {
                if (view instanceof SurfaceView) {
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                if (view instanceof SurfaceView) {
                    view.setBackgroundColor(Color.BLACK);
                }
            }
        }
    }

    /**
     * When both views are set, the SurfaceView is preferred.
     */
    private View getDisplayView() {
        if (null != surfaceView) {
            return surfaceView;
        }
        return textureView;
    }



    /**
     * Follows the same order as setDisplay. The size rect comes from the view's current size at
     * the origin: a 1920x1080 view gives Rect(0, 0, 1920, 1080), and a view not yet laid out gives
     * 0x0.
     */
    @Override
    public void setTextureView(TextureView dispView, Surface surface) {
        DmpLog.iLogcat(TAG, "setTextureView:" + dispView);
        textureView = dispView;
        if (controller != null) {
            controller.createWindow(dispView);
            controller.start();
        }
        resetOnekeyPop(surfaceView, dispView);
        if (null == surface || null == dispView) {
            throw new RuntimeException("setTextureView  textureView  or surface is null!!!");
        }
        setSurfaceSize(surface, new Rect(0, 0, dispView.getWidth(), dispView.getHeight()));

    }

    /**
     * Sends the URI to the media server. A failure is only logged, since this method returns
     * nothing.
     */
    @Override
    public void setDataSource(String uri) {
        DmpLog.i(TAG, "kpi_ui_setdatasource," + "upTime=" + DmpBase.getUpTime());
        try {
            client.getMediaServer().setMediaUrl(playerId, uri);
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "setDataSource", e);
        }
    }

    /**
     * Returns the media server's result, or -1 if the call threw.
     */
    @Override
    public int setMultiMediaDataSource(String info) {
        DmpLog.i(TAG, "kpi_ui_setMultiMediaDataSource," + "upTime=" + DmpBase.getUpTime());
        try {
            return client.getMediaServer().setMultiMediaJsonString(playerId, info);
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "setMultiMediaDataSource", e);
        }
        return -1;
    }

    /**
     * Clears isStartPlay first, so buffering during preparation is not reported to SQMManager as
     * buffer start or finish. SQMManager is notified before the remote prepare call.
     */
    @Override
    public void prepare() {
        try {
            DmpLog.iLogcat(TAG, "prepare:" + "kpi_ui_prepare," + "upTime=" + DmpBase.getUpTime());
            isStartPlay = false;
            SQMManager.notifyPrepare();
            client.getMediaServer().prepare(playerId);
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "prepare", e);
        }
    }

    /**
     * Sets isPlayStatus before the remote call, so the flag becomes true even if the call fails.
     * Also resumes the controller and the head tracker. isStartPlay stays false until
     * onStartPlaying.
     */
    @Override
    public void start() {
        isPlayStatus = true;
        if (controller != null) {
            controller.start();
        }
        if (null != headTracker) {
            DmpLog.iLogcat(TAG, "start Tracking");
            headTracker.start();
        }
        try {
            DmpLog
                .iLogcat(TAG, "start: kpi_ui_start," + "upTime=" + DmpBase.getUpTime());
            client.getMediaServer().start(playerId);
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "start", e);
        }
    }

    /**
     * Clears both play flags, so buffer updates stop reaching SQMManager until playback restarts.
     */
    @Override
    public void pause() {
        isPlayStatus = false;
        isStartPlay = false;
        if (controller != null) {
            controller.pause();
        }
        try {
            DmpLog.iLogcat(TAG, "pause:");
            client.getMediaServer().pause(playerId);
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "pause", e);
        }
    }

    /**
     * Clears isSuspend so sensor data is applied again, and sends startTime to the media server.
     * The head tracker is not restarted here.
     */
    @Override
    public void resume(int startTime) {
        isPlayStatus = true;
        isSuspend = false;
        if (controller != null) {
            controller.start();
        }
        try {
            DmpLog.iLogcat(TAG, "resume:");
            client.getMediaServer().resume(playerId ,startTime);
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "resume", e);
        }
    }

    /**
     * Stops and discards the head tracker, so tracking needs a new SET_VR_USE_GYROSCOPE call.
     * isStartPlay is not cleared here.
     */
    @Override
    public void stop() {
        isPlayStatus = false;
        isSuspend = false;
        if (controller != null) {
            controller.pause();
        }
        if (null != headTracker) {
            DmpLog.iLogcat(TAG, "stop Tracking");
            headTracker.stop();
            headTracker = null;
        }
        try {
            DmpLog.iLogcat(TAG, "stop:");
            client.getMediaServer().stop(playerId);
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "stop", e);
        }
    }

    /**
     * Sets isSuspend so sensor updates are ignored, but keeps the head tracker alive.
     */
    @Override
    public void suspend() {
        isPlayStatus = false;
        isSuspend = true;
        isStartPlay = false;
        if (controller != null) {
            controller.pause();
        }
        try {
            DmpLog.iLogcat(TAG, "suspend:");
            client.getMediaServer().suspend(playerId);
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "suspend", e);
        }
    }

    /**
     * Notifies SQMManager first, then drops the holder, controller, head tracker and popup, and
     * finally releases playerId in the binder. Setting controller to null makes later callbacks
     * skip it. If a step throws, the remaining steps, including releaseDmpPlayer, are skipped and
     * the error is only logged.
     */
    @Override
    public void release() {
        isSuspend = false;
        SQMManager.notifyRelease();
        try {
            DmpLog.iLogcat(TAG, "_release_ begin");
            if (holder != null) {
                holder = null;
            }
            if (controller != null) {
                controller.release();
                controller = null;
            }
            if (null != headTracker) {
                DmpLog.iLogcat(TAG, " stop Tracking 1");
                headTracker.stop();
                headTracker = null;
            }
            exitOneKeyPop();
            client.releaseDmpPlayer(playerId);
            DmpLog.iLogcat(TAG, "_release_ end");

        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "_release_", e);
        }
    }

    @Override
    public void onPrepared(DmpPlayer mediaPlayer) {
        DmpLog.dLogcat(TAG, "onPrepared:");
        if (prepareListener != null) {
            prepareListener.onPrepared(mediaPlayer);
        }
    }

    @Override
    public void onPreparing(DmpPlayer mediaPlayer) {
        DmpLog.dLogcat(TAG, "onPreparing");
        if (null != preparingListener) {
            preparingListener.onPreparing(mediaPlayer);
        }
    }

    /**
     * Notifies SQMManager and closes subtitles before handing the event to the app listener.
     */
    @Override
    public void onCompletion(DmpPlayer mediaPlayer) {
        DmpLog.dLogcat(TAG, "onCompletion:");
        SQMManager.notifyComplete();
        if (controller != null) {
            controller.colseSubtile();
        }
        if (completionListener != null) {
            completionListener.onCompletion(mediaPlayer);
        }
    }

    /**
     * Returns the app listener's answer, or false when no error listener is set.
     */
    @Override
    public boolean onError(DmpPlayer mediaPlayer, int what, int extra, Object obj) {
        DmpLog.dLogcat(TAG, "onError:" + what + " extra:" + extra);
        SQMManager.notifyError();
        if (controller != null) {
            controller.colseSubtile();
        }
        if (null != errorListener) {
            return errorListener.onError(mediaPlayer, what, extra, obj);
        }
        return false;
    }

    @Override
    public void onSeekComplete(DmpPlayer mediaPlayer) {
        DmpLog.dLogcat(TAG, "onSeekComplete:");
        if (seekListener != null) {
            seekListener.onSeekComplete(mediaPlayer);
        }
    }

    @Override
    public void onSeekStart(DmpPlayer mediaPlayer) {
        DmpLog.dLogcat(TAG, "onSeekStart:");
        if (seekListener != null) {
            seekListener.onSeekStart(mediaPlayer);
        }
    }


    /**
     * Setting isStartPlay here enables SQM buffer reporting in onSQMBufferUpdate.
     */
    @Override
    public void onStartPlaying(DmpPlayer mp) {
        DmpLog.dLogcat(TAG, "onStartPlaying:");
        isStartPlay = true;
        if (null != bufferListener) {
            bufferListener.onStartPlaying(mp);
        }
    }

    /* update SQM State when buffer update is less than 100% and is playing status */
    public void onSQMBufferUpdate(int percent) {
        // With both flags set, percent 40 calls notifyStartBuffer, and percent 100 calls
        // notifyBufferFinish and then notifyPlay. notifyPlay runs for any percent of 100 or more
        // whatever the flags, and values above 100 are treated like 100.
        DmpLog.dLogcat(TAG, "onSQMBufferUpdate:" + percent + "  isPlayStatus:" + isPlayStatus);
        if (percent < 100) {
            if (isPlayStatus && isStartPlay) {
                SQMManager.notifyStartBuffer();
            }
        } else if (percent >= 100) {
            /* update SQM State when buffer update is 100% and is playing status */
            if (isPlayStatus && isStartPlay) {
                SQMManager.notifyBufferFinish();
            }
            SQMManager.notifyPlay();
        }
    }

    /**
     * Only forwards to the buffer listener and does not touch SQMManager.
     */
    @Override
    public void onBufferingUpdate(DmpPlayer mediaPlayer, int percent) {
        DmpLog.dLogcat(TAG, "_onBufferingUpdate_:" + percent + "  isPlayStatus:" + isPlayStatus);
        if (null != bufferListener) {
            bufferListener.onBufferingUpdate(mediaPlayer, percent);
        }
    }

    @Override
    public void onVideoSizeChanged(DmpPlayer mediaPlayer, int width, int height) {
        DmpLog.dLogcat(TAG, "onVideoSizeChanged:");
        if (videoChangeListener != null) {
            videoChangeListener.onVideoSizeChanged(mediaPlayer, width, height);
        }

    }

    /**
     * Codes 814 and 820, and any unlisted code, are passed to infoListener and return its answer.
     * Codes 805, 803 and 804 are handled here only and return false.
     */
    @Override
    public boolean onInfo(DmpPlayer mediaPlayer, int what, int extra, Object obj) {
        int type = what;
        DmpLog.iLogcat(TAG, "onInfo what:" + what + " extra:" + extra + " obj:" + obj);
        View view = null;
        switch (type) {
            case 814: // soft decoding
                if (controller != null) {
                    DmpLog.i(TAG, "onInfo " + " MEDIA_CODEC_SOFT " + " close subtitle");
                    controller.enable(WindowType.SUBTITLE, false);
                }
                if (null != infoListener) {
                    return infoListener.onInfo(mediaPlayer, what, extra, obj);
                }
                break;
            case 805: // subtitle update
                if (null != controller) {
                    // For code 805, obj must be a Parcelable array.
                    Parcelable[] subInfos = (Parcelable[]) obj;
                    controller.onSubtitleChange(subInfos);
                }
                break;
            case 820: // black out / black in
                view = getDisplayView();
                if (null != view) {
                    // With code 820, extra 1 paints the background black and extra 0 makes it
                    // transparent. Any other extra leaves the background unchanged but still
                    // reaches the listener.
                    if (extra == 1) {
                        DmpLog.dLogcat(TAG, "handleMessage black out ");
                        view.setBackgroundColor(Color.BLACK);
                    } else if (extra == 0) {
                        DmpLog.dLogcat(TAG, "handleMessage black in ");
                        view.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                if (null != infoListener) {
                    return infoListener.onInfo(mediaPlayer, what, extra, obj);
                }
                break;
            case 803: // hide the movie behind a black background
                setMovieVisible(false);
                break;
            case 804: // show the movie again
                setMovieVisible(true);
                break;
            default:
                if (null != infoListener) {
                    return infoListener.onInfo(mediaPlayer, what, extra, obj);
                }
                break;

        }
        return false;
    }

    /**
     * The controller is moved to mesc before the remote seek. isStartPlay is cleared so buffering
     * after the seek is not reported until onStartPlaying fires again.
     */
    @Override
    public void seekTo(int offset, int mesc) {
        try {
            if (controller != null) {
                controller.seek(mesc);
            }
            DmpLog.iLogcat(TAG, "seekTo:" + mesc);
            isStartPlay = false;
            client.getMediaServer().seek(playerId,offset, mesc);
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "seekTo", e);
        }
    }


    /**
     * Unboxes the MEDIA_WIDTH reply to int. It returns 0 when there is no reply, and also on any
     * exception thrown inside the try, including a cast failure.
     */
    @Override
    public int getVideoWidth() {
        try {
            DmpLog.dLogcat(TAG, "getVideoWidth:");
            RemoteParameter object = client.getMediaServer()
                .getParameter(playerId, HAGetParam.MEDIA_WIDTH.getValue());
            if (object != null) {
                return (int) object.getInnerData();
            }
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "getVideoWidth", e);
        }
        return 0;
    }

    @Override
    public int getVideoWidthByBitrate(int bitrate) {
        try {
            DmpLog.dLogcat(TAG, "getVideoWidthByBitrate:");
            return client.getMediaServer().getVideoWidthByBitrate(playerId,bitrate);
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "getVideoWidthByBitrate", e);
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        try {
            DmpLog.dLogcat(TAG, "getVideoHeight:");
            RemoteParameter object = client.getMediaServer()
                .getParameter(playerId, HAGetParam.MEDIA_HEIGHT.getValue());
            if (object != null) {
                return (int) object.getInnerData();
            }
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "getVideoHeight", e);
        }
        return 0;
    }

    @Override
    public int getVideoHeightByBitrate(int bitrate) {
        try {
            DmpLog.dLogcat(TAG, "getVideoHeightByBitrate:");
            return client.getMediaServer().getVideoHeightByBitrate(playerId,bitrate);
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "getVideoHeightByBitrate", e);
        }
        return 0;
    }

    /**
     * Asks the remote player via IS_PLAYING. isInPlaying instead reads only the local flag.
     */
    @Override
    public boolean isPlaying() {
        try {
            DmpLog.dLogcat(TAG, "isPlaying:");
            RemoteParameter object = client.getMediaServer()
                .getParameter(playerId, HAGetParam.IS_PLAYING.getValue());
            if (object != null) {
                return (boolean) object.getInnerData();
            }
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "isPlaying", e);
        }
        return false;
    }

    /**
     * 返回播放器是否处于播放态
     */
    public boolean isInPlaying()
    {
        // Reflects the last start or resume call versus a pause, stop or suspend call, not a state
        // confirmed by the player.
        return isPlayStatus;
    }

    /**
     * Returns the remote CURRENT_POSITION, or 0 when there is no reply or the call fails.
     */
    @Override
    public int getCurrentPosition() {
        try {
            RemoteParameter object = client.getMediaServer().getParameter(playerId,
                HAGetParam.CURRENT_POSITION.getValue());
            if (object != null) {
                int position = (int) object.getInnerData();
                DmpLog.dLogcat(TAG, "getCurrentPosition:" + position);
                return position;
            }
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "getCurrentPosition", e);
        }
        return 0;
    }

    /**
     * Returns the remote MEDIA_DURATION, or 0 when there is no reply or the call fails.
     */
    @Override
    public int getDuration() {
        try {
            RemoteParameter object = client.getMediaServer()
                .getParameter(playerId, HAGetParam.MEDIA_DURATION.getValue());
            if (object != null) {
                int duration = (int) object.getInnerData();
                DmpLog.dLogcat(TAG, "getDuration:" + duration);
                return duration;
            }
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "getDuration", e);
        }
        return 0;
    }

    @Override
    public DmpPlayer getDmpPlayer() {
        DmpLog.dLogcat(TAG, "getDmpPlayer:");
        return this;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        prepareListener = l;
    }

    @Override
    public void setOnPreparingListener(onPreparingListener l) {
        preparingListener = l;
    }

    @Override
    public void setOnSeekListener(OnSeekListener l) {
        seekListener = l;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        videoChangeListener = l;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferListener = listener;

    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    /**
     * Returns 0 when the remote call throws.
     */
    @Override
    public long getLastError() {
        try {
            DmpLog.iLogcat(TAG, "getLastError:");
            long error = client.getMediaServer().getLastError(playerId);
            DmpLog.iLogcat(TAG, "getLastError:" + error);
            return error;
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "stop", e);
        }
        return 0;
    }

    /**
     * Returns the raw inner object for the given key, or null when there is no reply or the call
     * fails.
     */
    @Override
    public Object getProperties(HAGetParam type) {
        try {
            RemoteParameter object = client.getMediaServer()
                .getParameter(playerId, type.getValue());
            if (object != null) {
                DmpLog.dLogcat(TAG, "getProperties:" + type + " value:" + object.getInnerData());
                return object.getInnerData();
            }
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "getProperties", e);
        }
        return null;
    }

    /**
     * Works in two stages: local handling runs only while a controller exists, then type and value
     * are sent to the media server. SET_SHOW_HARD_SUBTITLE and FINGER_PRINT, and ONE_KEY_SWITCH
     * with a non-Integer value, return before that send. Every path returns 0.
     */
    @Override
    public int setProperties(HASetParam type, Object object) {
        DmpLog.dLogcat(TAG, "setProperties:" + type + " value:" + object);
        RemoteParameter value = new RemoteParameter(object);
        if (null != controller) {
            // Every property type reaches this controller hook before the switch runs.
            controller.setFingerPrintsetProperties(type, object);
            switch (type) {
                case SWITCH_SUBTITLES_TRACK:
                    // The value must be a String. A null or empty string closes subtitles, and any
                    // other string shows them.
                    String info = (String) value.getInnerData();
                    if (TextUtils.isEmpty(info)) {
                        DmpLog.iLogcat(TAG, "close subtitle when hardware");
                        controller.colseSubtile();
                    } else {
                        DmpLog.iLogcat(TAG, "show subtitle when hardware");
                        controller.showSubtile();
                    }
                    break;
                case ONE_KEY_SWITCH:
                    if (!(object instanceof Integer)) {
                        DmpLog.eLogcat(TAG, "value not instance of Integer");
                        return 0;
                    }
                    int langType = (Integer) object;
                    // Values 0 or 1 store the language and start the popup if it is supported. Any
                    // other value, for example 2, resets mLangeType to -1 and tears down the
                    // popup.
                    if (langType == 0 || langType == 1) {
                        mLangeType = langType;
                        createOneKeyPop(langType);
                        if (null != mOneKeyPop && mOneKeyPop.isSupport()) {
                            mOneKeyPop.start();
                        }
                    } else {
                        mLangeType = -1;
                        exitOneKeyPop();
                    }
                    break;
                case SET_SHOW_HARD_SUBTITLE:
                    DmpLog.iLogcat(TAG, "enable subtitle when hardware");
                    // object.equals(1) is true only for Integer 1, so a Long 1L or the string "1"
                    // disables the window.
                    controller.enable(WindowType.SUBTITLE, object.equals(1));
                    return 0;
                case FINGER_PRINT:
                    controller.enable(WindowType.FINGER_PRINT,object.equals(1));
                    DmpLog.dLogcat(TAG, "set FingerPrint switch");
                    return 0;
                case SWITCH_VR_ROTATION:
                    // The rotation is applied only when both a display view and a head tracker
                    // exist. The value is still sent to the media server either way.
                    if (object instanceof Integer) {
                        View displayView = getDisplayView();
                        int rotate = (Integer) object;
                        if (null != displayView) {
                            if(null != headTracker)
                            {
                                headTracker.setRotation(rotate);
                            }
                        }
                    }
                    break;
                case SET_BLACK_SWITCH:
                    controller.setBlackOut(object.equals(1));
                    break;
                case SET_SURFACE_SIZE:
                    controller.onParentViewChange();
                    break;
                case SET_VR_USE_GYROSCOPE:
                    if (object instanceof Integer) {
                        int result = (Integer) object;
                        // A value of 0 or more replaces any existing tracker, stopping it first,
                        // with a new one that reports to this object. A negative value leaves the
                        // current tracker unchanged. The new tracker is started only by start.
                        if (result >= 0) {
                            if (null != headTracker) {
                                headTracker.stop();
                            }
                            headTracker = DownloadTaskManager.create(context, result);
                            headTracker.setListener(this);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        try {
            client.getMediaServer().setParameter(playerId, type.getValue(), value);
            // Paired with onParentViewChange above: subtitles are shown again only after the media
            // server has the new surface size.
            if (controller != null && type == HASetParam.SET_SURFACE_SIZE) {
                controller.showSubtitleAfterParentViewChange();
            }
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "setProperties", e);
        }

        return 0;
    }

    @Override
    public void setSurfaceSize(Surface surface, Rect rect) {
        try {
            DmpLog.iLogcat(TAG, "setSurfaceSize surface:" + surface + " rect:" + rect);
            client.getMediaServer().setSurfaceSize(playerId, surface, rect);
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "setSurfaceSize", e);
        }
    }

    /**
     * Wraps the sensor array in a VRPosition and sends it as SET_VR_ROTATE through setProperties,
     * so it passes the controller hook and the media server like any other property. Null arrays
     * and data arriving while suspended are dropped.
     */
    @Override
    public void onSensorDataUpdated(float[] result) {
        if ((null != result) && !isSuspend) {
            VRPosition rotate = new VRPosition(result);
            setProperties(HASetParam.SET_VR_ROTATE, rotate);
        }
    }

    public static String getDmpPlayerVersion() {
        String version = PlayerVersion.getVersion();
        DmpLog.iLogcat(TAG, "dmp player version is " + version);
        return version;
    }

    /**
     * An existing popup is torn down while mLangeType is kept, so the next call finds no popup and
     * rebuilds it for that language.
     */
    private void resetOnekeyPop(View textureView1, View surfaceView1) {
        DmpLog.dLogcat(TAG, "resetOnekeyPop 1");
        if (null != mOneKeyPop) {
            exitOneKeyPop();
        } else {
            if (mLangeType == 0
                    || mLangeType == 1) {
                OneKeyPopWindow onekeyPop = createOneKeyPop(mLangeType);
                if (onekeyPop.isSupport()) {
                    onekeyPop.start();
                }
            }
        }
    }

    /**
     * Returns an existing popup unchanged, even when lang differs. Otherwise it builds the popup
     * on surfaceView if set, else on textureView.
     */
    public OneKeyPopWindow createOneKeyPop(int lang) {
        DmpLog.dLogcat(TAG, "createOneKeyPop 1");
        if (mOneKeyPop != null) {
            return mOneKeyPop;
        }
        if (surfaceView != null) {
            mOneKeyPop = new OneKeyPopWindow(surfaceView.getContext(), surfaceView, client,
                    playerId, lang);
        } else {
            mOneKeyPop = new OneKeyPopWindow(textureView.getContext(), textureView, client,
                    playerId, lang);
        }
        return mOneKeyPop;
    }

    /**
     * Notifies and stops the popup, then sets it to null so createOneKeyPop builds a fresh one.
     */
    private void exitOneKeyPop() {
        if (mOneKeyPop != null) {
            mOneKeyPop.notifyRelease();
            mOneKeyPop.stop();
            mOneKeyPop = null;
        }
    }
}
