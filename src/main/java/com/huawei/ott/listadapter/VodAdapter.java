/*
 * Lists VOD items as vertical poster cells built by PosterOneLayout. A new cell is created once
 * and its name, icon and frame views are cached in a VodHolder tag. On a pad with a defined
 * orientation, the poster and frame are sized to fit six across the screen, and recycled cells
 * keep that size. Each bind loads the poster, sets the name and its color, and attaches or clears
 * the logo drawable beside the name.
 */
package com.huawei.ott.listadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.mining.VODMining;
import com.huawei.ott.ui.PosterOneLayout;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class VodAdapter extends BaseAdapter {
	private List<VOD> vodList = null;
	private Context context;

	public VodAdapter(Context context, List<VOD> vodList) {
		this.context = context;
		this.vodList = vodList;
	}

	@Override
	public int getCount() {
		return CollectionUtil.isEmpty(vodList) ? 0 : vodList.size();
	}

	@Override
	public Object getItem(int position) {
		if (null != vodList) {
			return vodList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VodHolder vodHolder = null;
		if(convertView == null){
			
           vodHolder = new VodHolder();
           convertView = PosterOneLayout.createPosterView(context);
           vodHolder.name = (TextViewExt)convertView.findViewById(R.id.TAGPOSTER1_NAME);
           vodHolder.poster = (ImageViewExt)convertView.findViewById(R.id.TAGPOSTER1_ICON);
           vodHolder.frame = (FrameLayout)convertView.findViewById(R.id.TAGPOSTER1_FRAME);
           convertView.setTag(vodHolder);
           
           // Orientation 0 is Configuration.ORIENTATION_UNDEFINED; in that case, and on phones,
           // the layout's own sizes are used.
           if(DeviceInfo.isPad() && context.getResources().getConfiguration().orientation != 0)
           {
        	   // The width is the screen minus two hotplaybill_horspacing margins and five
        	   // poster_padding gaps, divided by six; e.g. 2048 - 2 × 20 - 5 × 16 = 1928, and 1928
        	   // / 6 = 321 px.
        	   vodHolder.poster.getLayoutParams().width = (DensityUtil.getScreenWidth(context) - OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.hotplaybill_horspacing) * 2 - OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.poster_padding) * 5) /6;
        	   // The height follows a 226:336 portrait ratio with integer math: 321 × 336 / 226 =
        	   // 477 px; the frame gets the same height.
        	   vodHolder.poster.getLayoutParams().height = vodHolder.poster.getLayoutParams().width * 336 / 226;
        	   vodHolder.frame.getLayoutParams().height = vodHolder.poster.getLayoutParams().width * 336 / 226;
           }
            
		}else {
			vodHolder = (VodHolder)convertView.getTag();
		}
		
		VOD vod = vodList.get(position);
		if (vod != null) {
			// Pads use the vertical 168 placeholder, phones the 96_2 one.
			int iconResId = DeviceInfo.isPad()?R.drawable.default_image_vertical_168:R.drawable.default_image_96_2;
			new OTTGlide().display(context, vodHolder.poster, VODMining.getPoster(vod),
							VODMining.getHCSSlaveAddressList(vod), iconResId);
			vodHolder.name.setText(vod.getName());
			vodHolder.name.setTextColor(ColorResolver.getInstance().getColor(context.getResources(),R.color.wl_C2));
            if(VodDetailUtil.isHdVod(vod)){
            	Drawable hdDrawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.vr_vrlogo_and);
				// setCompoundDrawables draws using the drawable's own bounds, so these are set
				// first from the vr_logo dimensions: left 0, top vr_logo_top, right vr_logo_right,
				// bottom vr_logo_bottom.
				hdDrawable.setBounds(0, context.getResources().getDimensionPixelSize(R.dimen.vr_logo_top),
						context.getResources().getDimensionPixelSize(R.dimen.vr_logo_right),
						context.getResources().getDimensionPixelSize(R.dimen.vr_logo_bottom));
				vodHolder.name.setCompoundDrawables(null, null, hdDrawable, null);
            } else {
            	// Clearing is needed because a recycled cell may still hold the logo from an
            	// earlier item for which isHdVod was true.
            	vodHolder.name.setCompoundDrawables(null, null, null, null);
            }
		}
		
		return convertView;
	}

	class VodHolder {
		private TextViewExt name;
		private ImageViewExt poster;
		private FrameLayout frame;

	}

	

}
