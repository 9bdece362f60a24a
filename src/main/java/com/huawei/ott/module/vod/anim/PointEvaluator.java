/*
 * Linearly interpolates Point2 values for an Android value animator, returning a new point for
 * each frame so neither endpoint is changed.
 */
package com.huawei.ott.module.vod.anim;

import android.animation.TypeEvaluator;

public class PointEvaluator implements TypeEvaluator<Point2> {

    @Override
    public Point2 evaluate(float fraction, Point2 startValue, Point2 endValue) {
        // For start (0, 10), end (100, 30) and fraction 0.25 this gives x 25 and y 15.
        float x = startValue.x + (endValue.x - startValue.x) * fraction;
        float y = startValue.y + (endValue.y - startValue.y) * fraction;
        return new Point2(x, y);
    }

}
