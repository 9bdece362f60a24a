// Stand-in for the native player engine's Java face: the closed-caption languages of a stream.
package com.huawei.PEPlayerInterface;

public class PECCMulLangs {
    private final String[] name;
    private final int[] seq;

    public PECCMulLangs(String[] name, int[] seq) {
        this.name = name;
        this.seq = seq;
    }

    public int getAmount() {
        return Math.min(name.length, seq.length);
    }

    public String[] getName() {
        return name;
    }

    public int[] getSeq() {
        return seq;
    }
}
