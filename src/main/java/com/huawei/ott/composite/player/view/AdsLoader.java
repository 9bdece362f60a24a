/*
 * Fetches a player advertisement and positions its close button. requestAds sends an ad request to
 * the configured ad domain with a GetAdsCallback bound to the target PlayerAdsView; that callback
 * loads the picture through Glide, and the Glide listeners call back into showAdImage once the
 * image is decoded. showAdImage makes the view visible, places the close image at the top-right
 * corner of the scaled picture, then reports the impression URL.
 */
package com.huawei.ott.composite.player.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.huawei.ott.composite.player.DimenResourceIds;
import com.huawei.ott.model.ads.AdsUtility;
import com.huawei.ott.model.ads.control.AdsReportControl;
import com.huawei.ott.model.ads.control.GetAdsControl;
import com.huawei.ott.model.ads.request.GetAdsRequest;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public class AdsLoader {
	final static String TAG = "a";
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static AdsLoader instance=new AdsLoader();

    private AdsLoader() {
    }

    public static AdsLoader getInstance() {
        return AdsLoader.instance;
    }
    
    public void requestAds(PlayerAdsView view, String adid) {
		String adsAddress = AdsUtility.getAdsDomain();
		DebugLog.info(TAG, "getAdsPolicy" + OTTAnonymize.url(adsAddress));//打印广告位地址
    	
    	// With no ad domain nothing is requested and the view's visibility is left as it is.
    	if(!TextUtils.isEmpty(adsAddress)){
    	    GetAdsRequest request = new GetAdsRequest();
    	    request.setReqNum(0L);
    	    request.setSessionId(AdsUtility.generateSessionId());
    	    request.setTerminalType(DeviceInfo.getDeviceType());
    	    request.setAdvId(adid);
    	    // The callback keeps this loader and the view so the later Glide stages can reach
    	    // showAdImage.
    	    new GetAdsControl(new GetAdsCallback(this, view)).getAds(adsAddress, request);
    	}
	}
    
	final void showAdImage(PlayerAdsView view, Bitmap adsBitmap, String showUrl){
		view.setVisibility(View.VISIBLE);
		view.getAdvertisement().setVisibility(View.VISIBLE);
		float adsPicWidth = adsBitmap.getWidth();
		float adsPicHeight = adsBitmap.getHeight();
		float viewMeasuredWidth = view.getMeasuredWidth();
		float viewMeasuredHeight = view.getMeasuredHeight();
		int closeImageWidth = OTTSDK.getApplicationContext().getResources().getDimensionPixelOffset(DimenResourceIds.s48_width);
		int imageY = 0;
		int imageX = 0;
		// An image wider in proportion than the view is fitted to the view width and centred vertically, with the close button
		// at its top-right corner. Example: view 1000 x 600, image 800 x 200 gives scale 1.25,
		// image height 250 and imageY 175.
		if(adsPicWidth * viewMeasuredHeight > adsPicHeight * viewMeasuredWidth){
			float scaleRatio = viewMeasuredWidth / adsPicWidth;
			float realHeight = viewMeasuredHeight - adsPicHeight * scaleRatio;
			imageY = (int) (realHeight / 2);
			imageX = (int) (viewMeasuredWidth - closeImageWidth);
		}else{
			float scaleRatio = viewMeasuredHeight / adsPicHeight;
			float realWidth = viewMeasuredWidth - adsPicWidth * scaleRatio;
			imageX = (int)(viewMeasuredWidth - realWidth / 2 - closeImageWidth);
		}
		view.getCloseImage().setTranslationX(imageX);
		view.getCloseImage().setTranslationY(imageY);
		view.getCloseImage().setVisibility(View.VISIBLE);
		
		DebugLog.debug(TAG, "adsPicWidth is " + adsPicWidth + " , adsPicHeight is " 
				+ adsPicHeight + "closeImageWidth is" + closeImageWidth);
		// The impression is reported only after the picture has been placed, and only when the ad
		// supplied a show URL.
		if(!TextUtils.isEmpty(showUrl)){
			new AdsReportControl().reportByUrl(showUrl);
		}
	}
}
