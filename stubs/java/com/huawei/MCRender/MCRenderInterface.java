// Stand-in for the native 360-degree video renderer (outside code that can't be had). It keeps
// the settings it is given and hands out a texture for the engine to draw into; it draws nothing.
package com.huawei.MCRender;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class MCRenderInterface {
    private static Surface target;
    private static SurfaceTexture texture;
    private static int renderType;
    private static int controlType;
    private static float rotateX;
    private static float rotateY;
    private static float[] rotateMatrix;

    private MCRenderInterface() {
    }

    public static synchronized void create(Surface surface) {
        target = surface;
    }

    public static synchronized void destroy() {
        if (texture != null) {
            texture.release();
            texture = null;
        }
        target = null;
    }

    public static synchronized void setRenderType(int type) {
        renderType = type;
    }

    public static synchronized void setVRControlType(int type) {
        controlType = type;
    }

    public static synchronized Object addCallbackAndStart() {
        if (texture == null) {
            texture = new SurfaceTexture(0);
        }
        return texture;
    }

    public static synchronized void setRotate(float x, float y) {
        rotateX = x;
        rotateY = y;
        rotateMatrix = null;
    }

    public static synchronized void setRotateMatrix(float[] matrix) {
        rotateMatrix = matrix.clone();
    }

    public static synchronized boolean isCreated() {
        return target != null;
    }
}
