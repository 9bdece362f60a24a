/*
 * An image view that plays the scale_anim animation when a touch ends or is cancelled, if scaling
 * was turned on with setIsScaled. It registers itself as its own touch listener, cancels the
 * animation on detach, and setDuration changes the length of the loaded animation.
 */
package com.huawei.ott.gadget.extview;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;


public class AnimationButton extends ImageViewExt implements View.OnTouchListener {
    private Context context;

    private Animation animation = null;

    private boolean scaled = false;

    public AnimationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        animation = AnimationUtils.loadAnimation(context, R.anim.scale_anim);
        this.setOnTouchListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animation.cancel();
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Checked only when the press ends, so the animation plays on release or cancel, never on
        // press down.
        if ((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_UP)) {
            if (scaled) {
                startAnimation(animation);
            }
        }
        // Calling onTouchEvent here keeps normal click handling, because a listener that returns
        // true stops the framework from calling it separately.
        return super.onTouchEvent(event);
    }

    public void setDuration(int duration) {
        animation.setDuration(duration);
    }

    public void setIsScaled(boolean scaled) {
        this.scaled = scaled;
    }
}
