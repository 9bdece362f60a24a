/*
 * Holds a rectangle as four int edges plus a visibility flag; no method changes any field after
 * construction, and visible stays at its default false.
 */
package com.huawei.ott.model2;

public class Bounds {

    private int left;

    private int right;

    private int top;

    private int bottom;

    private boolean visible;

    /**
     * Takes edges in left, top, right, bottom order, unlike the field order; it does not check
     * that left ≤ right or top ≤ bottom.
     */
    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getBottom() {
        return bottom;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public boolean isVisible() {
        return visible;
    }
}
