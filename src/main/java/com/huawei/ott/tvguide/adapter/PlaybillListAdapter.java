/*
 * Holds channel playbills and shares the binding logic for program rows. bindViewHolder fills the
 * program name, a "channel | start - end" line, the program poster and the channel logo. It calls
 * updateRefreshLayout, which either sets a RefreshPostProgramLayout to query the channel again
 * when the on-air program ends or, for a program not on air, queries at once. Query answers arrive
 * in onQueryPlaybillListSuccess, which stores the new program list in the matching channel and
 * reports its index through onItemUpdated. The logo callback switches the row between the logo
 * image and the channel name text.
 */
package com.huawei.ott.tvguide.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.module.tv.view.refreshlayout.RefreshListener;
import com.huawei.ott.module.tv.view.refreshlayout.RefreshPostProgramLayout;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.glide.OTTImageSizeModel;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class PlaybillListAdapter extends BaseAdapter implements QueryPlaybillListStcPropsControl.Callback
{
    private static final String TAG = PlaybillListAdapter.class.getSimpleName();

    protected Context context;

    protected List<ChannelPlaybill> playbills = new ArrayList<>();

    ListView listView;

    /**
     * Non-static inner class, so a holder can only be created through an instance of this adapter.
     * bindViewHolder uses every field except topLayout, bottomLayout, favoriteContainer and
     * contentLayout.
     */
    public class ProgramItemHolder
    {
        public RelativeLayoutExt topLayout;

        public RelativeLayoutExt bottomLayout;

        public ImageViewExt posterView;

        public TextViewExt programNameView;

        public TextViewExt channelInfoView;

        public ImageViewExt channelLogoView;

        public LinearLayoutExt favoriteContainer;

        public LinearLayout contentLayout;

        public TextViewExt nextProgramView;

        public RefreshPostProgramLayout refreshLayout;
    }

    @Override
    public int getCount()
    {
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return null;
    }

    /**
     * 查询节目单
     */
    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response, QueryPlaybillListStcPropsRequest request, String tag)
    {
        List<ChannelPlaybill> channelPlaybills = response.getChannelPlaybills();

        // Empty responses are ignored and leave the rows unchanged.
        if (CollectionUtil.isEmpty(channelPlaybills))
        {
            return;
        }

        // Only the first channel's first program decides whether the answer is used.
        ChannelPlaybill channelPlaybill = channelPlaybills.get(0);

        List<PlaybillLite> playbillLiteList = channelPlaybill.getPlaybillLiteList();

        if (CollectionUtil.isEmpty(playbillLiteList))
        {
            return;
        }

        PlaybillLite playbillLite = channelPlaybill.getPlaybillLiteList().get(0);

        // An answer whose first program is not on air ends the refresh cycle: nothing is stored
        // and no new query or timer is started.
        if (!PlaybillTimeUtil.isOnAir(playbillLite))
        {
            DebugLog.debug(TAG, "Return program is not playing(now) program, stop auto refresh.");

            return;
        }

        // The first row whose channel id equals the program's channel id is updated; rows with no
        // channel detail are skipped.
        for (int i = 0; i < this.playbills.size(); i++)
        {
            if (this.playbills.get(i).getChannelDetail() == null)
            {
                continue;
            }

            if (this.playbills.get(i).getChannelDetail().getId().equals(playbillLite.getChannelId()))
            {
                this.playbills.get(i).setPlaybillLiteList(playbillLiteList);
                // Unlike a full notifyDataSetChanged, only this hook runs. Its default body is
                // empty, so the change stays invisible until a subclass redraws row i.
                onItemUpdated(i);

                break;
            }
        }
    }

    /**
     * Called after the playbill at the given position was refreshed; subclasses update the row.
     */
    protected void onItemUpdated(int i)
    {
    }

    /**
     * Failures and exceptions are ignored, so a failed refresh leaves the row as it was and starts
     * no retry.
     */
    @Override
    public void onQueryPlaybillListFail(ErrorMessage errorMessage, QueryPlaybillListStcPropsResponse response, QueryPlaybillListStcPropsRequest request, String tag)
    {

    }

    @Override
    public void onException(String tag, Exception ex, BaseRequest request, String requestMethodFlag)
    {

    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response)
    {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    protected void bindViewHolder(ChannelPlaybill channelPlaybill, ProgramItemHolder viewHolder)
    {
        // A null channelPlaybill is accepted. The row then shows the fill-program text, the
        // unknown-channel name and empty times.
        PlaybillLite curPlaybillLite = null;
        ChannelDetail channelDetail = null;

        // Empty defaults mean a channel without programs shows "<name> |  - " as its info line.
        String programStartTime = "";
        String programEndTime = "";

        if (channelPlaybill != null)
        {
            if (!CollectionUtil.isEmpty(channelPlaybill.getPlaybillLiteList()))
            {
                // Index 0 is the program shown. Its start and end are formatted with the "D10"
                // pattern.
                curPlaybillLite = channelPlaybill.getPlaybillLiteList().get(0);
                programStartTime = DateFormatter.getInstance().formatDate("D10",OTTFormat.convertSimpleLong(curPlaybillLite.getStartTime()));
                programEndTime = DateFormatter.getInstance().formatDate("D10",OTTFormat.convertSimpleLong(curPlaybillLite.getEndTime()));
            }

            channelDetail = channelPlaybill.getChannelDetail();
        }

        // The fill-program text is also used when there is no current program at all.
        if (curPlaybillLite != null && !PlaybillLiteMining.isFillProgram(curPlaybillLite))
        {
            viewHolder.programNameView.setText(curPlaybillLite.getName());
        }
        else
        {
            viewHolder.programNameView.setText(StringResolver.getInstance().getString(context.getResources(), R.string.fill_program_name));
        }

        String channelName = "";

        if (channelDetail != null && !TextUtils.isEmpty(channelDetail.getName()))
        {
            channelName = channelDetail.getName();
        }
        else
        {
            channelName = StringResolver.getInstance().getString(context.getResources(), R.string.tips_unknown);
        }

        // Passes this adapter as the callback, so refresh answers come back to
        // onQueryPlaybillListSuccess.
        updateRefreshLayout(curPlaybillLite, channelDetail, viewHolder.refreshLayout,this);

        String channelInfo = channelName + " | " + programStartTime + " - " + programEndTime;
        viewHolder.channelInfoView.setText(channelInfo);

        // The logo starts hidden. The load callback then shows either the logo or the name text.
        viewHolder.channelLogoView.setVisibility(View.GONE);

        OTTGlide ottGlideProgram = new OTTGlide();
        ottGlideProgram.display(context, viewHolder.posterView, PlaybillLiteMining.getPoster(curPlaybillLite),
                PlaybillLiteMining.getHCSSlaveAddressList(curPlaybillLite), R.drawable.default_image_168);

        OTTGlide ottGlideChannel = new OTTGlide();
        // The next-program view is passed as the name view, so a failed logo load writes the
        // channel name into it and a successful load hides it.
        OTTGlide.Callback callback = createPosterCallback(viewHolder.channelLogoView, viewHolder.nextProgramView, channelName);
        ottGlideChannel.setCallback(callback);
        ottGlideChannel.display(context, viewHolder.channelLogoView, ChannelDetailMining.getChannelPictureURL(channelDetail), ChannelDetailMining
                .getHCSSlaveAddressList(channelDetail), R.drawable.ic_wl_tv_guide);
    }

    /**
     * The refresh layout and its listener are reset or re-armed on every bind, so a recycled row
     * never keeps the timer of another channel.
     */
    protected void updateRefreshLayout(final PlaybillLite lite, final ChannelDetail channelDetail, final RefreshPostProgramLayout refreshLayout, final QueryPlaybillListStcPropsControl.Callback callback)
    {
        // Without a program or channel, the listener is cleared and auto refresh is stopped.
        if (lite == null || channelDetail == null)
        {
            refreshLayout.setCallback(null);
            refreshLayout.stopAutoRefresh();

            return;
        }

        // For an on-air program, the listener queries this channel again when the layout reports
        // the end.
        if (PlaybillTimeUtil.isOnAir(lite))
        {
            refreshLayout.setCallback(new RefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    DebugLog.debug(TAG, "Program is end, query next. program name is: " + lite.getName());
                    ProgramRequests.queryChannelPlaybillList(channelDetail.getId(), 1,  callback, false,
                            "queryPlaybillListStcProps13", "TVHomeItemListFragment");
                }
            });

            // The first argument is the time left, measured against NTP time rather than the
            // device clock. For example, an end of 1,000,000 with an NTP time of 400,000 gives
            // 600,000.
            refreshLayout.startAutoRefresh(OTTFormat.convertLong(lite.getEndTime()) - NTPTime.queryNtpTime(), OTTFormat.convertLong(lite.getEndTime()));
        }
        else
        {
            // A program that is not on air, whether upcoming or past, is queried at once. If the
            // answer is still not on air, onQueryPlaybillListSuccess stops there, so this does not
            // repeat on its own.
            refreshLayout.setCallback(null);
            refreshLayout.stopAutoRefresh();
            DebugLog.debug(TAG, "Program is not now, query now program name is: " + lite.getName());
            ProgramRequests.queryChannelPlaybillList(channelDetail.getId(), 1, callback, false, "queryPlaybillListStcProps13",
                    "NewTVHomeBaseFragment");
        }
    }

    /**
     * The callback switches between showing the logo image and showing the channel name as text.
     */
    protected OTTGlide.Callback createPosterCallback(final ImageViewExt channelLogoView, final TextViewExt channelNameView,
                                                     final String channelName)
    {
        return new OTTGlide.Callback()
        {
            @Override
            public boolean onException(Exception e, OTTImageSizeModel model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource)
            {
                // Load failure shows the channel name as text instead of the logo.
                channelNameView.setVisibility(View.VISIBLE);
                channelLogoView.setVisibility(View.GONE);
                channelNameView.setText(channelName);

                // Returning false leaves the load result to Glide's normal handling, so the error
                // or placeholder image is still applied.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, OTTImageSizeModel model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFromMemoryCache, boolean isFirstResource)
            {
                // A loaded logo replaces the text.
                channelNameView.setVisibility(View.GONE);
                channelLogoView.setVisibility(View.VISIBLE);

                return false;
            }
        };
    }
}
