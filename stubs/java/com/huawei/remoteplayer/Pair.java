// Stand-in for the remote player library (outside code that can't be had): a pair of values.
package com.huawei.remoteplayer;

public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
