package com.huawei.ott.ads;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.model.ads.AdRequestInfo;
import com.huawei.ott.model.ads.control.AdsReportControl;
import com.huawei.ott.model.ads.control.GetAdsControl;
import com.huawei.ott.model.ads.request.GetAdsRequest;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.ads.view.BigAdsView;
import com.huawei.ott.module.ads.view.SmallImageAdsView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

/**
 * Sends ad requests and sizes the ad views once the image has loaded.
 */
public class AdsViewLoader {
    private AdsViewLoader() {
    }

    public static AdsViewLoader getInstance() {
        return instance;
    }

    private static AdsViewLoader instance = new AdsViewLoader();

    /**
     * Unlike requestBigAd, this request carries no subscriber or profile id.
     */
    public void requestSmallAd(SmallImageAdsView view, String advId) {
        GetAdsRequest request = new GetAdsRequest();
        request.setReqNum(0L);
        request.setSessionId(AdRequestInfo.getSessionId());
        request.setTerminalType(DeviceInfo.getDeviceType());
        request.setAdvId(advId);
        fetchSmallAds(view, request);
    }

    public void fetchSmallAds(SmallImageAdsView view, GetAdsRequest request) {
        DebugLog.info(TAG, "getAdsPolicy");
        String url = AdsManager.getInstance().getAdvPlatformDomain();
        // With no valid ad domain the small view is hidden and no request is sent.
        if (!TextUtils.isEmpty(url)) {
            new GetAdsControl(new SmallAdsCallback(this, view)).getAds(url, request);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * Box size comes from the view's own size once it is laid out; before that it falls back to
     * 140 dp, or 230 dp on a pad, converted to px.
     */
    void showSmallAd(SmallImageAdsView view, Bitmap bitmap, String showUrl) {
        view.setVisibility(View.VISIBLE);
        view.getAdvertisement().setVisibility(View.VISIBLE);
        float advLayoutWidth = DeviceInfo.isPad() ? 230F : 140F;
        float advLayoutHeight = DeviceInfo.isPad() ? 230F : 140F;
        float adsPicWidth = bitmap.getWidth();
        float adsPicHeight = bitmap.getHeight();
        if (view.getWidth() > 0) {
            advLayoutWidth = view.getWidth();
        } else {
            advLayoutWidth = DensityUtil.dip2px(OTTApplication.getContext(), advLayoutWidth);
        }
        if (view.getHeight() > 0) {
            advLayoutHeight = view.getHeight();
        } else {
            advLayoutHeight = DensityUtil.dip2px(OTTApplication.getContext(), advLayoutHeight);
        }
        DebugLog.debug(TAG, "adsPicWidth is " + adsPicWidth + " , adsPicHeight is " + adsPicHeight);
        DebugLog.debug(TAG, "advLayoutWidth is " + advLayoutWidth + " , advLayoutHeight is " + advLayoutHeight + "smallImageAdsView is" + view.getHeight() + "  " + view.getWidth());
        // Keeps the image aspect ratio. A landscape image keeps the box width and scales the
        // height: a 140 px box with a 300x150 image gives a height of 70. Any other image keeps
        // the height and scales the width.
        if (adsPicWidth > adsPicHeight) {
            advLayoutHeight = advLayoutWidth / adsPicWidth * adsPicHeight;
        } else {
            advLayoutWidth = advLayoutHeight / adsPicHeight * adsPicWidth;
        }
        view.getCloseLayout().setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The cast truncates, so 70.9 becomes 70.
        layoutParams.height = (int) advLayoutHeight;
        layoutParams.width = (int) advLayoutWidth;
        view.setLayoutParams(layoutParams);
        // The impression is reported only after the view is sized and shown; an empty showUrl
        // skips the report.
        if (!TextUtils.isEmpty(showUrl)) {
            new AdsReportControl().reportByUrl(showUrl);
        }
    }

    public void requestBigAd(BigAdsView view, String advId) {
        DebugLog.info(TAG, "getAdsPolicy");
        String url = AdsManager.getInstance().getAdvPlatformDomain();

        // Unlike the small ad, an empty domain leaves the view's visibility unchanged.
        if (!TextUtils.isEmpty(url)) {
            GetAdsRequest request = new GetAdsRequest();
            request.setReqNum(0L);
            request.setSessionId(AdRequestInfo.getSessionId());
            request.setTerminalType(DeviceInfo.getDeviceType());
            request.setAdvId(advId);
            request.setSubscriberId(SessionService.getInstance().getSession().getSubscriberId());
            request.setProfileId(SessionService.getInstance().getSession().getProfileId());
            new GetAdsControl(new BigAdsCallback(this, view)).getAds(url, request);
        }
    }

    /**
     * Uses a fixed box of 320x449 dp on a phone or 700x650 dp on a pad and never reads the view's
     * own size. Only the close button is positioned; the view's layout params are not changed.
     */
    void showBigAd(BigAdsView view, Bitmap bitmap, String showUrl) {
        view.setVisibility(View.VISIBLE);
        view.getAdvertisement().setVisibility(View.VISIBLE);
        float advLayoutWidth = DeviceInfo.isPad() ? 700F : 320F;
        float advLayoutHeight = DeviceInfo.isPad() ? 650F : 449F;
        float adsPicWidth = bitmap.getWidth();
        float adsPicHeight = bitmap.getHeight();

        advLayoutWidth = DensityUtil.dip2px(OTTApplication.getContext(), advLayoutWidth);
        advLayoutHeight = DensityUtil.dip2px(OTTApplication.getContext(), advLayoutHeight);
        DebugLog.debug(TAG, "advLayoutWidth" + advLayoutWidth + "advLayoutHeight" + advLayoutHeight);

        float compressedHeight = 0;
        float compressedWidth = advLayoutWidth;
        int closeImageWidth = DensityUtil.dip2px(OTTApplication.getContext(), 24F);
        DebugLog.debug(TAG, "closeImageWidth is" + closeImageWidth);

        // The image fills the box width. The close button is pinned right and shifted down by half
        // the unused height, which puts it on the image's top edge. With a 320x449 px box and a
        // 640x320 image, the scaled height is 160 and the offset is (449-160)/2 = 144.5, which
        // becomes 144 after the cast.
        if (adsPicWidth > adsPicHeight) {
            compressedHeight = advLayoutWidth / adsPicWidth * adsPicHeight;
            float left = (advLayoutHeight - compressedHeight) / 2F;
            // From here compressedHeight holds the close button's Y offset, not a height.
            compressedHeight = left;
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) view.getCloseLayout().getLayoutParams();
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (adsPicWidth < adsPicHeight) {
            compressedWidth = advLayoutHeight / adsPicHeight * adsPicWidth;
            view.getCloseLayout().setTranslationX((int) (advLayoutWidth - (advLayoutWidth - compressedWidth) / 2F - closeImageWidth));
        } else {
            if (!DeviceInfo.isPad()) {
                compressedHeight = advLayoutWidth / adsPicWidth * adsPicHeight;
                float left = (advLayoutHeight - compressedHeight) / 2F;
                compressedHeight = left;
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) view.getCloseLayout().getLayoutParams();
                rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                compressedWidth = advLayoutHeight / adsPicHeight * adsPicWidth;
                view.getCloseLayout().setTranslationX((int) (advLayoutWidth - (advLayoutWidth - compressedWidth) / 2F - closeImageWidth));
            }
        }
        // In the height-fitted branches compressedHeight stays 0, so there is no vertical shift.
        view.getCloseLayout().setTranslationY((int) compressedHeight);
        view.getCloseLayout().setVisibility(View.VISIBLE);
        DebugLog.debug(TAG, "adsPicWidth is " + adsPicWidth + " , adsPicHeight is " + adsPicHeight);
        if (!TextUtils.isEmpty(showUrl)) {
            new AdsReportControl().reportByUrl(showUrl);
        }
    }


    /**
     * Shared log tag for all classes in this package.
     */
    static final String TAG = "b";
}
