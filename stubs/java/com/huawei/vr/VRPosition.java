// Stand-in for the VR library (outside code that can't be had): a view direction, given either
// as two angles or as a rotation matrix from the head tracker.
package com.huawei.vr;

public class VRPosition {
    private final float rotateX;
    private final float rotateY;
    private final float[] rotateMatrix;

    public VRPosition(float rotateX, float rotateY) {
        this.rotateX = rotateX;
        this.rotateY = rotateY;
        this.rotateMatrix = null;
    }

    public VRPosition(float[] rotateMatrix) {
        this.rotateX = 0;
        this.rotateY = 0;
        this.rotateMatrix = rotateMatrix == null ? null : rotateMatrix.clone();
    }

    public float getRotateX() {
        return rotateX;
    }

    public float getRotateY() {
        return rotateY;
    }

    public float[] getRotateMatrix() {
        return rotateMatrix;
    }
}
