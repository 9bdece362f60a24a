/*
 * Shows a looping three-dot progress indicator. The constructor adds three hidden copies of one
 * drawable. A self-reposting runnable then reveals one more dot every 800 ms and hides all three
 * after the third. The loop is posted when the view is attached and removed on detach, so it only
 * runs while the view is on screen.
 */
package com.huawei.ott.module.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.huawei.ott.gadget.extview.LinearLayoutExt;

import nl.tmobiletv.vinson.R;

public class RecognizingImageView extends LinearLayoutExt {

    private Context context;

    public RecognizingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored because addDots needs it. addDots runs inside the constructor, so the dots exist
        // before any attach starts the animation.
        this.context = context;
        addDots();
    }

    private void addDots() {
        for (int i = 0; i < 3; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(R.drawable.redpoint);
            dot.setPadding(3, 3, 3, 3);
            dot.setVisibility(View.GONE);
            addView(dot);
        }
    }

    /**
     * dotIndex steps 0, 1, 2, and on reaching 3 it hides every dot and restarts at 0. The frames
     * are one, two, three dots, then one again, and the code assumes the first three children are
     * the dots.
     */
    Runnable pointAnimator = new Runnable() {

        private int dotIndex = 0;

        @Override
        public void run() {
            if (3 == dotIndex) {
                for (int i = 0; i < 3; i++) {
                    View child = getChildAt(i);
                    child.setVisibility(View.GONE);
                }
                dotIndex = 0;

            }
            View child = getChildAt(dotIndex);
            child.setVisibility(View.VISIBLE);

            dotIndex++;
            postDelayed(pointAnimator, 800);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(pointAnimator);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("RecognizingImageView", "onDetachedFromWindow");
        removeCallbacks(pointAnimator);
    }
}
