/*
 * Receives the result of Glide's gif load for a small ad. A failure hides the small view. A
 * success sends the gif's first frame and the show URL to AdsViewLoader.showSmallAd, which sizes
 * the view from that frame's width and height.
 */
package com.huawei.ott.ads;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.ott.sdk.log.DebugLog;

class SmallAdsGifListener implements RequestListener<GifDrawable> {

    final SmallAdsCallback callback;
    final String showUrl;

    SmallAdsGifListener(SmallAdsCallback callback, String showUrl) {
        this.callback = callback;
        this.showUrl = showUrl;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        DebugLog.debug(AdsViewLoader.TAG, "onException:" + e.getMessage());
        callback.view.setVisibility(View.GONE);
        // Returning false lets Glide still pass the failure on to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        // Only the first frame's dimensions feed the layout. Returning false below leaves Glide to
        // place the animated drawable in the target.
        Bitmap adsPic = resource.getFirstFrame();
        callback.loader.showSmallAd(callback.view, adsPic, showUrl);
        return false;
    }
}
