/*
 * Lays out a channel's playbills as a sectioned grid, with "now" and "later" headers, through
 * GridHeaderAdapter, using the data and item helpers of ChannelPlaybillAdapter. Each item inflates
 * a program row; bindItem then sets up its progress bar and bindProgramInfo fills its text. With
 * autoRefresh on, an on-air program's bar queries the channel's playbill when it completes, and a
 * program that is not on air is queried at bind time, both with this adapter as the callback.
 * Sections exist only in display mode 3 with a non-empty playbill list.
 */
package com.huawei.ott.tvguide.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.gridview.GridHeaderAdapter;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.module.tv.view.progressbar.ProgramProgressBar;
import com.huawei.ott.module.tv.view.progressbar.ProgressCompleteListener;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import nl.tmobiletv.vinson.R;

public class ProgramGridAdapter extends ChannelPlaybillAdapter implements GridHeaderAdapter
{
    private static final String TAG = ProgramGridAdapter.class.getSimpleName();

    private static class HeaderViewHolder
    {
        View divider;

        TextViewExt titleText;
    }

    public ProgramGridAdapter(Activity context, boolean laterEnabled, boolean autoRefresh, int from)
    {
        super(context, laterEnabled, autoRefresh, from);
    }

    private int computeSpanCount()
    {
        // Section count: mode 3 with playbills gives 2 if laterEnabled ("now" and "later"),
        // otherwise 1; any other mode, or no playbills, gives 0.
        return displayMode == 3 && !CollectionUtil.isEmpty(playbills) ? (laterEnabled ? 2 : 1) : 0;
    }

    @Override
    public int getItemCount(int position)
    {
        // The position argument is not used; every section reports the full playbill count.
        if (CollectionUtil.isEmpty(playbills))
        {
            return 0;
        }
        else
        {
            return playbills.size();
        }
    }

    @Override
    public int getSpanCount()
    {
        return computeSpanCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ProgramViewHolder holder;
        View view = convertView;
        if (view == null)
        {
            holder = new ProgramViewHolder();

            view = inflater.inflate(R.layout.item_livetv_program_with_progress, parent, false);
            holder.progressBar = (ProgramProgressBar)view.findViewById(R.id.progressbar_program);
            holder.posterView = (ImageViewExt)view.findViewById(R.id.imageView_poster);
            holder.nameView = (TextViewExt)view.findViewById(R.id.textView_program_name);
            holder.infoView = (TextViewExt)view.findViewById(R.id.textView_program_info);

            view.setTag(holder);
        }
        else
        {
            holder = (ProgramViewHolder)view.getTag();
        }

        DebugLog.debug(TAG, "position == " + position);
        // The row's channel and program come from the parent adapter's lookups for this position.
        ChannelPlaybill channelPlaybill = getItem(position);
        PlaybillLite playbillLite = getPlaybillLite(position);

        // Set on every bind so the info text never grows wider than the poster, even in a recycled
        // row.
        holder.infoView.setMaxWidth(context.getResources().getDimensionPixelOffset(
            R.dimen.program_grid_item_poster_width));
        // The progress bar is bound before the text.
        bindItem(holder, position, channelPlaybill, playbillLite);
        bindProgramInfo(holder, channelPlaybill, playbillLite);

        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent)
    {
        HeaderViewHolder holder;
        View view = convertView;
        if (view == null)
        {
            holder = new HeaderViewHolder();

            view = inflater.inflate(R.layout.item_livetv_program_header, parent, false);
            holder.divider = view.findViewById(R.id.imageView_divider);
            holder.titleText = (TextViewExt)view.findViewById(R.id.textView_title);

            view.setTag(holder);
        }
        else
        {
            holder = (HeaderViewHolder)view.getTag();
        }

        // Header 0 reads "now" with no divider; every later header reads "later" with a divider.
        // Both branches set the visibility because header views are recycled.
        if (position == 0)
        {
            holder.divider.setVisibility(View.GONE);
            holder.titleText.setTextColor(ColorResolver.getInstance().getColor(
                OTTSDK.getApplicationContext().getResources(),
                R.color.C27));
            holder.titleText.setText(StringResolver.getInstance().getString(context.getResources(), R.string.now));
        }
        else
        {
            holder.titleText.setTextColor(ColorResolver.getInstance().getColor(
                OTTSDK.getApplicationContext().getResources(),
                R.color.C27));
            holder.divider.setVisibility(View.VISIBLE);
            holder.titleText.setText(StringResolver.getInstance().getString(context.getResources(), R.string.later));
        }

        return view;
    }

    /**
     * bind progress bar
     *
     * @param holder view holder of the item
     * @param position item position
     * @param channelPlaybill channel of the item
     * @param playbill program of the item
     */
    private void bindItem(ProgramViewHolder holder, int position, final ChannelPlaybill channelPlaybill,
        PlaybillLite playbill)
    {
        // The parent's hasProgress decides whether this item shows a bar at all; without it, the
        // bar is hidden.
        if (hasProgress(position))
        {
            if (playbill != null)
            {
                holder.progressBar.startUpdating(
                    OTTFormat.convertSimpleLong(playbill.getStartTime()),
                    OTTFormat.convertSimpleLong(playbill.getEndTime()));
                // Without autoRefresh, or without a channel detail to query, the callback is
                // cleared, so a recycled bar never starts a query.
                if (autoRefresh && channelPlaybill.getChannelDetail() != null)
                {
                    // Program is playing or not. if playing, set callback for progress bar refresh
                    if (PlaybillTimeUtil.isOnAir(playbill))
                    {
                        final PlaybillLite finalPlaybill = playbill;
                        // Program is playing. Set Progress.
                        ProgressCompleteListener callback = new ProgressCompleteListener()
                        {
                            @Override
                            public void onComplete()
                            {
                                // Program is end, query new program
                                DebugLog.debug(TAG, "Program is end, query next. program name is: "
                                    + finalPlaybill.getName());
                                // The listener keeps the channel bound at this moment, and the
                                // result is delivered to this adapter.
                                ProgramRequests.queryChannelPlaybillList(
                                    channelPlaybill.getChannelDetail().getId(),
                                    2,
                                    ProgramGridAdapter.this,
                                    false,
                                    "queryPlaybillListStcProps13",
                                    "CategoryProgramListFragment");
                            }
                        };

                        holder.progressBar.setCallback(callback);
                    }
                    else
                    {
                        // The stale callback is cleared before the query. The query runs on every
                        // bind of such a row, so rebinding it sends the request again.
                        holder.progressBar.setCallback(null);
                        // Program is not on air, query the current one
                        DebugLog.debug(TAG, "Program is not now, query now program name is: "
                            + playbill.getName());
                        ProgramRequests.queryChannelPlaybillList(
                            channelPlaybill.getChannelDetail().getId(),
                            2,
                            this,
                            false,
                            "queryPlaybillListStcProps13",
                            "CategoryProgramListFragment");
                    }
                }
                else
                {
                    holder.progressBar.setCallback(null);
                }
            }
            else
            {
                // With no program, the bar is cleared, zeroed and stopped so that it shows no
                // progress from a recycled row.
                holder.progressBar.setCallback(null);
                holder.progressBar.setProgress(0);
                holder.progressBar.stopUpdating();
            }
            // Colors and visibility are applied on every bind because holders are recycled.
            ProgressDrawableUtil.setProgressBarColors(
                context.getResources(),
                holder.progressBar,
                R.color.C03,
                R.color.C05);
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.progressBar.setVisibility(View.GONE);
        }
    }
}
