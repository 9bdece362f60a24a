/*
 * Animates a search label by appending zero to three dots to the resolved search string, redrawn
 * every 800 ms while the view is attached.
 */
package com.huawei.ott.module.search.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;

import nl.tmobiletv.vinson.R;

public class SearchingTextView extends TextViewExt {

    public SearchingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    Runnable ellipsisRunnable = new Runnable() {
        private int dotCount = 0;

        @Override
        public void run() {
            StringBuilder dotBuilder = new StringBuilder();

            // The counter is pre-incremented and then wrapped, so counts run 1, 2, 3, 0, 1: the
            // first frame already shows one dot and every fourth frame shows the bare word.
            if (4 == ++dotCount) {
                dotCount = 0;
            }

            for (int i = 0; i < dotCount; i++) {
                dotBuilder.append(".");
            }

            String text = StringResolver.getInstance().getString(getResources(), R.string.search) + dotBuilder;
            setText(text);

            postDelayed(ellipsisRunnable, 800);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(ellipsisRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this removal the self-reposting runnable would keep running after detach.
        removeCallbacks(ellipsisRunnable);
    }
}
