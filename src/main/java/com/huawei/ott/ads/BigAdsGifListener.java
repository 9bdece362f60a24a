/*
 * Receives the result of Glide's gif load for a big ad. A failure hides the big view. A success
 * passes the gif's first frame with the show URL to AdsViewLoader.showBigAd, which uses only that
 * frame's width and height for the layout.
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

class BigAdsGifListener implements RequestListener<GifDrawable> {

    final BigAdsCallback callback;
    final String showUrl;

    BigAdsGifListener(BigAdsCallback callback, String showUrl) {
        this.callback = callback;
        this.showUrl = showUrl;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        DebugLog.debug(AdsViewLoader.TAG, "onException");
        callback.view.setVisibility(View.GONE);
        // Returning false lets Glide still give the failure to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        // Only the first frame's size is needed for the layout. Returning false below leaves Glide
        // to put the animated drawable into the target.
        Bitmap adsPic = resource.getFirstFrame();
        callback.loader.showBigAd(callback.view, adsPic, showUrl);
        return false;
    }
}
