/*
 * Receives the result of Glide's bitmap load for a small ad. A failure hides the small view, and a
 * success hands the bitmap and show URL to AdsViewLoader.showSmallAd through the callback that
 * started the load.
 */
package com.huawei.ott.ads;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.ott.sdk.log.DebugLog;

class SmallAdsBitmapListener implements RequestListener<Bitmap> {

    final SmallAdsCallback callback;
    final String showUrl;

    SmallAdsBitmapListener(SmallAdsCallback callback, String showUrl) {
        this.callback = callback;
        this.showUrl = showUrl;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        DebugLog.debug(AdsViewLoader.TAG, "onException:" + e.getMessage());
        callback.view.setVisibility(View.GONE);
        // Returning false lets Glide go on and hand the failure to the target too, just as false
        // in onResourceReady lets it set the bitmap.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        DebugLog.debug(AdsViewLoader.TAG, "onResourceReady");
        // The impression URL is reported only from here, after the bitmap is decoded and the view
        // resized to it.
        callback.loader.showSmallAd(callback.view, resource, showUrl);
        return false;
    }
}
