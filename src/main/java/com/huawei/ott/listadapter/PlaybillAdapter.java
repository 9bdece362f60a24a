/*
 * Adapts a list of Playbill entries to poster rows for an AdapterView. getView builds a
 * PosterThreeLayout row the first time, caches its name, introduce and poster views in a
 * PlaybillHolder tag, and fills in the title, a time-and-channel line and a poster image. Recycled
 * rows skip the view lookup and only rebind data.
 */
package com.huawei.ott.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.service.mining.PlaybillMining;
import com.huawei.ott.ui.PosterThreeLayout;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class PlaybillAdapter extends BaseAdapter {
	private List<Playbill> playbills;
	private Context context;
	public PlaybillAdapter(Context context,List<Playbill> playbills){
		this.context=context;
		this.playbills=playbills;
	}
	@Override
	public int getCount() {
		// CollectionUtil.isEmpty covers null, so a null list gives a count of zero, and the
		// AdapterView then never asks getView for a row.
		return CollectionUtil.isEmpty(playbills)?0:playbills.size();
	}

	@Override
	public Object getItem(int position) {
		if(playbills!=null){
			return playbills.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlaybillHolder playbillHolder=null;
		// This read comes before the view check and holds only for positions below getCount, which
		// are the only ones the AdapterView requests.
		Playbill playbill= playbills.get(position);
		if(convertView==null){
			playbillHolder=new PlaybillHolder();
			convertView=PosterThreeLayout.createPosterView(context);
			playbillHolder.poster=(ImageViewExt)convertView.findViewById(R.id.TAGPOSTER3_ICON);
			playbillHolder.name=(TextViewExt)convertView.findViewById(R.id.TAGPOSTER3_NAME);
			playbillHolder.introduce=(TextViewExt)convertView.findViewById(R.id.TAGPOSTER3_INTRODUCE);
			convertView.setTag(playbillHolder);
		}else {
			playbillHolder=(PlaybillHolder)convertView.getTag();
		}
		if(playbill!=null){
			// Filler entries show the localized fill_program_name text instead of their own name.
			if(PlaybillMining.isFillProgram(playbill)== true){
				playbillHolder.name.setText(StringResolver.getInstance().getString(context.getResources(),R.string.fill_program_name));
			}else{
			playbillHolder.name.setText(playbill.getName());
			}
			Channel channel=playbill.getChannel();
			String channelName=channel!=null?channel.getName():"";
			// Start and end times are converted to longs before formatting; a playbill without a
			// channel passes an empty channel name.
			String time=CompositeUtil.toTimeString(OTTFormat.convertSimpleLong(playbill.getStartTime()), OTTFormat.convertSimpleLong(playbill.getEndTime()),channelName);
			playbillHolder.introduce.setText(time);		
			// The placeholder drawable depends on the device type: the 128 variant on a pad, the
			// 96 variant otherwise.
			int iconResId = DeviceInfo.isPad()? R.drawable.default_image_128:R.drawable.default_image_96;
			new OTTGlide().display(context, playbillHolder.poster,
					PlaybillMining.getPoster(playbill),
					PlaybillMining.getHCSSlaveAddressList(playbill),
					iconResId);
		}
		return convertView;
	}
	class PlaybillHolder{
		private TextViewExt name;
		private TextViewExt introduce;
		private ImageViewExt poster;
	}
	

}
