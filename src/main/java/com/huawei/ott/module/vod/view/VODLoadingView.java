/*
 * Inflates the loading layout. On API 21 and above it replaces the drawable inside the progress
 * bar's indeterminate RotateDrawable, so the spinner rotates the loading_full image.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.OTTSDK;

import nl.tmobiletv.vinson.R;

public class VODLoadingView extends RelativeLayoutExt {
    private Context context;

    public VODLoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.vod_detail_loading_view, this);
        if(Build.VERSION.SDK_INT>= 21) {
            ProgressBar loadingcircle = (ProgressBar) findViewById(R.id.progressbar_play_prompt_loading);
            // The cast requires the layout's progress bar to use a RotateDrawable as its
            // indeterminate drawable. Any other type throws ClassCastException here.
            RotateDrawable rotatedDrawable = (RotateDrawable) loadingcircle.getIndeterminateDrawable();
            Drawable rotateDrawable = ViewBackgrounds.getInstance().getDrawable2(OTTSDK.getApplicationContext().getResources(), R.drawable.loading_full);
            rotatedDrawable.setDrawable(rotateDrawable);
        }
    }
}
