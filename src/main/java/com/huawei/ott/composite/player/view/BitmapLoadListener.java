/*
 * Glide listener for static ad pictures: a failed load hides the ad view, and a ready bitmap makes
 * it visible and hands it to the loader's showAdImage along with the impression URL.
 */
package com.huawei.ott.composite.player.view;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.ott.sdk.log.DebugLog;

class BitmapLoadListener implements RequestListener<Bitmap>{
	final GetAdsCallback getAdsCallback;
	final String showUrl;
	
	BitmapLoadListener(GetAdsCallback getAdsCallback, String showUrl){
		this.getAdsCallback = getAdsCallback;
		this.showUrl = showUrl;
	}

	@Override
	public boolean onLoadFailed(GlideException e, Object model,
			Target<Bitmap> target, boolean isFirstResource) {
		DebugLog.debug(AdsLoader.TAG, "onException");
		getAdsCallback.view.setVisibility(View.GONE);
		// Returning false leaves Glide to carry on with its normal handling of the target.
		return false;
	}

	@Override
	public boolean onResourceReady(Bitmap resource, Object model,
			Target<Bitmap> target, DataSource dataSource,
			boolean isFirstResource) {
		DebugLog.debug(AdsLoader.TAG, "onResourceReady");
		getAdsCallback.view.setVisibility(View.VISIBLE);
		// The bitmap's own width and height drive the close button placement.
		getAdsCallback.adsLoader.showAdImage(getAdsCallback.view, resource, showUrl);
		return false;
	}
}
