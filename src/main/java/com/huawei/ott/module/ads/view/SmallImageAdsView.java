/*
 * Small advertisement banner that inflates its own layout, lets the user dismiss it, and opens the
 * advertised link on tap. The host fills the image through getAdvertisement and sets hrefUrl and
 * clickUrl. onClick then does one of two things: it hides the view and records the dismissal in
 * closed, or it opens hrefUrl and reports clickUrl. Taps on any other view are ignored without
 * logging.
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

public class SmallImageAdsView extends RelativeLayout implements View.OnClickListener
{
    private RelativeLayout rootView;

    private RelativeLayout closeLayout;

    private ImageView advertisement;

    private String hrefUrl;

    private String clickUrl;

    /**
     * Set only by a tap on the close area and never reset here, so the host can check isClosed to
     * keep a dismissed banner hidden; hiding the view in any other way leaves it false.
     */
    private boolean closed = false;

    private Context context;

    /**
     * Both constructors inflate the layout and set the click listeners.
     */
    public SmallImageAdsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SmallImageAdsView(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews()
    {
        // Inflating with this as root attaches the layout and returns this view, which is why the
        // cast to RelativeLayout holds.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.playbill_ads_view, this);
        advertisement = (ImageView) rootView.findViewById(R.id.img_advertise);
        closeLayout = (RelativeLayout) rootView.findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(this);
        advertisement.setOnClickListener(this);
    }

    public boolean isClosed()
    {
        return closed;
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
            setVisibility(View.GONE);
            // The flag is set in the same step as the hide, so isClosed and the GONE state agree
            // after a close tap.
            closed = true;
        }
        else if (v == advertisement)
        {
            if (!TextUtils.isEmpty(hrefUrl))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(hrefUrl));
                context.startActivity(intent);

                // The report goes out only after the viewer activity has been started, and never
                // when hrefUrl is empty, whatever clickUrl holds.
                if (!TextUtils.isEmpty(clickUrl))
                {
                    // click ads report
                    new AdsReportControl().reportByUrl(clickUrl);
                }
            }
            else
            {
                DebugLog.info("PlaybillAdsView", "clickUrl is empty!");
            }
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
