/*
 * Renders the channel rows of a "what's on" list: each row shows the channel's current and next
 * program, a progress bar, a poster, the channel name and favorite, lock and VR icons. When a
 * row's current program is on air, its progress bar gets a completion listener that queries that
 * channel's playbill again with this adapter as the callback; a current program already past
 * triggers the same query at once. Results come back to onQueryPlaybillListSuccess, which writes
 * the new program list into the matching channel by id and calls notifyDataSetChanged so getView
 * rebinds visible rows. The constructor keeps the caller's list reference, so both sides share
 * those ChannelPlaybill objects.
 */
package com.huawei.ott.tvguide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.module.tv.view.progressbar.ProgramProgressBar;
import com.huawei.ott.module.tv.view.progressbar.ProgressCompleteListener;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/** Adapter for the list view of TV Home - What's on.
 */
public class ChannelPlaybillAdapter2 extends BaseAdapter implements QueryPlaybillListStcPropsControl.Callback
{
    private static final String TAG = ChannelPlaybillAdapter2.class.getSimpleName();

    private LayoutInflater inflater;

    private Context context;

    /**
     * Replaced by the constructor argument, which may be empty; getCount and getItem guard it with
     * CollectionUtil.isEmpty.
     */
    private List<ChannelPlaybill> playbills = new ArrayList<>();

    /**
     * Compared with "DefaultClientFavoriteChannel" in bindChannelItem to hide the favorite icon in
     * that list.
     */
    private String channelType;

    public ChannelPlaybillAdapter2(Context context, String channelType, List<ChannelPlaybill> playbillList)
    {
        super();
        this.context = context;
        this.channelType = channelType;
        playbills = playbillList;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount()
    {
        return CollectionUtil.isEmpty(playbills) ? 0 : playbills.size();
    }

    @Override
    public Object getItem(int position)
    {
        return CollectionUtil.isEmpty(playbills) ? null : playbills.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DebugLog.debug(TAG, "getView()" + position);

        // Holder pattern: child views are looked up once per inflated row and reused from the view
        // tag when the list recycles the row.
        ChannelItemHolder holder;

        if (convertView == null)			//view is null, need to create
        {
            DebugLog.debug(TAG, "getView() convertView is null");
            holder = new ChannelItemHolder();

            convertView = inflater.inflate(R.layout.layout_item_tv_home_what_on, parent, false);

            holder.itemLayout = (LinearLayoutExt) convertView.findViewById(R.id.layout_channel_item);
            holder.posterView = (ImageViewExt) convertView.findViewById(R.id.imageView_poster);
            holder.channelNameView = (TextViewExt) convertView.findViewById(R.id.textView_channel_name);
            holder.programInfoView = (TextViewExt) convertView.findViewById(R.id.textView_program_info);
            holder.nextProgramView = (TextViewExt) convertView.findViewById(R.id.text_view_next_program_info);
            holder.favoriteIcon = (ImageViewExt) convertView.findViewById(R.id.imageView_favorite);
            holder.vrIcon = (ImageViewExt) convertView.findViewById(R.id.vr_image_view);
            holder.lockIcon = (ImageViewExt) convertView.findViewById(R.id.imageView_lock);
            holder.programProgressBar = (ProgramProgressBar) convertView.findViewById(R.id.progressbar_program);

            convertView.setTag(holder);		//save holder to view tag
        }
        else
        {
            DebugLog.debug(TAG, "getView() convertView is not null");
            holder = (ChannelItemHolder) convertView.getTag();
        }

        // Every field of a recycled row is overwritten here, so no earlier channel's text, icons
        // or progress callback remain.
        bindChannelItem(holder, position);

        // The background is set on each call, not only on inflation, because a recycled view can
        // move between an even and an odd position.
        applyRowBackground(position, holder.itemLayout);

        return convertView;
    }

    @Override
    public void onQueryPlaybillListFail(ErrorMessage errorMessage, QueryPlaybillListStcPropsResponse response,
                                        QueryPlaybillListStcPropsRequest request, String tag)
    {
        // Failures are only logged, so the row keeps its current data and no retry is made.
        DebugLog.debug(TAG, "onQueryPlaybillListFail()");
    }

    @Override
    public void onException(String tag, Exception ex, BaseRequest request, String requestMethodFlag)
    {
    }

    /**
     * 节目单获取成功
     */
    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response, QueryPlaybillListStcPropsRequest request, String tag)
    {
        // Only the first channel and its first program are read; the request asks for a single
        // channel, so one entry is expected.
        List<ChannelPlaybill> channelPlaybillList = response.getChannelPlaybills();
        String playBillName = "null";
        boolean setData = false;

        DebugLog.debug(TAG, "TEST>>>>>>>>>start...setData..");
        if(!CollectionUtil.isEmpty(channelPlaybillList))
        {
            ChannelPlaybill channelPlaybill = channelPlaybillList.get(0);
            List<PlaybillLite> playbillLiteList = channelPlaybill.getPlaybillLiteList();
            if (!CollectionUtil.isEmpty(playbillLiteList))
            {
                PlaybillLite playbillLite = channelPlaybill.getPlaybillLiteList().get(0);

                // A first program that is not on air is dropped and the row keeps its current
                // data. No new query is made here, so that row gets no further refresh until it is
                // bound again.
                if (!PlaybillTimeUtil.isOnAir(playbillLite))
                {
                    DebugLog.debug(TAG, "[调试日志]Response ProgramName:" + playbillLite.getName() + ",requestStartTime:" + request.getQueryPlaybill().getStartTime() + ",isFeature:" + PlaybillTimeUtil.isUpcoming(playbillLite) + ",isExpire:" + PlaybillTimeUtil.isPast(playbillLite));
                    return;
                }

                // Linear search by channel id, so the first matching row is updated and later
                // duplicates are not. Rows without a channel detail are skipped.
                for (int i = 0; i < this.playbills.size(); i++)
                {
                    if (playbills.get(i).getChannelDetail() == null)
                    {
                        continue;
                    }

                    if (playbills.get(i).getChannelDetail().getId().equals(playbillLite.getChannelId()))
                    {
                        playBillName = playbillLiteList.get(0).getName();
                        // The whole list is replaced, so the next program shown in the row comes
                        // from this response too.
                        playbills.get(i).setPlaybillLiteList(playbillLiteList);

                        // Triggers getView for visible rows, which runs bindProgramInfo again and
                        // sets a new completion listener for the new current program.
                        notifyDataSetChanged();
                        setData = true;
                        break;
                    }
                }
                if(setData)
                    DebugLog.debug(TAG, "TEST>>>>>>>>>start...setData..=>success,playBillName:"+playBillName);
                else
                    DebugLog.debug(TAG, "TEST>>>>>>>>>start...setData..=>false");
            }
            else
                DebugLog.debug(TAG, "TEST>>>>>>>>>start...setData..=>playbillLiteList=null");

        }
        else
            DebugLog.debug(TAG, "TEST>>>>>>>>>start...setData..=>channelPlaybillList=null");
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response)
    {
        // Hands the request and response to the shared SqmMiddle reporter.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    private static class ChannelItemHolder
    {
        LinearLayoutExt itemLayout;

        ImageViewExt posterView;

        TextViewExt channelNameView;

        TextViewExt programInfoView;

        TextViewExt nextProgramView;

        ImageViewExt favoriteIcon;

        ImageViewExt vrIcon;

        ImageViewExt lockIcon;

        ProgramProgressBar programProgressBar;
    }

    /**
     * Alternates the two colors by row parity: positions 0 and 2 pass (wl_C1, wl_C3), position 1
     * passes them in reverse order.
     */
    private void applyRowBackground(int position, LinearLayoutExt itemLayout)
    {
        if(position % 2 == 0)
        {
            ViewBackgrounds.getInstance().setPressedBackground(itemLayout, context.getResources(), R.color.wl_C1, R.color.wl_C3, true);
        }
        else
        {
            ViewBackgrounds.getInstance().setPressedBackground(itemLayout, context.getResources(), R.color.wl_C3, R.color.wl_C1, true);
        }
    }

    private void bindChannelItem(ChannelItemHolder holder, int position)
    {
        // getItem returns null only when the list is empty; otherwise an out-of-range position is
        // not checked.
        ChannelPlaybill channelPlaybill = (ChannelPlaybill) getItem(position);
        if(channelPlaybill == null)
        {
            DebugLog.debug(TAG, "channelPlaybill is null, position: " + position);
            return;
        }

        List<PlaybillLite> playbillLites = channelPlaybill.getPlaybillLiteList();
        ChannelDetail channelDetail = channelPlaybill.getChannelDetail();

        // A missing channel detail is only logged. Binding continues and the null is passed to the
        // helpers below, and the name falls back to the unknown-channel text.
        if(channelDetail == null)
        {
            DebugLog.debug(TAG, "channelDetail is null, position: " + position);
        }

        // The VR badge needs both a 360 VR channel and a non-pad device.
        if (ChannelDetailMining.is360VR(channelDetail) && !DeviceInfo.isPad())
        {
            holder.vrIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.vrIcon.setVisibility(View.GONE);
        }

        PlaybillLite nowPlaybillLite = null;
        PlaybillLite nextPlaybillLite = null;
        // Index 0 is treated as the current program and index 1 as the next. A one-entry list
        // leaves next null, so the next-program text is cleared.
        if(!CollectionUtil.isEmpty(playbillLites))
        {
            nowPlaybillLite = playbillLites.get(0);

            if(playbillLites.size() > 1)
            {
                nextPlaybillLite = playbillLites.get(1);
            }
        }

        bindProgramInfo(holder, nowPlaybillLite, nextPlaybillLite, channelDetail);

        // A new loader is made for each bind, with ic_wl_tv_guide as the placeholder image.
        OTTGlide ottGlide = new OTTGlide();
        ottGlide.display(context, holder.posterView, ChannelDetailMining.getChannelPictureURL(channelDetail),
                ChannelDetailMining.getHCSSlaveAddressList(channelDetail), R.drawable.ic_wl_tv_guide);

        if (channelDetail != null && !TextUtils.isEmpty(channelDetail.getName()))
            holder.channelNameView.setText(channelDetail.getName());
        else
            holder.channelNameView.setText(StringResolver.getInstance().getString(context.getResources(), R.string.tips_unknown));

        // Favorite icon is shown for favorite channels, except in the default favorite channel list
        boolean isShowFavorite = (!"DefaultClientFavoriteChannel".equals(channelType) && PlaybackUtils.isChannelFavorite(channelDetail));

        if (isShowFavorite)
            holder.favoriteIcon.setVisibility(View.VISIBLE);
        else
            holder.favoriteIcon.setVisibility(View.GONE);

        // The lock icon is driven only by PlaybackUtils.isChannelLocked and does not depend on
        // channelType.
        boolean isLocked = PlaybackUtils.isChannelLocked(channelDetail);

        if (isLocked)
            holder.lockIcon.setVisibility(View.VISIBLE);
        else
            holder.lockIcon.setVisibility(View.GONE);
    }

    private void bindProgramInfo(ChannelItemHolder holder, PlaybillLite nowPlaybillLite, PlaybillLite nextPlaybillLite, ChannelDetail channelDetail)
    {
        // Progress colors are applied on every bind, so a recycled bar always gets the same pair.
        ProgressDrawableUtil.setProgressBarColors(context.getResources(), holder.programProgressBar, R.color.wl_C2, R.color.wl_C4);

        // The next line reads "<start time> <name>", with the start formatted by the "D10"
        // pattern. Fill programs show the fill_program_name string instead of their own name.
        if (nextPlaybillLite != null && channelDetail != null)
        {
            String nextStartTime = DateFormatter.getInstance().formatDate("D10", OTTFormat.convertSimpleLong(nextPlaybillLite.getStartTime()));
            String progName = nextPlaybillLite.getName();
            if(PlaybillLiteMining.isFillProgram(nextPlaybillLite))
                progName = StringResolver.getInstance().getString(context.getResources(), R.string.fill_program_name);
            holder.nextProgramView.setText(nextStartTime + " " + progName);
        }
        else
        {
            DebugLog.debug(TAG, "nextPlaybillLite or channel detail == null");
            // Cleared so a recycled row does not keep the previous channel's next program.
            holder.nextProgramView.setText("");
        }

        if(nowPlaybillLite != null && channelDetail != null)
        {
            // Final copy so the anonymous listener can capture the program for its log message.
            final PlaybillLite current = nowPlaybillLite;
            String progName = current.getName();
            if(PlaybillLiteMining.isFillProgram(current))
                progName = StringResolver.getInstance().getString(context.getResources(), R.string.fill_program_name);

            holder.programInfoView.setText(progName);

            // The bar starts tracking any current program, including one not started yet or
            // already ended.
            holder.programProgressBar.startUpdating(OTTFormat.convertSimpleLong(current.getStartTime()),
                OTTFormat.convertSimpleLong(current.getEndTime()));

            // Only an on-air program gets a listener. When the bar reports completion it queries
            // this channel again, and the answer arrives in onQueryPlaybillListSuccess.
            if (PlaybillTimeUtil.isOnAir(current))
            {
                DebugLog.debug(TAG, ">>>>>>>>>>>=>isLiveTV_PlaybillLite"+current.getName());
                holder.programProgressBar.setCallback(new ProgressCompleteListener()
                {
                    @Override
                    public void onComplete()
                    {
                        DebugLog.debug(TAG, "TEST>>>>>>>>>>>Program is end, query next. program name is: " + current.getName()+",playbillLiteId:"+current.getId());
                        ProgramRequests.queryChannelPlaybillList(channelDetail.getId(), 2, ChannelPlaybillAdapter2.this, false,"queryPlaybillListStcProps13","New");
                    }
                });
            }
            else
            {
                // Clearing the listener stops a recycled bar from firing a query for the channel
                // it showed before.
                holder.programProgressBar.setCallback(null);
                // A current program that has already ended triggers a query at once. A program
                // not started yet gets no query here.
                if (PlaybillTimeUtil.isPast(nowPlaybillLite))
                {
                    DebugLog.debug(TAG, ">>>>>>>>>>>=>isExpired_PlaybillLite"+current.getName());
                    ProgramRequests.queryChannelPlaybillList(channelDetail.getId(), 2, this, false,"queryPlaybillListStcProps13","New");
                }
            }
        }
        else
        {
            // Without a current program or channel, the text is emptied and the bar is reset to 0
            // and stopped, so a recycled row stops updating.
            DebugLog.debug(TAG, "playbillLite or channel detail == null");
            holder.programInfoView.setText("");
            holder.programProgressBar.setProgress(0);
            holder.programProgressBar.stopUpdating();
        }
    }

    /**
     * Linear scan that returns the first entry whose channel id equals channelId. Null entries and
     * entries without a detail are skipped; null is returned when nothing matches or the list is
     * empty.
     */
    public ChannelPlaybill findPlaybillByChannelId(String channelId)
    {
        if(!CollectionUtil.isEmpty(playbills))
        {
            for (ChannelPlaybill playbill : playbills)
            {
                if(playbill != null && playbill.getChannelDetail() != null && playbill.getChannelDetail().getId().equals(channelId))
                {
                    return playbill;
                }
            }
        }

        return null;
    }
}
