// Stand-in for the native player engine's Java face: kinds of data pePlayer_GetData returns.
package com.huawei.PEPlayerInterface;

public enum PEDataType {
    PE_DATA_TYPE_VIDEO_FRAME
}
