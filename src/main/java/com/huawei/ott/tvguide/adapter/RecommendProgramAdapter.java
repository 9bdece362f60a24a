/*
 * Lists channel entries by each one's first program, showing its name, a "channel | HH:mm - HH:mm"
 * line, a poster and, while it is on air, a progress bar. The channel name is looked up from the
 * channel id through ChannelDetailTool rather than taken from the entry.
 */
package com.huawei.ott.tvguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.tv.view.progressbar.ProgramProgressBar;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.PlaybillLiteMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class RecommendProgramAdapter extends BaseAdapter {
    private Context context;

    /**
     * Held as the caller passed it, not copied; getCount treats a null list as empty.
     */
    private List<ChannelPlaybill> playbills;

    class RecommendViewHolder{
        ImageViewExt posterView;
        ProgramProgressBar progressBar;
        TextViewExt nameView;
        TextViewExt infoView;
    }

    public RecommendProgramAdapter(Context context, List<ChannelPlaybill> channelPlaybills){
        this.context = context;
        this.playbills = channelPlaybills;
    }

    @Override
    public int getCount() {
        return playbills == null ? 0 : playbills.size();
    }

    @Override
    public Object getItem(int position) {
        return playbills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder viewHolder = null;
        // New rows inflate the item layout and cache its views in the tag; recycled rows reuse
        // those views.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.program_recommend_item, parent, false);
            viewHolder = new RecommendViewHolder();
            viewHolder.posterView = (ImageViewExt)convertView.findViewById(R.id.image_view_recommend_program_post);
            viewHolder.progressBar = (ProgramProgressBar)convertView.findViewById(R.id.progressbar_program);
            viewHolder.nameView = (TextViewExt)convertView.findViewById(R.id.text_view_recommend_program_name);
            viewHolder.infoView = (TextViewExt)convertView.findViewById(R.id.text_view_recommend_introduce);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (RecommendViewHolder)convertView.getTag();
        }

        ChannelPlaybill cp = playbills.get(position);
        // Both branches set every view, because a recycled row may still show another channel's
        // program.
        if(!CollectionUtil.isEmpty(cp.getPlaybillLiteList())){
            PlaybillLite lite = cp.getPlaybillLiteList().get(0);
            //name
            if(PlaybillLiteMining.isFillProgram(lite)){
                // Filler programs show the generic filler title instead of their own name.
                viewHolder.nameView.setText(StringResolver.getInstance().resolve(
                        context.getResources(), R.string.fill_program_name));
            }else{
                viewHolder.nameView.setText(lite.getName());
            }


            //channel name and program time
            ChannelDetail channelDetail = ChannelDetailTool.convertChannelById(cp.getChannelDetail().getId());
            String channelName = channelDetail.getName() != null ? channelDetail.getName() : "null";
            String startTime = DateCalendarUtils.formatDate(OTTFormat.convertSimpleLong(lite.getStartTime()), "HH:mm");
            String stopTime = DateCalendarUtils.formatDate(OTTFormat.convertSimpleLong(lite.getEndTime()), "HH:mm");
            // A program from 20:00 to 21:30 gives "<channel> | 20:00 - 21:30".
            String info = channelName + " | " + startTime + " - " + stopTime;
            viewHolder.infoView.setText(info);

            //poster
            new OTTGlide().display(context, viewHolder.posterView,
                    PlaybillLiteMining.getPoster(lite), PlaybillLiteMining.getHCSSlaveAddressList(lite), R.drawable.default_image_96);

            final long programStartTime = OTTFormat.convertSimpleLong(lite.getStartTime());
            final long programEndTime = OTTFormat.convertSimpleLong(lite.getEndTime());
            // The current time comes from the NTP-based clock rather than the device clock.
            final long playTime = NTPTime.queryNtpTime();
            // Both ends are inclusive; INVISIBLE rather than GONE keeps the bar's space, so rows
            // keep the same height.
            if(playTime >= programStartTime && playTime <=  programEndTime)
            {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.progressBar.startUpdating(programStartTime, programEndTime);
            }
            else
            {
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
            }
        }else{
            // Entries without programs get a blank row with the default poster and no bar.
            viewHolder.nameView.setText("");
            viewHolder.infoView.setText("");
            viewHolder.posterView.setImageResource(R.drawable.default_image_96);
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
