// Stand-in for the native player engine's Java face: the volume setting handed to the engine
// (a level out of 10000 and a mute flag).
package com.huawei.PEPlayerInterface;

public class PEVolume {
    public boolean mute;
    public int volume;
}
