/*
 * Connects the app process to a media player service running in a separate process, and routes
 * player events back to per-player listeners. The singleton binds to the service when it is built.
 * Until the connection callback stores the binder, every call that goes through getMediaServer
 * fails with a RemoteException carrying setup instructions and returns its default value.
 * createDmpPlayer registers a listener under the handle the service returns. The service then
 * calls the binder stub, which posts messages to a main-looper Handler that looks the listener up
 * by handle and calls it. When the service disconnects, the connection callback drops the binder,
 * rebinds, and posts a server-died error to every registered player.
 */
package com.huawei.clientplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.huawei.dmpbase.DmpLog;
import com.huawei.remoteplayer.IMediaPlayCallBack;
import com.huawei.remoteplayer.IRegistMediaPlay;
import com.huawei.remoteplayer.Pair;
import com.huawei.remoteplayer.RemoteParameter;
import com.huawei.remoteplayer.RemoteService;
import com.huawei.remoteplayer.SQMExecuteParameter;
import com.huawei.sqm.SQMManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * ClientBinder is the bridge between client app and mediaserver service.
 * 
 */
public final class ClientBinder
{
    private static final String TAG = "ClientBinder";

    /**
     * Message.what values for errors and info events relayed from the service. They lie outside
     * the 1006–1013 range of event keys, which are themselves used as Message.what.
     */
    private static final int MSG_CALLBACK_ERROR = 2011;

    private static final int MSG_CALLBACK_INFO = 2012;

    /**
     * States for serviceStatus. It is written by the connection callbacks and read only for the
     * log line in releaseDmpPlayer.
     */
    private static final int SERVICE_STATUS_UN_INITED = 0;

    private static final int SERVICE_STATUS_CONNECTED = 1;

    private static final int SERVICE_STATUS_DISCONNECTED = 2;

    /**
     * Error code sent to each registered listener when the service disconnects.
     */
    private static final int MEDIA_ERROR_SERVER_DIED = 100;

    /**
     * Event keys the service passes to callBack. Each is reposted unchanged as Message.what and
     * matched in clientHandler.
     */
    private static final int MEDIA_PLAYER_PREPARE_COMPLETE = 1006;

    private static final int MEDIA_PLAYER_PLAY_COMPLETE = 1007;

    private static final int MEDIA_INFO_BUFFERING_UPDATE = 1008;

    private static final int MEDIA_INFO_STARTING = 1009;

    private static final int MEDIA_PLAYER_SEEK_COMPLETE = 1010;

    private static final int MEDIA_PLAYER_BEFORESEEK = 1011;

    private static final int MEDIA_PLAYER_VOUTOUT_SIZE_CHANGED = 1012;

    private static final int MEDIA_PLAYER_PREPARING = 1013;

    private static final String Line_Break = System.lineSeparator();

    /**
     * Text of the RemoteException thrown while no service binder is held, followed by the manifest
     * entry the service needs.
     */
    private static final String mediaServerError = " mediaServer is null: "
            + "please add remoteService in AndroidManifest.xml and "
            + "invoke DmpBase.open() in Application.onCreate()" + Line_Break;

    private static String manifestXML = "        <service android:name=\"com.huawei.remoteplayer.RemoteService\" "
            + Line_Break
            + " android:process=\":player\""
            + Line_Break + "android:enabled=\"true\"> " + Line_Break + "</service>";

    private static final String mediaServerException = mediaServerError
            + manifestXML;

    public static final String ACTION_BIND_MEDIASERVICE = "com.huawei.remoteplayer.startservice";

    /**
     * Created once by getInstance under the class lock and never replaced.
     */
    private static ClientBinder g_Instance;

    
    /**
     * Listener per player handle returned by the service. It is written from the caller's thread
     * and read from binder and main threads, hence the synchronized wrapper; the capacity of 20
     * only sizes the table.
     */
    private Map<Integer, DmpListener> handlerMap =
            Collections.synchronizedMap(new HashMap<Integer, DmpListener>(20));

    private Context context = null;

    /**
     * Set only in onServiceConnected and cleared on disconnect. Readers copy it to a local before
     * the null check, so a concurrent disconnect cannot null it between the check and the use.
     */
    private IRegistMediaPlay mediaServer = null;

    private int serviceStatus = SERVICE_STATUS_UN_INITED;

    /**
     * Constructor
     * 
     * @param context is the Service context
     */
    private ClientBinder(Context context)
    {
        super();
        DmpLog.iLogcat(TAG, "new ClientBinder:" + context);
        this.context = context;
        // Binding is asynchronous, so mediaServer stays null until onServiceConnected runs, and
        // calls made right after construction fail with RemoteException.
        bindServce(context);
    }

    private void bindServce(Context context)
    {
        DmpLog.iLogcat(TAG, "bindServce");
        Intent intent = new Intent(context, RemoteService.class);
        // setPackage limits the intent to this app's own package.
        intent.setPackage(context.getPackageName());
        context.bindService(intent, mServiceConnection,
                Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
    }

    /**
     * Get the only ClientBinder Instance.
     * 
     * @param context is the Service context
     * @return ClientBinder Object
     */
    public static ClientBinder getInstance(Context context)
    {
        synchronized (ClientBinder.class)
        {
            // With a null context and no instance yet, this returns null; once the instance
            // exists, later contexts are ignored and the first one is kept.
            if ((g_Instance == null) && (context != null))
            {
                g_Instance = new ClientBinder(context);
            }
        }
        return g_Instance;
    }

    /**
     * to create DmpPlayer
     *
     * @param dmpListener is the DmpListener.
     * @param playerType is the playerType.
     * @param strategyAttr is the strategyAttr.
     * @return the player handle, 0 on failure
     */
    public int createDmpPlayer(DmpListener dmpListener, int playerType, String strategyAttr)
    {
        int handle = 0;
        try
        {
            // The service gets this app's lib directory under its data dir, e.g. dataDir
            // "/data/data/app" becomes "/data/data/app/lib/". It also gets the callback stub
            // through which every event for the new handle arrives.
            handle =
                    getMediaServer().createMediaPlayer(
                            context.getApplicationInfo().dataDir + "/" + "lib" + "/",
                            playerType,
                            strategyAttr,
                            callback);
            // Reached only if the remote call succeeded, so on failure 0 is returned and nothing
            // is registered.
            handlerMap.put(handle, dmpListener);
        }
        catch (RemoteException e)
        {
            DmpLog.eLogcat(TAG, "createDmpPlayer", e);
        }
        return handle;
    }

    
    
    /**
     * to release HAlPlayer
     *
     * @param hplayer is  int.
     */
    public void releaseDmpPlayer(int hplayer)
    {
        try
        {
            // The listener is removed only after the remote release returns. If release throws,
            // including when no service is connected, the handle stays in handlerMap.
            getMediaServer().release(hplayer);
            DmpLog.iLogcat(TAG, "releaseDmpPlayer: " + handlerMap.remove(hplayer)
                    + " serviceStatus:" + serviceStatus);
        }
        catch (Exception e)
        {
            DmpLog.eLogcat(TAG, "releaseDmpPlayer", e);
        }
    }

    /**
     * Execute a dmp command on a player.
     * @param hplayer is  playerId
     * @param parameter is parameter
     * @return the result string, "-1000" on failure
     */
    public String dmpExecute(int hplayer, RemoteParameter parameter)
    {
        // "-1000" is returned unchanged when the service is missing or the call throws.
        String ret = "-1000";
        try
        {
            ret = getMediaServer().dmpExecute(hplayer, parameter);
        }
        catch (Exception e)
        {
            DmpLog.eLogcat(TAG, "dmpExecute", e);
        }
        return ret;
    }
    
    /**
     * Execute sqm commands.
     * @param expm userContext.
     * @return the result string, "-1000" on failure
     */
    public String sqmExecute(SQMExecuteParameter expm)
    {
        String ret = "-1000";
        DmpLog.dLogcat(TAG, "sqmExecuteNew: action :" + expm.toString());
        try
        {
            ret = getMediaServer().sqmExecuteNew(expm);
        }
        catch (Exception e)
        {
            DmpLog.eLogcat(TAG, "sqmExecute", e);
        }
        return ret;
    }
    
    /**
     * Execute download commands.
     * @param action the action
     * @param contextType the context type
     * @param param1 the first parameter
     * @param param2 the second parameter
     * @return the result string, "Library is crashed" on failure
     */
    public String downloadExecute(int action, int contextType, String param1, String param2)
    {
        // Default returned when the service is not connected or the call throws.
        String ret = "Library is crashed";
        try
        {
            ret = getMediaServer().downloadExecute(action, contextType, param1, param2);
        }
        catch (Exception e)
        {
            DmpLog.eLogcat(TAG, "downloadExecute", e);
        }
        return ret;
    }

    /**
     * Execute sqm commands.
     * @param expm executeParam .
     * @return the result string, "-1000" on failure
     */
    public String dmpExecute(SQMExecuteParameter expm)
    {
        String ret = "-1000";
        DmpLog.dLogcat(TAG, "dmpExecuteNew: action :" + expm.toString());
        try
        {
            // Same remote call as sqmExecute(SQMExecuteParameter); only the log text differs.
            ret = getMediaServer().sqmExecuteNew(expm);
        }
        catch (Exception e)
        {
            DmpLog.eLogcat(TAG, "dmpExecuteNew", e);
        }
        return ret;
    }
    
    
    /**
     * Execute sqm commands.
     * @param action The first parameter
     * @param type The second parameter
     * @param param1 The third parameter
     * @param param2 The fourth parameter
     * @return The return string, "-1000" on failure
     */
    public String sqmExecute(int action, int type, String param1, String param2)
    {
        String ret = "-1000";
        try
        {
            // This four-argument form goes to the service's sqmExecute, not sqmExecuteNew.
            ret = getMediaServer().sqmExecute(action, type, param1, param2);
        }
        catch (Exception e)
        {
            DmpLog.eLogcat(TAG, "sqmExecute", e);
        }
        return ret;
    }
   
    /**
     * Dt2 log
     * 
     * @param level the log level
     * @param tag the handle
     * @param id media handle
     * @param usePlayTime the flag of usePlayTime
     * @param log the log info
     */
    public void log(int level, String tag, String id, int usePlayTime, String log)
    {
        // Unlike the execute methods, this raises no exception without a service. The message goes
        // to local logcat under the caller's tag, followed by the setup error.
        IRegistMediaPlay mediaServerTmp = mediaServer;
        if (null != mediaServerTmp)
        {
            try
            {
                mediaServerTmp.log(level, tag, id, usePlayTime, log);
            }
            catch (RemoteException e)
            {
                DmpLog.eLogcat(TAG, "log", e);
            }
        }
        else
        {
            DmpLog.iLogcat(tag, log);
            DmpLog.eLogcat(TAG, mediaServerException);
        }
    }

    /**
     * media play callback function.
     */
    private IMediaPlayCallBack.Stub callback = new IMediaPlayCallBack.Stub()
    {
        @Override
        public boolean isClientAlive() throws RemoteException
        {
            DmpLog.iLogcat(TAG, "isClientAlive():");
            // Any answer tells the service the client process is reachable; the value is always
            // true.
            return true;
        }

        @Override
        public void callBack(final int hPlayer, final int key, final RemoteParameter value)
                throws RemoteException
        {
            DmpLog.dLogcat(TAG, "mediaPlayCallBack() key:" + key + " value:" + value.getInnerData());

            // ignore callbacks for players that are no longer registered
            DmpListener l = handlerMap.get(hPlayer);
            // Events for handles not in handlerMap, e.g. already released ones, are dropped here
            // and checked again in handleMessage.
            if (null == l)
            {
                DmpLog.eLogcat(TAG, "mediaPlayCallBack():null");
                return;
            }

            Handler handler = clientHandler;
            // The key becomes Message.what and is also copied to arg2, while arg1 carries the
            // handle clientHandler uses to find the listener. This runs on a binder thread, so
            // listener dispatch is deferred to the main looper.
            handler.sendMessage(handler.obtainMessage(key, hPlayer, key, value));
            
            // Buffering updates also go straight to the listener's SQM hook on this binder thread,
            // independent of the queued main-thread dispatch. This requires the registered
            // listener to be a DmpClient and the payload to hold an Integer.
            if(key == MEDIA_INFO_BUFFERING_UPDATE)
            {
                DmpClient client = (DmpClient)l;
                client.onSQMBufferUpdate((Integer)value.getInnerData());
            }
        }

        @Override
        public boolean onError(final int hPlayer, final int what, final int extra,
                final RemoteParameter value) throws RemoteException
        {
            DmpLog.iLogcat(TAG, "onError what:" + what + " extra:" + extra);
            Handler handler = clientHandler;
            // Puts the remote what in arg2, and the extra with the payload into a Pair, since
            // Message has only two int arguments.
            handler.sendMessage(handler.obtainMessage(MSG_CALLBACK_ERROR, hPlayer, what,
                    new Pair<Integer, RemoteParameter>(extra, value)));
            return true;
        }

        @Override
        public boolean onInfo(final int hPlayer, final int what, final int extra,
                final RemoteParameter value) throws RemoteException
        {
            DmpLog.iLogcat(TAG, "onInfo what:" + what + " extra:" + extra);
            // Codes 1102 and 1101 are consumed by SQMManager on the binder thread and never reach
            // the listener. For 1101, extra is passed to notifyBitrateUpdate.
            if (what == 1102)
            {
                SQMManager.notifyActionMayBuffer();
            }
            else if (what == 1101)
            {
                SQMManager.notifyBitrateUpdate(extra);
            }
            else
            {
                Handler handler = clientHandler;
                handler.sendMessage(handler.obtainMessage(MSG_CALLBACK_INFO, hPlayer, what,
                        new Pair<Integer, RemoteParameter>(extra, value)));
            }
            return true;
        }

    };

    private ServiceConnection mServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName cName, IBinder binder)
        {
            String className = cName.getClassName();
            DmpLog.iLogcat(TAG, "onServiceConnected.");
            // Binders from any other component are ignored, leaving mediaServer unchanged.
            if (className.equals(RemoteService.class.getName()))
            {
                serviceStatus = SERVICE_STATUS_CONNECTED;
                mediaServer = IRegistMediaPlay.Stub.asInterface(binder);
            }
            else
            {
                DmpLog.eLogcat(TAG, "onServiceConnected:" + cName + ", but it is invalid.");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName cName)
        {
            DmpLog.iLogcat(TAG, "onServiceDisconnected:" + cName);
            serviceStatus = SERVICE_STATUS_DISCONNECTED;
            // Cleared first, so calls made while reconnecting fail in getMediaServer instead of
            // reaching the dead binder.
            mediaServer = null;

            // Rebinds with the context saved at construction, and the new binder arrives later
            // through onServiceConnected. Players registered before the disconnect keep their
            // handles in handlerMap.
            bindServce(context);

            // A synchronized map still needs its lock held while iterating its key set. Messages
            // are only posted here, so listeners run later on the main thread, outside the lock.
            synchronized (handlerMap)
            {
            for (Integer hPlayer : handlerMap.keySet())
            {
                RemoteParameter params = new RemoteParameter(0);

                Handler handler = clientHandler;
                // Each player gets what = MEDIA_ERROR_SERVER_DIED and extra 0, in the same message
                // layout the stub's onError uses.
                handler.sendMessage(handler.obtainMessage(MSG_CALLBACK_ERROR, hPlayer,
                        MEDIA_ERROR_SERVER_DIED, new Pair<Integer, RemoteParameter>(0, params)));

            }
            }
        }
    };

    /**
     * Get the connected media server.
     * 
     * @throws RemoteException if the media server is not connected
     * @return IRegistMediaPlay
     */
    public IRegistMediaPlay getMediaServer() throws RemoteException
    {
        IRegistMediaPlay mediaServerTmp = mediaServer;
        if (null == mediaServerTmp)
        {
            // Callers in this class catch this and return their default value.
            throw new RemoteException(mediaServerException);
        }
        return mediaServerTmp;
    }

    /**
     * Dispatches player callbacks to the registered listeners on the main thread.
     * 
     */
    Handler clientHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // arg1 is the player handle in every message this class posts.
            int hPlayer = msg.arg1;
            DmpListener l = handlerMap.get(hPlayer);
            if (null == l)
            {
                DmpLog.eLogcat(TAG, "mediaPlayCallBack():null");
                return;
            }
            // Keys without a case fall to default and are dropped.
            switch (msg.what)
            {

            case MEDIA_PLAYER_PREPARING:
            {
                l.onPreparing(l.getDmpPlayer());
                break;
            }
            case MEDIA_PLAYER_PREPARE_COMPLETE:
            {
                l.onPrepared(l.getDmpPlayer());
                break;
            }
            case MEDIA_PLAYER_VOUTOUT_SIZE_CHANGED:
            {
                RemoteParameter remoteParameter = (RemoteParameter) msg.obj;
                // The size-change payload must be a Rect, and the size comes from its bounds, e.g.
                // Rect(0, 0, 1280, 720) gives 1280 by 720.
                Rect rect = (Rect) remoteParameter.getInnerData();
                l.onVideoSizeChanged(l.getDmpPlayer(), rect.width(), rect.height());
                break;
            }
            case MEDIA_PLAYER_PLAY_COMPLETE:
            {
                l.onCompletion(l.getDmpPlayer());
                break;
            }
            case MEDIA_INFO_BUFFERING_UPDATE:
            {
                RemoteParameter remoteParameter = (RemoteParameter) msg.obj;
                l.onBufferingUpdate(l.getDmpPlayer(), (Integer) remoteParameter.getInnerData());
                break;
            }
            case MEDIA_INFO_STARTING:
            {
                l.onStartPlaying(l.getDmpPlayer());
                break;
            }
            case MEDIA_PLAYER_SEEK_COMPLETE:
            {
                l.onSeekComplete(l.getDmpPlayer());
                break;
            }
            case MEDIA_PLAYER_BEFORESEEK:
            {
                // SQMManager is told about the seek before the listener's onSeekStart.
                SQMManager.notifySeek();
                l.onSeekStart(l.getDmpPlayer());
                break;
            }
            case MSG_CALLBACK_ERROR:
            {
                // Going by the code, extraErr is the handle from arg1, errorCode is the remote
                // what from arg2, and what is the remote extra from the Pair. The listener's
                // onError therefore gets what, then extra, the same order the stub received.
                int extraErr = msg.arg1;
                int errorCode = msg.arg2;

                @SuppressWarnings("unchecked")
                Pair<Integer, RemoteParameter> tempParams = (Pair<Integer, RemoteParameter>) msg.obj;

                int what = tempParams.first;
                RemoteParameter params = tempParams.second;
                // Looks up the same handle found above, so this succeeds unless the handle was
                // removed in between.
                if (handlerMap.containsKey(extraErr))
                {
                    l = handlerMap.get(extraErr);
                    l.onError(l.getDmpPlayer(), errorCode, what, params.getInnerData());
                }

                break;
            }

            case MSG_CALLBACK_INFO:
            {
                // As in the error case, infoType is the handle from arg1, and what and extra keep
                // the order the stub received.
                int infoType = msg.arg1;
                int what = msg.arg2;

                @SuppressWarnings("unchecked")
                Pair<Integer, RemoteParameter> tempParams = (Pair<Integer, RemoteParameter>) msg.obj;

                int extra = tempParams.first;
                RemoteParameter params = tempParams.second;

                DmpLog.dLogcat(TAG, "handleMessage onInfo what:" + what + " extra:" + extra);
                if (handlerMap.containsKey(infoType))
                {
                    l = handlerMap.get(infoType);
                    l.onInfo(l.getDmpPlayer(), what, extra, params.getInnerData());
                }
            }
                break;

            default:
            {
                break;
            }

            }
        }
    };

}
