/*
 * Handles the answer to a small-ad request. An exception or a failed answer hides the small view.
 * On success, the first ad item's first picture URL is checked and the click and href URLs are
 * stored on the view. Glide then loads the picture into the view's image, decoding it as a gif
 * without disk caching when the URL ends in gif, or as a bitmap otherwise. The chosen listener
 * keeps the show URL until decoding finishes, then AdsViewLoader.showSmallAd resizes the view and
 * reports the impression.
 */
package com.huawei.ott.ads;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.model.ads.control.GetAdsControl;
import com.huawei.ott.model.ads.node.AdsItem;
import com.huawei.ott.model.ads.node.PicUrlItem;
import com.huawei.ott.model.ads.request.GetAdsRequest;
import com.huawei.ott.model.ads.response.GetAdsResponse;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.module.ads.view.SmallImageAdsView;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.GlideApp;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

class SmallAdsCallback implements GetAdsControl.Callback {
    /**
     * Package-visible so the Glide listeners can call the loader and hide or show the view through
     * this callback.
     */
    final AdsViewLoader loader;
    final SmallImageAdsView view;

    SmallAdsCallback(AdsViewLoader loader, SmallImageAdsView view) {
        this.loader = loader;
        this.view = view;
    }

    @Override
    public void onException(String exceptionId, Exception e, BaseRequest baseRequest, String taskId) {
        DebugLog.debug(AdsViewLoader.TAG, "onException:" + e.getMessage());
        view.setVisibility(View.GONE);
    }

    @Override
    public void onGetAdsFail(ErrorMessage errorMessage, GetAdsResponse getAdsResponse, GetAdsRequest getAdsRequest, String originMessage) {
        DebugLog.debug(AdsViewLoader.TAG, "onGetAdsFail:" + errorMessage.getMessage());
        view.setVisibility(View.GONE);
    }

    @Override
    public void onGetAdsSuccess(GetAdsResponse getAdsResponse, GetAdsRequest getAdsRequest, String originMessage) {
        String showUrl = "";
        String clickUrl = "";
        String adsUrl = "";
        // Only the first item counts. With an empty list nothing else happens, and the view keeps
        // whatever visibility it had before the request.
        List<AdsItem> items = getAdsResponse.getAdvItems();
        DebugLog.debug(AdsViewLoader.TAG, "onGetAdsSuccess");
        if (!CollectionUtil.isEmpty(items)) {
            DebugLog.debug(AdsViewLoader.TAG, "items is not null");
            AdsItem item = items.get(0);
            showUrl = item.getShowUrl();
            clickUrl = item.getClickUrl();
            String href = item.getHref();

            if (!CollectionUtil.isEmpty(item.getPicUrlItems())) {
                DebugLog.debug(AdsViewLoader.TAG, "getPicUrlItems is not null");
                PicUrlItem picUrlItem = item.getPicUrlItems().get(0);
                // The picture URL must be non-empty and fully match Patterns.WEB_URL. If it fails,
                // no image is loaded, the view's click and href URLs stay unchanged and adsUrl is
                // logged empty.
                if (!TextUtils.isEmpty(picUrlItem.getAdvURL()) && Patterns.WEB_URL.matcher(picUrlItem.getAdvURL()).matches()) {
                    DebugLog.debug(AdsViewLoader.TAG, "AdvURL is not null");
                    adsUrl = picUrlItem.getAdvURL();
                    view.setClickUrl(clickUrl);
                    view.setHrefUrl(href);
                    String url = adsUrl;
                    if (AdsManager.getInstance().isGifUrl(adsUrl)) {
                        DebugLog.debug(AdsViewLoader.TAG, "AdvURL is isGifSuffix");
                        SmallAdsGifListener listener = new SmallAdsGifListener(this, showUrl);
                        // The gif branch turns off disk caching, while the bitmap branch below
                        // keeps Glide's default.
                        GlideApp.with(OTTSDK.getApplicationContext()).asGif().load(url).diskCacheStrategy(DiskCacheStrategy.NONE).listener(listener).into(view.getAdvertisement());
                    } else {
                        DebugLog.debug(AdsViewLoader.TAG, "AdvURL is not gif");

                        SmallAdsBitmapListener listener = new SmallAdsBitmapListener(this, showUrl);
                        GlideApp.with(OTTSDK.getApplicationContext()).asBitmap().load(url).listener(listener).into(view.getAdvertisement());
                    }


                }
            }
            // Written for any non-empty item list, whether or not a picture load started. The
            // three URLs are masked by OTTAnonymize.
            DebugLog.info(AdsViewLoader.TAG, "showUrl is " + OTTAnonymize.url(showUrl) + " , clickUrl is " + OTTAnonymize.url(clickUrl) + " , adsUrl is " + OTTAnonymize.url(adsUrl));
        }
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaAccessRequest, MsaAccessResponse<? extends BaseResponse> msaAccessResponse) {
        // Passes each request and response pair to SqmMiddle for interface reporting.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(msaAccessRequest, msaAccessResponse);
    }
}
