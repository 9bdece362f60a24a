/*
 * BaseAdapter for a grid of VOD posters over a list held by reference from the constructor. Each
 * cell is built by PosterOneLayout.createPosterView, and its name and icon views are cached in a
 * holder stored as the view tag. On pads the regular poster is loaded, and on phones the title
 * poster, each with its own default image. A logo drawable is appended to the name when
 * VodDetailUtil.isHdVod returns true for the VOD.
 */
package com.huawei.ott.listadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.mining.VODMining;
import com.huawei.ott.ui.PosterOneLayout;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * VOD表格的adaper
 *
 */
public class VodGridAdapter extends BaseAdapter {
    private List<VOD> vods;
    private Context context;

    public VodGridAdapter(Context context, List<VOD> vods) {
        this.context = context;
        this.vods = vods;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero cells, so getView is never asked for a position in
        // that case.
        return CollectionUtil.isEmpty(vods) ? 0 : vods.size();
    }

    @Override
    public Object getItem(int position) {
        return vods != null ? vods.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VodViewHolder holder;

        if (convertView == null) {
            holder = new VodViewHolder();

            convertView = PosterOneLayout.createPosterView(context);

            holder.nameView = (TextViewExt) convertView.findViewById(R.id.TAGPOSTER1_NAME);
            holder.icon = (ImageViewExt) convertView.findViewById(R.id.TAGPOSTER1_ICON);

            convertView.setTag(holder);
        } else {
            holder = (VodViewHolder) convertView.getTag();
        }

        VOD vod = vods.get(position);
        // A null entry returns the view without updating it, so a recycled view keeps whatever it
        // showed before.
        if (vod == null) {
            return convertView;
        }

        String posterUrl;

        posterUrl = DeviceInfo.isPad() ? VODMining.getPoster(vod) : VODMining.getTitlePoster(vod);

        int defaultPosterResId = DeviceInfo.isPad() ? R.drawable.default_image_vertical_168
                : R.drawable.default_image_96_2;
        new OTTGlide().display(context, holder.icon, posterUrl, VODMining.getHCSSlaveAddressList(vod), defaultPosterResId);

        // Bounds must be set explicitly because setCompoundDrawables draws with the bounds as
        // given.
        if (VodDetailUtil.isHdVod(vod)) {
            Drawable drawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(),
                    R.drawable.vr_vrlogo_and);

            drawable.setBounds(0,
                    context.getResources().getDimensionPixelSize(R.dimen.feature_vr_logo_name_top),
                    context.getResources().getDimensionPixelSize(R.dimen.feature_vr_logo_name_right),
                    context.getResources().getDimensionPixelSize(R.dimen.feature_vr_logo_name_bottom));
            holder.nameView.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Clears the logo so a recycled cell that showed one does not keep it.
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }

        holder.nameView.setText(vod.getName());

        return convertView;
    }

    class VodViewHolder {
        private ImageViewExt icon;
        private TextViewExt nameView;
    }
}
