/*
 * A tappable share target that shows an app icon and name, and reports its tag to a ShareListener
 * when clicked. Only the constructor that takes a listener inflates the layout and looks up the
 * icon and name views. setData therefore depends on an instance built that way.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;

import nl.tmobiletv.vinson.R;

public class ShareView extends RelativeLayout
{
    public interface ShareListener
    {
        void onShare(String name);
    }

    private ImageViewExt iconView;

    private TextViewExt nameView;

    public ShareView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

    }

    public ShareView(Context context, AttributeSet attrs, final ShareListener listener)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.share_vew, this);
        iconView = (ImageViewExt) findViewById(R.id.share_icon_view);
        nameView = (TextViewExt) findViewById(R.id.share_app_name);

        setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The clicked view is this ShareView, so the value passed on is the tag set in
                // setData. That tag must be a String, or null, for the cast to succeed.
                listener.onShare((String) v.getTag());

            }
        });
    }

    /**
     * Stores the tag that a click reports, then resolves the drawable and string resource IDs
     * through the app's resolver helpers.
     */
    public void setData(int drawable, int name, Object tag)
    {
        this.setTag(tag);
        iconView.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(getResources(), (drawable)));
        nameView.setText(StringResolver.getInstance().getString(getResources(), name));

    }

    public ShareView(Context context)
    {
        super(context);
    }

}
