/*
 * Shows one row per channel: its logo, its name, favorite, lock and VR markers, and the first
 * program in its playbill with a start time and a live progress bar. Rows come from the
 * channelPlaybills list, which callers replace or extend with updateChannelPlaybills and prune
 * with removeChannels. Neither of those methods calls notifyDataSetChanged, so the caller must.
 * When the progress bar of an on-air program completes, the adapter queries that channel's
 * playbill with itself as callback. onQueryPlaybillListSuccess then puts the returned programs
 * into the matching row and refreshes the list.
 */
package com.huawei.ott.tvguide.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.channel.util.PlaybackUtils;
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
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * 频道列表适配器
 */
public class ChannelListAdapter extends BaseAdapter implements QueryPlaybillListStcPropsControl.Callback
{
    private static final String TAG = ChannelListAdapter.class.getSimpleName();

    private Context context;

    private LayoutInflater inflater;

    private String clientType;

    /**
     * Rows in display order; it starts empty and is only changed in place, never reassigned, so
     * the null check in getCount never matches here.
     */
    private List<ChannelPlaybill> channelPlaybills = new ArrayList<ChannelPlaybill>();

    /**
     * Request exceptions are ignored, so the row keeps the program it already showed and gets no
     * new completion callback.
     */
    @Override
    public void onException(String exceptionMessage, Exception exception, BaseRequest request, String tag)
    {
    }

    /**
     * The inflater is taken from the context once and reused for every row; clientType decides
     * whether favorite markers may show.
     */
    public ChannelListAdapter(Context context, String clientType)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clientType = clientType;
    }

    /**
     * Only rows bound after this call see the new type, because the adapter does not refresh
     * itself.
     */
    public void setClientType(String clientType)
    {
        this.clientType = clientType;
    }

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder
    {
        FrameLayoutExt posterView;
        TextViewExt channelNameText;
        TextViewExt programInfoText;
        ImageViewExt posterImage;
        ImageViewExt favoriteIcon;
        ImageViewExt lockIcon;
        ImageViewExt vrIcon;
        ProgramProgressBar progressBar;
    }

    @Override
    public int getCount()
    {
        return channelPlaybills == null ? 0 : channelPlaybills.size();
    }

    @Override
    public ChannelPlaybill getItem(int position)
    {
        // There is no bounds check, so a position outside the list throws
        // IndexOutOfBoundsException.
        return channelPlaybills.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so the id of a row changes when rows before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DebugLog.debug(TAG, "getView(), position: " + position);

        ViewHolder holder;
        View view = convertView;
        // Only new rows are inflated and styled; the poster background's fill and stroke are set
        // only here, so recycled rows keep the style they were given.
        if (view == null)
        {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_livetv_channel_with_progress, parent, false);
            holder.posterView = (FrameLayoutExt)view.findViewById(R.id.layout_channel_poster);
            // The layout's poster background must be a GradientDrawable, or this cast throws
            // ClassCastException.
            GradientDrawable drawable = (GradientDrawable)holder.posterView.getBackground();
            drawable.setColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C05));
            int lineWidth = OTTSDK.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.profile_line_image_height);
            drawable.setStroke(lineWidth, ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C06));
            holder.posterImage = (ImageViewExt)view.findViewById(R.id.imageView_poster);
            holder.channelNameText = (TextViewExt)view.findViewById(R.id.textView_channel_name);
            holder.programInfoText = (TextViewExt)view.findViewById(R.id.textView_program_info);
            holder.favoriteIcon = (ImageViewExt)view.findViewById(R.id.imageView_favorite);
            holder.lockIcon = (ImageViewExt)view.findViewById(R.id.imageView_lock);
            holder.vrIcon = (ImageViewExt)view.findViewById(R.id.vr_image_view);
            holder.progressBar = (ProgramProgressBar)view.findViewById(R.id.progressbar_program);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)view.getTag();
        }
        ChannelPlaybill channelPlaybill = getItem(position);

        List<PlaybillLite> playbillList = channelPlaybill.getPlaybillLiteList();

        ChannelDetail channel = channelPlaybill.getChannelDetail();
        // A missing channel is only logged; the steps below still run, the helpers receive null,
        // and the name falls back to the unknown text.
        if (channel == null)
        {
            DebugLog.debug(TAG, "channelDetail is null, position: " + position);
        }
        // bind current program info and progress
        PlaybillLite playbill = CollectionUtil.isEmpty(playbillList) ? null : playbillList.get(0);
        // With an empty playbill list, playbill is null and bindChannelView clears the program
        // text and stops the bar.
        bindChannelView(holder, playbill, channel);

        OTTGlide glide = new OTTGlide();
        // The channel picture loads into the poster, with ic_wl_tv_guide as the fallback image.
        glide.display(
            context,
            holder.posterImage,
            ChannelDetailMining.getChannelPictureURL(channel),
            ChannelDetailMining.getHCSSlaveAddressList(channel),
            R.drawable.ic_wl_tv_guide);

        if (channel == null || TextUtils.isEmpty(channel.getName()))
        {
            holder.channelNameText.setText(StringResolver.getInstance().getString(context.getResources(), R.string.tips_unknown));
        }
        else
        {
            holder.channelNameText.setText(channel.getName());
        }
        // On a list whose client type is "DefaultClientFavoriteChannel" the favorite marker is
        // always hidden; otherwise it follows the channel's favorite state.
        boolean needShowFavoriteIcon =
            !"DefaultClientFavoriteChannel".equals(clientType)
                && PlaybackUtils.isChannelFavorite(channel);
        holder.favoriteIcon.setVisibility(needShowFavoriteIcon ? View.VISIBLE : View.GONE);
        boolean needShowLockIcon = PlaybackUtils.isChannelLocked(channel);
        holder.lockIcon.setVisibility(needShowLockIcon ? View.VISIBLE : View.GONE);

        // Both branches set the visibility because recycled rows may still show the marker from an
        // earlier channel.
        if (ChannelDetailMining.is360VR(channel))
        {
            holder.vrIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.vrIcon.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onQueryPlaybillListFail(ErrorMessage errorMessage, QueryPlaybillListStcPropsResponse response,
        QueryPlaybillListStcPropsRequest request, String tag)
    {
        // Failures are only logged, so the finished program stays in the row and its bar gets no
        // new callback.
        DebugLog.debug(TAG, "onQueryPlaybillListFail()");
    }

    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response,
        QueryPlaybillListStcPropsRequest request, String tag)
    {
        // This local list hides the field of the same name; the field is reached below through
        // this.
        List<ChannelPlaybill> channelPlaybills = response.getChannelPlaybills();

        if (CollectionUtil.isEmpty(channelPlaybills))
        {
            return;
        }
        // Only the first returned channel and its first program are checked.
        ChannelPlaybill returned = channelPlaybills.get(0);
        List<PlaybillLite> playbillList = returned.getPlaybillLiteList();
        if (CollectionUtil.isEmpty(playbillList))
        {
            return;
        }
        PlaybillLite nowPlayingProgram = returned.getPlaybillLiteList().get(0);
        // If the first returned program is not on air, nothing is updated. The row keeps its
        // finished program and no new callback is set, which ends auto-refresh for that row.
        if (!PlaybillTimeUtil.isOnAir(nowPlayingProgram))
        {
            DebugLog.debug(TAG, "Return program is not playing(now) program, stop auto refresh.");
            return;
        }
        // find the returned channel in the list and update its programs
        for (int i = 0; i < this.channelPlaybills.size(); i++)
        {
            if (this.channelPlaybills.get(i).getChannelDetail() != null
                && this.channelPlaybills.get(i).getChannelDetail().getId().equals(nowPlayingProgram.getChannelId()))
            {
                this.channelPlaybills.get(i).setPlaybillLiteList(playbillList);
                this.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> baseRequestMsaAccessRequest,
        MsaAccessResponse<? extends BaseResponse> baseResponseMsaAccessResponse)
    {
        // Forwards the request and response pair to SqmMiddle for interface reporting.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(baseRequestMsaAccessRequest,
            baseResponseMsaAccessResponse);
    }

    /**
     * With isAppend, the given rows go to the end of the list; without it, the list is cleared
     * first. A null or empty argument adds nothing, so a replace leaves the list empty. Rows are
     * copied into this adapter's own list, so later changes to the caller's list do not show up
     * here.
     */
    public void updateChannelPlaybills(List<ChannelPlaybill> channelPlaybills, boolean isAppend)
    {
        if (isAppend)
        {
            if (!CollectionUtil.isEmpty(channelPlaybills))
            {
                this.channelPlaybills.addAll(channelPlaybills);
            }
        }
        else
        {
            this.channelPlaybills.clear();
            if (!CollectionUtil.isEmpty(channelPlaybills))
            {
                this.channelPlaybills.addAll(channelPlaybills);
            }

        }
    }

    /**
     * Binds the program text and progress bar. Bar colors are set on every bind because holders
     * are recycled across rows.
     */
    private void bindChannelView(ViewHolder holder, final PlaybillLite playbill, final ChannelDetail channelDetail)
    {
        ProgressDrawableUtil.setProgressBarColors(context.getResources(), holder.progressBar, R.color.C03, R.color.C05);
        // Clears the state left by an earlier row and stops the bar, so a recycled bar neither
        // ticks nor completes for a program it no longer shows.
        if (playbill == null || channelDetail == null)
        {
            holder.programInfoText.setText("");
            holder.progressBar.setProgress(0);
            holder.progressBar.stopUpdating();
        }
        else
        {
            // The text is the start time in HH:mm, then the program name; a program starting at
            // 20:05 named News shows "20:05 News".
            String time = DateCalendarUtils.formatDate(OTTFormat.convertSimpleLong(playbill.getStartTime()), "HH:mm");
            String programName = playbill.getName();
            // A fill program shows the fill_program_name string instead of its own name.
            if (PlaybillLiteMining.isFillProgram(playbill))
            {
                programName =
                    StringResolver.getInstance().getString(context.getResources(), R.string.fill_program_name);
            }
            holder.programInfoText.setText(time + " " + programName);
            holder.progressBar
                .startUpdating(
                    OTTFormat.convertSimpleLong(playbill.getStartTime()),
                    OTTFormat.convertSimpleLong(playbill.getEndTime()));
            // Only an on-air program gets a completion callback. Other rows clear it, so a
            // recycled bar cannot start a query for the channel it showed before.
            if (PlaybillTimeUtil.isOnAir(playbill))
            {
                ProgressCompleteListener callback = new ProgressCompleteListener()
                {
                    @Override
                    public void onComplete()
                    {
                        DebugLog.debug(TAG, "Program is end, query next. program name is: " + playbill.getName());
                        // The anonymous listener keeps the channel bound at this moment. The
                        // result arrives in onQueryPlaybillListSuccess on this adapter.
                        ProgramRequests
                            .queryChannelPlaybillList(
                                channelDetail.getId(),
                                1,
                                ChannelListAdapter.this,
                                false,
                                "queryPlaybillListStcProps13",
                                "ChannelListActivity");
                    }
                };
                holder.progressBar.setCallback(callback);
            }
            else
            {
                holder.progressBar.setCallback(null);
            }
        }

    }

    /**
     * Find channel by id.
     * 
     * @param channelId Channel ID
     * @return the matching channel playbill, or null if none matches
     */
    public ChannelPlaybill findPlaybillByChannelId(String channelId)
    {
        // Linear search for the first row whose channel id equals channelId; rows without a
        // channel detail are skipped. A null id matches nothing, so null is returned.
        if (!CollectionUtil.isEmpty(channelPlaybills))
        {
            for (ChannelPlaybill playbill : channelPlaybills)
            {
                if (playbill.getChannelDetail() != null && playbill.getChannelDetail().getId().equals(channelId))
                {
                    return playbill;
                }
            }
        }
        return null;
    }

    /**
     * Bulk remove channels by channel id list.
     * 
     * @param deletedChannelIds Channel id list of which will be removed.
     */
    public void removeChannels(List<String> deletedChannelIds)
    {
        // Nothing happens if either list is empty. The rows to drop are collected first and
        // removed afterwards, because removing from channelPlaybills while iterating over it would
        // throw ConcurrentModificationException.
        if (CollectionUtil.isEmpty(channelPlaybills) || CollectionUtil.isEmpty(deletedChannelIds))
        {
            return;
        }
        List<ChannelPlaybill> result = new ArrayList<ChannelPlaybill>();
        for (ChannelPlaybill playbill : channelPlaybills)
        {
            if (playbill.getChannelDetail() != null && deletedChannelIds.contains(playbill.getChannelDetail().getId()))
            {
                result.add(playbill);
            }

        }
        // The adapter is not refreshed here; the caller must call notifyDataSetChanged to update
        // the view.
        channelPlaybills.removeAll(result);
    }
}
