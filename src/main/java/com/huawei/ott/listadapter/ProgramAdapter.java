/*
 * Shows PlaybillLite programs as fixed-width poster cards whose behavior depends on a mode string
 * given at construction. A new row is inflated from channel_program_list_item, then styled with
 * colors and fonts and sized once, and cached in a ProgramHolder tag; recycled rows reuse that
 * setup and only rebind data. Binding sets the title, a time line with a channel name looked up
 * from the channel id, and the poster. In "CHANNEL" mode it also starts the progress bar over the
 * program's start and end times.
 */
package com.huawei.ott.listadapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.tv.view.progressbar.ProgramProgressBar;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.service.mining.PlaybillMining;
import com.huawei.ott.font.FontManager;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class ProgramAdapter extends BaseAdapter {
	private List<PlaybillLite> programs;
	private Context context;
	/**
	 * Compared with "PROGRAM" and "CHANNEL"; it must be non-null because equals is called on it.
	 */
	private String mode;

	public ProgramAdapter(String mode, Context context,
			List<PlaybillLite> programs) {
		this.mode = mode;
		this.context = context;
		this.programs = programs;
	}

	@Override
	public int getCount() {
		return CollectionUtil.isEmpty(programs) ? 0 : programs.size();
	}

	@Override
	public Object getItem(int position) {
		if (programs != null) {
			return programs.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgramHolder programHolder = null;
		PlaybillLite playbill = programs.get(position);
		if (convertView == null) {
			programHolder = new ProgramHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.channel_program_list_item, parent, false);

			programHolder.poster = (ImageViewExt) convertView
					.findViewById(R.id.imageview_widelistview_item_icon);
			programHolder.name = (TextViewExt) convertView
					.findViewById(R.id.imageview_widelistview_item_name);
			programHolder.name.setTextColor(ColorResolver.getInstance().getColor(context.getResources(),R.color.wl_C2));
			FontManager.getInstance().applyHeadline2(programHolder.name, context);
			programHolder.progressBar = (ProgramProgressBar) convertView
					.findViewById(R.id.progressbar_program);
			programHolder.introduce = (TextViewExt) convertView
					.findViewById(R.id.imageview_widelistview_item_introduce);
			programHolder.introduce.setTextColor(ColorResolver.getInstance().getColor(context.getResources(),R.color.wl_C5));
			FontManager.getInstance().applyInputField(programHolder.introduce, context);
			// "PROGRAM" hides the bar but keeps its space; any other mode shows it, but only
			// "CHANNEL" starts it updating.
			programHolder.progressBar.setVisibility(mode
					.equals("PROGRAM") ? View.INVISIBLE
					: View.VISIBLE);
			
			programHolder.container = (RelativeLayoutExt) convertView.findViewById(R.id.rl_item_container);
			
			// On a phone the width is half the screen minus one poster_padding; e.g. a 1080 px
			// screen with 16 px padding gives 540 - 16 = 524 px.
			int imageWidth=DensityUtil.getScreenWidth(context) / 2-OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.poster_padding);
			if(DeviceInfo.isPad()==true){
				// On a pad this value is replaced. With ORIENTATION_UNDEFINED the width is the
				// longer screen side divided by five, minus four paddings and two
				// hotplaybill_horspacing gaps. With any known orientation it is the screen width
				// divided by five minus two gaps, e.g. 2048 / 5 = 409, minus 2 × 20 = 369 px.
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_UNDEFINED)
			       {
					imageWidth=Math.max(DensityUtil.getScreenWidth(context),DensityUtil.getScreenHeight(context))/5
							- OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.poster_padding) * 4;
					imageWidth = imageWidth - OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.hotplaybill_horspacing) * 2; 
			       }else{
			      imageWidth=DensityUtil.getScreenWidth(context) / 5;
			       imageWidth = imageWidth - OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.hotplaybill_horspacing) * 2;
			       }
			}
			programHolder.container.getLayoutParams().width = imageWidth;
			programHolder.poster.getLayoutParams().width = imageWidth;
			// The poster keeps a 16:9 shape using integer division: a width of 524 gives 524 × 9 /
			// 16 = 294 px.
			programHolder.poster.getLayoutParams().height = imageWidth * 9 / 16;
			convertView.setTag(programHolder);
		} else {
			// Recycled rows keep the colors, fonts, sizes and bar visibility set when they were
			// created, so only data is rebound below.
			programHolder = (ProgramHolder) convertView.getTag();
		}
		if (playbill != null) {
			if(PlaybillMining.isFillProgram(playbill)== true){
				programHolder.name.setText(StringResolver.getInstance().getString(context.getResources(),R.string.fill_program_name));
			}else{
			programHolder.name.setText(playbill.getName());
			}
			// The playbill carries a channel id, which is resolved through ChannelDetailTool; a
			// missing channel or a blank name becomes an empty string.
			ChannelDetail channel = ChannelDetailTool
					.fillChannelDetail(playbill.getChannelId());
			String channelName = channel != null
					&& !TextUtils.isEmpty(channel.getName()) ? channel
					.getName() : "";
			String time = CompositeUtil.toTimeString(
					OTTFormat.convertSimpleLong(playbill.getStartTime()),
					OTTFormat.convertSimpleLong(playbill.getEndTime()),
					channelName);
			programHolder.introduce.setText(time);
			if (mode.equals("CHANNEL")) {
				// The bar runs from the program's start time to its end time, converted to longs
				// the same way as the time text.
				programHolder.progressBar.startUpdating(
						OTTFormat.convertSimpleLong(playbill.getStartTime()),
						OTTFormat.convertSimpleLong(playbill.getEndTime()));
				programHolder.progressBar.setCallback(null);
			}
			
			// Pads get the 128 placeholder, phones the 96 one.
			int iconResId = DeviceInfo.isPad()?R.drawable.default_image_128:R.drawable.default_image_96;
			new OTTGlide().display(context, programHolder.poster,
					PlaybillMining.getPoster(playbill),
					PlaybillMining.getHCSSlaveAddressList(playbill),
					iconResId);
		}

		return convertView;
	}

	class ProgramHolder {
		private TextViewExt name;
		private TextViewExt introduce;
		private ImageViewExt poster;
		private ProgramProgressBar progressBar;
		private RelativeLayoutExt container;
	}

}
