// Stand-in for the native player engine's Java face (outside code that can't be had): the
// callbacks the engine makes to its owner.
package com.huawei.PEPlayerInterface;

public interface PEPlayerListener {
    void onPEPlayerEvent(int what);

    void onPEPlayerBWSwitchMonitor(PEBWSwitchInfo info);

    void onPEPlayerHttpMonitor(PEHttpDownInfo info);

    void onPEPlayerSegMonitor(PESegDownInfo info);

    void onPEPlayerSubtitle(PESubtitle[] subtitles, int num);
}
