/*
 * Glide listener for animated ad pictures: a failed load hides the ad view, and a ready GIF has
 * its first frame passed to showAdImage, which sizes the close button from that frame, makes the
 * view visible and reports the impression.
 */
package com.huawei.ott.composite.player.view;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.ott.sdk.log.DebugLog;

class GifLoadListener implements RequestListener<GifDrawable>{
	final GetAdsCallback getAdsCallback;
	final String showUrl;
	
	GifLoadListener(GetAdsCallback getAdsCallback, String showUrl){
		this.getAdsCallback = getAdsCallback;
		this.showUrl = showUrl;
	}

	@Override
	public boolean onLoadFailed(GlideException e, Object model,
			Target<GifDrawable> target, boolean isFirstResource) {
		DebugLog.debug(AdsLoader.TAG, "onException");
		getAdsCallback.view.setVisibility(View.GONE);
		return false;
	}

	@Override
	public boolean onResourceReady(GifDrawable resource, Object model,
			Target<GifDrawable> target, DataSource dataSource,
			boolean isFirstResource) {
		// The frame only supplies width and height; since false is returned, Glide still puts the
		// animated drawable itself into the view.
		Bitmap adsBitmap = resource.getFirstFrame();
		getAdsCallback.adsLoader.showAdImage(getAdsCallback.view, adsBitmap, showUrl);
		return false;
	}

}
