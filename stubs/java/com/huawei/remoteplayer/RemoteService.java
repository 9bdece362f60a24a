// Stand-in for the player service of the remote player library (outside code that can't be had).
// It runs in the app's process and hosts, per handle, a player made by the project's own
// DmpFactory, forwarding that player's events to the app's callback. Download commands go to the
// download engine stand-in; quality-probe commands keep what they are given in a value store and
// answer from it; the player base commands go to DmpBase.
package com.huawei.remoteplayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import com.huawei.clientplayer.DmpListener;
import com.huawei.dmpbase.DmpBase;
import com.huawei.playerinterface.DmpFactory;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.entity.CloudLienseInitParam;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RemoteService extends Service {
    private static Host host;

    /** The one host of this process; the service hands it out on bind. */
    public static synchronized Host getHost(Context context) {
        if (host == null) {
            host = new Host(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return host;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return getHost(this);
    }

    public static final class Host extends IRegistMediaPlay.Stub {
        private final Context context;
        private final AtomicInteger nextHandle = new AtomicInteger(1);
        private final Map<Integer, DmpPlayer> players = new HashMap<>();
        private final Map<String, String> sqmValues = new HashMap<>();
        private final DownloadEngine downloads = new DownloadEngine();
        private final AtomicInteger nextSqmHandle = new AtomicInteger(1);

        Host(Context context) {
            this.context = context;
        }

        private synchronized DmpPlayer player(int handle) throws RemoteException {
            DmpPlayer p = players.get(handle);
            if (p == null) {
                throw new RemoteException("no player " + handle);
            }
            return p;
        }

        @Override
        public int createMediaPlayer(String libPath, int playerType, String strategyAttr,
                final IMediaPlayCallBack callback) {
            final int handle = nextHandle.getAndIncrement();
            DmpPlayer player = DmpFactory.createInner(context, DmpFactory.PLAYER_CODEC_AUTO, null,
                    new Forwarder(handle, callback));
            synchronized (this) {
                players.put(handle, player);
            }
            return handle;
        }

        @Override
        public void release(int hPlayer) throws RemoteException {
            DmpPlayer p;
            synchronized (this) {
                p = players.remove(hPlayer);
            }
            if (p != null) {
                p.release();
            }
        }

        @Override
        public String dmpExecute(int action, RemoteParameter parameter) {
            Object data = parameter == null ? null : parameter.getInnerData();
            switch (action) {
                case 1105:
                    return String.valueOf(DmpBase.getCpuUsage());
                case 1108:
                    if (data instanceof CloudLienseInitParam) {
                        CloudLienseInitParam p = (CloudLienseInitParam) data;
                        DmpBase.cloudLicenseInit(p.getUrl(), p.getAppId());
                    }
                    return "0";
                case 1110:
                    DmpBase.setJsonConfig(String.valueOf(data));
                    return "0";
                default:
                    synchronized (this) {
                        sqmValues.put("dmp:" + action, String.valueOf(data));
                    }
                    return "0";
            }
        }

        @Override
        public String sqmExecuteNew(SQMExecuteParameter parameter) {
            return sqmExecute(parameter.getAction(), parameter.getType(), parameter.getParam1(), parameter.getParam2());
        }

        /**
         * 201 opens a probe and returns its handle. 233 starts it with "serverUrl&_&initData"; 232
         * then answers 1 (registered) for a probe started with a server URL, else 0; 203 releases
         * it. Writes (2xx with a value) are kept under action:type; reads answer the last value
         * written under the matching key, or "0". 226 lists the streams of the media at a URL (DownloadEngine.mediaInfo).
         */
        @Override
        public synchronized String sqmExecute(int action, int type, String param1, String param2) {
            switch (action) {
                case 201:
                    return String.valueOf(nextSqmHandle.getAndIncrement());
                case 233:
                    sqmValues.put("init:" + param1, param2);
                    return "0";
                case 232: {
                    String init = sqmValues.get("init:" + param1);
                    return init != null && !init.startsWith("&_&") && !init.startsWith("null&_&") ? "1" : "0";
                }
                case 203:
                    sqmValues.remove("init:" + param1);
                    return "0";
                case 205:
                    sqmValues.put("report:" + type, param2);
                    return "0";
                case 210:
                case 211:
                case 212:
                case 213:
                case 216:
                case 236:
                    sqmValues.put("set:" + type, param2);
                    return "0";
                case 217:
                case 234:
                case 221:
                case 222:
                case 223:
                case 224:
                case 225:
                    return number(sqmValues.get("set:" + type));
                case 228:
                    return String.valueOf(nextSqmHandle.getAndIncrement());
                case 226:
                    return DownloadEngine.mediaInfo(param1);
                case 218:
                case 235: {
                    String v = sqmValues.get("set:" + type);
                    return v == null ? "" : v;
                }
                default:
                    return "0";
            }
        }

        private static String number(String value) {
            if (value == null) {
                return "0";
            }
            try {
                return String.valueOf(Long.parseLong(value.trim()));
            } catch (NumberFormatException e) {
                return "0";
            }
        }

        @Override
        public String downloadExecute(int action, int contextType, String param1, String param2) {
            return downloads.execute(action, contextType, param1, param2);
        }

        @Override
        public void log(int level, String tag, String id, int usePlayTime, String log) {
            Log.println(level >= 3 ? Log.ERROR : level == 2 ? Log.WARN : level == 1 ? Log.INFO : Log.DEBUG,
                    tag, log);
        }

        @Override
        public void setMediaUrl(int hPlayer, String url) throws RemoteException {
            player(hPlayer).setDataSource(url);
        }

        @Override
        public int setMultiMediaJsonString(int hPlayer, String json) throws RemoteException {
            return player(hPlayer).setMultiMediaDataSource(json);
        }

        @Override
        public void prepare(int hPlayer) throws RemoteException {
            player(hPlayer).prepare();
        }

        @Override
        public void start(int hPlayer) throws RemoteException {
            player(hPlayer).start();
        }

        @Override
        public void pause(int hPlayer) throws RemoteException {
            player(hPlayer).pause();
        }

        @Override
        public void resume(int hPlayer, int mode) throws RemoteException {
            player(hPlayer).resume(mode);
        }

        @Override
        public void stop(int hPlayer) throws RemoteException {
            player(hPlayer).stop();
        }

        @Override
        public void suspend(int hPlayer) throws RemoteException {
            player(hPlayer).suspend();
        }

        @Override
        public void seek(int hPlayer, int position, int play) throws RemoteException {
            player(hPlayer).seekTo(position, play);
        }

        @Override
        public RemoteParameter getParameter(int hPlayer, int key) throws RemoteException {
            DmpPlayer p = player(hPlayer);
            HAGetParam param = HAGetParam.valueOf(key);
            if (param == null) {
                return null;
            }
            switch (param) {
                case IS_PLAYING:
                    return new RemoteParameter(p.isPlaying());
                case CURRENT_POSITION:
                    return new RemoteParameter(p.getCurrentPosition());
                case MEDIA_DURATION:
                    return new RemoteParameter(p.getDuration());
                case MEDIA_WIDTH:
                    return new RemoteParameter(p.getVideoWidth());
                case MEDIA_HEIGHT:
                    return new RemoteParameter(p.getVideoHeight());
                default:
                    return new RemoteParameter(p.getProperties(param));
            }
        }

        @Override
        public void setParameter(int hPlayer, int key, RemoteParameter value) throws RemoteException {
            HASetParam param = HASetParam.valueOf(key);
            if (param != null) {
                player(hPlayer).setProperties(param, value == null ? null : value.getInnerData());
            }
        }

        @Override
        public int getVideoWidthByBitrate(int hPlayer, int bitrate) throws RemoteException {
            return player(hPlayer).getVideoWidthByBitrate(bitrate);
        }

        @Override
        public int getVideoHeightByBitrate(int hPlayer, int bitrate) throws RemoteException {
            return player(hPlayer).getVideoHeightByBitrate(bitrate);
        }

        @Override
        public long getLastError(int hPlayer) throws RemoteException {
            return player(hPlayer).getLastError();
        }

        @Override
        public void setSurfaceSize(int hPlayer, Surface surface, Rect rect) throws RemoteException {
            player(hPlayer).setSurfaceSize(surface, rect);
        }
    }

    /** Passes one player's events to the app's callback under the player's handle. */
    private static final class Forwarder implements DmpListener {
        private final int handle;
        private final IMediaPlayCallBack callback;

        Forwarder(int handle, IMediaPlayCallBack callback) {
            this.handle = handle;
            this.callback = callback;
        }

        private void send(int key, Object value) {
            try {
                callback.callBack(handle, key, new RemoteParameter(value));
            } catch (RemoteException e) {
                Log.e("RemoteService", "callback failed", e);
            }
        }

        @Override
        public DmpPlayer getDmpPlayer() {
            return null;
        }

        @Override
        public void onPreparing(DmpPlayer mp) {
            send(1013, null);
        }

        @Override
        public void onPrepared(DmpPlayer mp) {
            send(1006, null);
        }

        @Override
        public void onCompletion(DmpPlayer mp) {
            send(1007, null);
        }

        @Override
        public void onBufferingUpdate(DmpPlayer mp, int percent) {
            send(1008, percent);
        }

        @Override
        public void onStartPlaying(DmpPlayer mp) {
            send(1009, null);
        }

        @Override
        public void onSeekComplete(DmpPlayer mp) {
            send(1010, null);
        }

        @Override
        public void onSeekStart(DmpPlayer mp) {
            send(1011, null);
        }

        @Override
        public void onVideoSizeChanged(DmpPlayer mp, int width, int height) {
            send(1012, new Rect(0, 0, width, height));
        }

        @Override
        public boolean onError(DmpPlayer mp, int what, int extra, Object msg) {
            try {
                return callback.onError(handle, what, extra, new RemoteParameter(msg));
            } catch (RemoteException e) {
                return false;
            }
        }

        @Override
        public boolean onInfo(DmpPlayer mp, int what, int extra, Object msg) {
            try {
                return callback.onInfo(handle, what, extra, new RemoteParameter(msg));
            } catch (RemoteException e) {
                return false;
            }
        }
    }
}
