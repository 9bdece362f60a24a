/*
 * Binds VOD entries into the poster cells supplied by PosterListAdapter and can highlight one
 * selected item. Each bindItem call refreshes the local vodList copy from the passed list, then
 * loads the poster and sets the selection styling, the hd badge and the logo beside the name. The
 * selected id and season flag from setSelectedVod are read only during binding, so a change
 * appears the next time items are bound.
 */
package com.huawei.ott.listadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ott.composite.recycleview.PosterListAdapter;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.service.mining.VODMining;

import java.util.ArrayList;

import nl.tmobiletv.vinson.R;

public class VodSeasonAdapter extends PosterListAdapter {

    /**
     * Holds a copy of the most recent non-null list passed to bindItem; a null list reuses the
     * previous copy.
     */
    private ArrayList<VOD> vodList = new ArrayList<VOD>();

	private String selectedId;

	private boolean showSeason = false;

    /**
     * C'tor.
     * @param context the Context.
     */
    public VodSeasonAdapter(Context context) {
        super(context);
    }

    /**
     * set selected season
     * @param id
     */
    public void setSelectedVod(String id, boolean show) {
    	// These values are only stored and nothing is redrawn here, so the caller must trigger a
    	// rebind to show the highlight.
    	selectedId = id;
    	this.showSeason = show;
    }

	public void setSeasonMode(boolean showSeason) {
		
	}

    @Override
    protected void bindItem(final PosterViewHolder holder, int position, ArrayList list, String categoryId) {
        if (list != null) {
            // The copy is cleared before refilling so that it matches the passed list exactly,
            // with no entries left over from earlier binds.
            vodList.clear();
            vodList.addAll(list);
        }

        final VOD vod = vodList.get(position);
        if (DeviceInfo.isPad()) {
            holder.nameView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(),R.color.wl_C2));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.maskView.getLayoutParams();
            // On a pad, only the first cell's mask width is set to poster_left_width.
            if (position == 0){
                layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.poster_left_width);
                holder.maskView.invalidate();
            }
        } 

        if (vod != null) {
            int iconResId = DeviceInfo.isPad()?R.drawable.default_image_vertical_168:R.drawable.default_image_96_2;
            String poster = VODMining.getPoster(vod);
            new OTTGlide().display(context, holder.iconView, poster, VODMining.getHCSSlaveAddressList(vod), iconResId);
            // The highlight needs both a matching id and season mode on: it adds
            // season_content_padding on every side and the season_selector background. Other cells
            // reset to zero padding and no background, so a recycled cell loses an old highlight.
            if (TextUtils.equals(selectedId, vod.getId()) && showSeason) {
				int padding = context.getResources().getDimensionPixelOffset(R.dimen.season_content_padding);
				holder.posterContainer.setPadding(padding, padding, padding, padding);
                holder.posterContainer.setBackgroundResource(R.drawable.season_selector);
			} else {
				holder.posterContainer.setPadding(0, 0, 0, 0);
				holder.posterContainer.setBackgroundResource(0);
			}

            // The hd badge is shown only when getDefinition returns exactly "1".
            if (!"1".equals(VODMining.getDefinition(vod))) {
                holder.hdView.setVisibility(View.GONE);
            } else {
                holder.hdView.setVisibility(View.VISIBLE);
            }
            holder.nameView.setSingleLine();
            if(VodDetailUtil.isHdVod(vod)){
				Drawable hdDrawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.vr_vrlogo_and);
				// Bounds must be set before setCompoundDrawables; here the top is 0, unlike in
				// VodAdapter.
				hdDrawable.setBounds(0, 0,
						context.getResources().getDimensionPixelSize(R.dimen.vr_logo_right),
						context.getResources().getDimensionPixelSize(R.dimen.vr_logo_bottom));
				holder.nameView.setCompoundDrawables(null, null, hdDrawable, null);
            }else{
				holder.nameView.setCompoundDrawables(null, null, null, null);
			}

            if (TextUtils.equals(selectedId, vod.getId()) && showSeason) {
				// In season mode, the selected item shows the season string formatted with its
				// sitcom number instead of the VOD name.
				holder.nameView.setText(String.format(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
						R.string.season), VODMining.getSitcomNo(vod)));
			} else {
				holder.nameView.setText(vod.getName());
			}

            holder.rateView.setVisibility(View.GONE);
            holder.rateView.setText(CompositeUtil.formatRate(vod.getAverageScore()));
        }
    }
}
