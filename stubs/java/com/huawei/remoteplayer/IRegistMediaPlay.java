// Stand-in for the remote player library (outside code that can't be had): what the player
// service offers the app. In-process only: asInterface hands back the service's own object.
package com.huawei.remoteplayer;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;

public interface IRegistMediaPlay {
    int createMediaPlayer(String libPath, int playerType, String strategyAttr, IMediaPlayCallBack callback)
            throws RemoteException;

    void release(int hPlayer) throws RemoteException;

    String dmpExecute(int action, RemoteParameter parameter) throws RemoteException;

    String sqmExecuteNew(SQMExecuteParameter parameter) throws RemoteException;

    String sqmExecute(int action, int type, String param1, String param2) throws RemoteException;

    String downloadExecute(int action, int contextType, String param1, String param2) throws RemoteException;

    void log(int level, String tag, String id, int usePlayTime, String log) throws RemoteException;

    void setMediaUrl(int hPlayer, String url) throws RemoteException;

    int setMultiMediaJsonString(int hPlayer, String json) throws RemoteException;

    void prepare(int hPlayer) throws RemoteException;

    void start(int hPlayer) throws RemoteException;

    void pause(int hPlayer) throws RemoteException;

    void resume(int hPlayer, int mode) throws RemoteException;

    void stop(int hPlayer) throws RemoteException;

    void suspend(int hPlayer) throws RemoteException;

    void seek(int hPlayer, int position, int play) throws RemoteException;

    RemoteParameter getParameter(int hPlayer, int key) throws RemoteException;

    void setParameter(int hPlayer, int key, RemoteParameter value) throws RemoteException;

    int getVideoWidthByBitrate(int hPlayer, int bitrate) throws RemoteException;

    int getVideoHeightByBitrate(int hPlayer, int bitrate) throws RemoteException;

    long getLastError(int hPlayer) throws RemoteException;

    void setSurfaceSize(int hPlayer, Surface surface, Rect rect) throws RemoteException;

    abstract class Stub extends Binder implements IRegistMediaPlay {
        public static final String DESCRIPTOR = "com.huawei.remoteplayer.IRegistMediaPlay";


        /**
         * A binder that is not itself an IRegistMediaPlay gives null in this stub, unlike a
         * generated AIDL Stub, which wraps a binder from another process in a proxy; a null binder
         * gives null in both.
         */
        public static IRegistMediaPlay asInterface(IBinder binder) {
            return binder instanceof IRegistMediaPlay ? (IRegistMediaPlay) binder : null;
        }
    }
}
