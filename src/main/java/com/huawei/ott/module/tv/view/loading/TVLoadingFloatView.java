/*
 * Wraps LoadingFloatView so that touches landing on it are consumed by default; setBlockTouch can
 * switch this off at runtime.
 */
package com.huawei.ott.module.tv.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.ott.gadget.dialog.LoadingFloatView;

/**
 * A simple subclass of LoadingFloatView which can block touch events.
 */
public class TVLoadingFloatView extends LoadingFloatView {

    /**
     * Starts true, so a new view blocks touches until setBlockTouch(false) is called.
     */
    private boolean blockTouch = true;

    public TVLoadingFloatView(Context context) {
        super(context);
    }

    public TVLoadingFloatView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public TVLoadingFloatView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is never called. Returning true claims the touch, and returning false
        // hands it back to the view hierarchy.
        return blockTouch;
    }

    public void setBlockTouch(boolean block) {
        blockTouch = block;
    }
}
