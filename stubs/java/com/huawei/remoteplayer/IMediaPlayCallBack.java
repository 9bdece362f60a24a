// Stand-in for the remote player library (outside code that can't be had): the callback the
// player service calls for each player event. In-process only.
package com.huawei.remoteplayer;

import android.os.Binder;
import android.os.RemoteException;

public interface IMediaPlayCallBack {
    boolean isClientAlive() throws RemoteException;

    void callBack(int hPlayer, int key, RemoteParameter value) throws RemoteException;

    boolean onError(int hPlayer, int what, int extra, RemoteParameter value) throws RemoteException;

    boolean onInfo(int hPlayer, int what, int extra, RemoteParameter value) throws RemoteException;

    abstract class Stub extends Binder implements IMediaPlayCallBack {
    }
}
