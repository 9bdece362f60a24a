package com.huawei.ott.composite.player.bean;

/**
 * Screen values that a floating window needs to place itself.
 */
public class FloatViewParam
{
    private int statusBarHeight;

    public int getStatusBarHeight()
    {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight)
    {
        this.statusBarHeight = statusBarHeight;
    }
}
