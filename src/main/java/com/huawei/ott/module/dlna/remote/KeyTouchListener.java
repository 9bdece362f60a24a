package com.huawei.ott.module.dlna.remote;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback of a remote key: the key dims while it is touched. The touch is not consumed,
 * so the key's click listener still sends the key.
 */
public class KeyTouchListener implements View.OnTouchListener
{
    private static final float PRESSED_ALPHA = 0.5f;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }
}
