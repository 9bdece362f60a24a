// Stand-in for the native streaming proxy (outside code that can't be had): its callback.
package com.huawei.so;

public interface PlayerProxyListener {
    void onProxyCallBack(int eventCode);
}
