// Stand-in for the remote player library (outside code that can't be had): one value carried
// between the app and the player service.
package com.huawei.remoteplayer;

public class RemoteParameter {
    private final Object innerData;

    public RemoteParameter(Object innerData) {
        this.innerData = innerData;
    }

    public Object getInnerData() {
        return innerData;
    }

    @Override
    public String toString() {
        return "RemoteParameter{" + innerData + "}";
    }
}
