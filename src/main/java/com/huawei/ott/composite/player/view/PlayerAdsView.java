/*
 * Pause-ad overlay with an ad image and a close button. Close hides the whole overlay. Tapping the
 * ad opens hrefUrl with a VIEW intent and, when clickUrl is set, reports the click through
 * AdsReportControl. Both URLs come from the caller through setters, and nothing opens or is
 * reported while hrefUrl is empty.
 */
package com.huawei.ott.composite.player.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.model.ads.control.AdsReportControl;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

public class PlayerAdsView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout contentLayout;
    private ImageView closeImage;
    private ImageView advertisement;
    private Context context;
    private String clickUrl;
    private String hrefUrl;

    public PlayerAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as root, inflate attaches the layout and returns this view, so
        // contentLayout is the overlay itself.
        contentLayout = (RelativeLayout) inflater.inflate(R.layout.player_pause_ads_view, this);
        closeImage = (ImageView) contentLayout.findViewById(PlayerViewIds.close_ads);
        advertisement = (ImageView) contentLayout.findViewById(PlayerViewIds.img_advertise);
        closeImage.setOnClickListener(this);
        advertisement.setOnClickListener(this);
    }

    /**
     * This constructor skips initViews and leaves context null. The child views, getters and click
     * handling only work with the two-argument constructor.
     */
    public PlayerAdsView(Context context) {
        super(context);
    }

    public ImageView getAdvertisement() {
        return advertisement;
    }

    public ImageView getCloseImage() {
        return closeImage;
    }

    @Override
    public void onClick(View v) {
        // Close is checked first and returns early, so a tap never reaches both branches.
        if (v == closeImage) {
            this.setVisibility(View.GONE);
            return;
        }

        if (v == advertisement) {
            if (!TextUtils.isEmpty(hrefUrl)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(hrefUrl);
                intent.setData(content_url);
                context.startActivity(intent);

                // 调用第三方上报接口
                if (!TextUtils.isEmpty(clickUrl)) {
                	AdsReportControl adsReportControl = new AdsReportControl();
                	adsReportControl.reportByUrl(clickUrl);
                }

            } else {
                DebugLog.info(PlayerAdsView.class.getSimpleName(), "clickUrl is empty!");
            }
        }
    }

    /**
     * Only read when the ad is tapped, so it may be set or changed at any time before that.
     */
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }

}
