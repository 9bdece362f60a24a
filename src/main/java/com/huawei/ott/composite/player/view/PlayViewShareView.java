/*
 * A tile showing a share target's icon and app name. Tapping it passes the tile's tag, cast to
 * String, to a ShareTargetListener given at construction.
 */
package com.huawei.ott.composite.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;

import nl.tmobiletv.vinson.R;

public class PlayViewShareView extends RelativeLayoutExt {
    
    
    private ImageViewExt iconView;
    private TextViewExt appNameView;
    
    /**
     * Only the constructor that takes a listener inflates the layout and finds the child views.
     * This constructor and the three-argument style one leave iconView and appNameView null.
     */
    public PlayViewShareView(Context context) {
        super(context);
    }

    /**
     * Requires a tile built with a listener. data becomes the tag that the click handler casts to
     * String, so anything other than a String or null throws ClassCastException on tap.
     */
    public void setData(int iconRes,int appNameRes,Object data){
        setTag(data);
        iconView.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(getResources(),iconRes));
        appNameView.setText(StringResolver.getInstance().getString(getResources(), appNameRes));
    }


    public PlayViewShareView(Context context, AttributeSet attrs,final ShareTargetListener listener) {
        super(context);
        // Inflates player_share_view into this layout, then wires a click on the whole tile to
        // report its current tag.
        LayoutInflater.from(context).inflate(R.layout.player_share_view, this);
        iconView = (ImageViewExt) findViewById(PlayerViewIds.share_icon_view);
        appNameView = (TextViewExt) findViewById(PlayerViewIds.share_app_name);
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare((String) v.getTag());
            }
        });
    }

    public PlayViewShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public interface ShareTargetListener {
        void onShare(String type);
    }
}
