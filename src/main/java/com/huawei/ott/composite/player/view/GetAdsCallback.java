/*
 * Receives the ad server's answer for one PlayerAdsView. Any exception or failure response hides
 * the view. On success only the first ad item and its first picture are used: a picture URL that
 * matches the web URL pattern gets the click and href targets stored on the view and is loaded
 * through Glide, with a GIF listener for GIF suffixes and a bitmap listener otherwise; those
 * listeners finish the display.
 */
package com.huawei.ott.composite.player.view;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.ott.model.ads.AdsUtility;
import com.huawei.ott.model.ads.control.GetAdsControl;
import com.huawei.ott.model.ads.node.AdsItem;
import com.huawei.ott.model.ads.node.PicUrlItem;
import com.huawei.ott.model.ads.request.GetAdsRequest;
import com.huawei.ott.model.ads.response.GetAdsResponse;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.GlideApp;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

class GetAdsCallback implements GetAdsControl.Callback{
	/**
	 * View and loader are read by the Glide listeners, which reach them through this callback.
	 */
	final PlayerAdsView view;
	final AdsLoader adsLoader;
	
	GetAdsCallback(AdsLoader adsLoader, PlayerAdsView view){
		this.adsLoader = adsLoader;
		this.view = view;
	}

	@Override
	public void onException(String url, Exception e,
			BaseRequest baseRequest, String accessType) {
		DebugLog.debug(AdsLoader.TAG, "onException");
		view.setVisibility(View.GONE);
	}

	@Override
	public void onGetAdsFail(ErrorMessage errorMessage,
			GetAdsResponse response, GetAdsRequest request, String url) {
		DebugLog.debug(AdsLoader.TAG, "onGetAdsFail");
		view.setVisibility(View.GONE);
	}

	@Override
	public void onGetAdsSuccess(GetAdsResponse response,
			GetAdsRequest request, String url) {
		String adsUrl = "", showUrl = "", clickUrl = "";
		List<AdsItem> items = response.getAdvItems();
		String href = "";
		// An empty item list leaves the view untouched and logs nothing.
		if(!CollectionUtil.isEmpty(items)){//不是空
			DebugLog.debug(AdsLoader.TAG, "items is not null");
			AdsItem item = items.get(0);
			// A null first item ends handling before anything is logged; later items are not
			// tried.
			if(item == null)
				return;
			showUrl = item.getShowUrl();
			clickUrl = item.getClickUrl();//点击广告跳转地址
			
			href = item.getHref();
			if(!CollectionUtil.isEmpty(item.getPicUrlItems())){
				DebugLog.debug(AdsLoader.TAG, "getPicUrlItems is not null");
				PicUrlItem picUrlItem = item.getPicUrlItems().get(0);
				// A missing or malformed picture URL skips loading, so neither the picture nor the
				// view's click targets are updated.
				if((!TextUtils.isEmpty(picUrlItem.getAdvURL()) 
	        		&& Patterns.WEB_URL.matcher(picUrlItem.getAdvURL()).matches())){
					DebugLog.debug(AdsLoader.TAG, "AdvURL is not null");
	        		adsUrl = picUrlItem.getAdvURL();//广告图片url
					view.setClickUrl(clickUrl);
					view.setHrefUrl(href);
					if(AdsUtility.isGifSuffix(adsUrl)){
						DebugLog.debug(AdsLoader.TAG, "AdvURL is isGifSuffix");
						GifLoadListener loadListener = new GifLoadListener(this, showUrl);				
						// GIFs bypass the disk cache; their listener receives a GifDrawable and
						// measures its first frame.
						GlideApp.with(OTTSDK.getApplicationContext()).asGif().load(adsUrl).diskCacheStrategy(DiskCacheStrategy.NONE).listener(loadListener).into(view.getAdvertisement());
					}else{
						DebugLog.debug(AdsLoader.TAG, "AdvURL is not gif");
						BitmapLoadListener loadListener = new BitmapLoadListener(this, showUrl);				
						// Static pictures use Glide's default caching.
						GlideApp.with(OTTSDK.getApplicationContext()).asBitmap().load(adsUrl).listener(loadListener).into(view.getAdvertisement());
					}
				}
			}
	        // Logged with anonymised URLs; adsUrl is still empty here when no picture was
	        // accepted.
	        DebugLog.info(AdsLoader.TAG, "showUrl is " + OTTAnonymize.url(showUrl) 
	        		+ " , clickUrl is " + OTTAnonymize.url(clickUrl) + " , adsUrl is " +  OTTAnonymize.url(adsUrl));//日志打印地址
		}
	}

	@Override
	public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
			MsaAccessResponse<? extends BaseResponse> response) {
		
	}
}
