/*
 * Receives the result of Glide's bitmap load for a big ad. A failure hides the big view, and a
 * success passes the bitmap and show URL to AdsViewLoader.showBigAd through the callback that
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

class BigAdsBitmapListener implements RequestListener<Bitmap> {

    final BigAdsCallback callback;
    final String showUrl;

    BigAdsBitmapListener(BigAdsCallback callback, String showUrl) {
        this.callback = callback;
        this.showUrl = showUrl;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        DebugLog.debug(AdsViewLoader.TAG, "onException");
        callback.view.setVisibility(View.GONE);
        // Returning false lets Glide go on and hand the failure to the target as well, and in
        // onResourceReady it lets Glide set the bitmap on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        DebugLog.debug(AdsViewLoader.TAG, "onResourceReady");
        // This is the only path to the impression report, so no report is sent for an image that
        // never loads.
        callback.loader.showBigAd(callback.view, resource, showUrl);
        return false;
    }
}
