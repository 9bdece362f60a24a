/*
 * Mutable pair of float coordinates that PointEvaluator interpolates between.
 */
package com.huawei.ott.module.vod.anim;

public class Point2 {
    public float x;
    public float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

}
