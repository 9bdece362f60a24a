/*
 * Full-size advertisement overlay that inflates its own layout into itself and sends clicks from
 * three child views to one listener. The host fills the image through getAdvertisement and sets
 * hrefUrl and clickUrl beforehand. A tap on the image opens hrefUrl in a viewer the system chooses
 * and then reports clickUrl. A tap on the close area hides the whole view, and a tap on the mask
 * does nothing beyond being consumed.
 */
package com.huawei.ott.module.ads.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ott.model.ads.control.AdsReportControl;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

public class BigAdsView extends RelativeLayout implements View.OnClickListener
{
    private RelativeLayout rootView;

    private RelativeLayout closeLayout;

    private ImageView advertisement;

    private String hrefUrl;

    private String clickUrl;

    private Context context;

    public BigAdsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BigAdsView(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews()
    {
        // Inflating with this as root attaches the layout to this view and returns this view
        // itself, so the cast to RelativeLayout holds and rootView is the same object as this.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ads_big_view, this);
        advertisement = (ImageView) rootView.findViewById(R.id.img_advertise);
        closeLayout = (RelativeLayout) rootView.findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(this);
        final View maskView = rootView.findViewById(R.id.mask_view);
        // The mask gets the listener only so that it consumes taps; onClick sends them to the
        // branch that only logs, so the taps go no further.
        maskView.setOnClickListener(this);
        advertisement.setOnClickListener(this);
    }

    public ImageView getAdvertisement()
    {
        return advertisement;
    }

    public RelativeLayout getCloseLayout()
    {
        return closeLayout;
    }

    @Override
    public void onClick(View v)
    {
        if (v == closeLayout)
        {
            // GONE takes the view out of layout, and nothing in this class shows it again, so the
            // host has to call setVisibility to bring it back.
            setVisibility(View.GONE);
        }
        else if (v == advertisement)
        {
            if (!TextUtils.isEmpty(hrefUrl))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(hrefUrl));
                context.startActivity(intent);

                // The report is sent only after the viewer has been started, so a tap with an
                // empty hrefUrl is never reported even when clickUrl is set.
                if (!TextUtils.isEmpty(clickUrl))
                {
                    // click ads report
                    new AdsReportControl().reportByUrl(clickUrl);
                }
            }
            else
            {
                DebugLog.info("BigAdsView", "clickUrl is empty!");
            }
        }
        else
        {
            DebugLog.info("BigAdsView", "Do nothing");
        }
    }

    public void setClickUrl(String clickUrl)
    {
        this.clickUrl = clickUrl;
    }

    public void setHrefUrl(String hrefUrl)
    {
        this.hrefUrl = hrefUrl;
    }

}
