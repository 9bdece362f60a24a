/*
 * Feeds a pinned-header list of channel rows, each showing one program from that channel's
 * playbill list with a poster, a name, a time-and-channel line and, in some layouts, a live
 * progress bar. When the later section is enabled, every channel appears twice. The first half of
 * the rows shows each channel's first program and the second half shows its second program.
 * getItem, getPlaybillLite and hasProgress each decide a row's half by comparing its position with
 * the channel count. With autoRefresh, a progress bar that reaches its end queries that channel's
 * playbill again, and the success callback swaps in the new program list and rebinds, so an on-air
 * row keeps moving to the next program.
 */
package com.huawei.ott.tvguide.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.pinnedheaderlist.PinnedHeaderAdapter;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.module.tv.activity.DialogProgramDetailActivity;
import com.huawei.ott.module.tv.activity.ProgramListActivity;
import com.huawei.ott.module.tv.view.progressbar.ProgramProgressBar;
import com.huawei.ott.module.tv.view.progressbar.ProgressCompleteListener;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * 集成了频道和PlayBill的基础通用adapter
 */
public class ChannelPlaybillAdapter extends PinnedHeaderAdapter implements QueryPlaybillListStcPropsControl.Callback
{
    private static final String TAG = ChannelPlaybillAdapter.class.getSimpleName();
    /**
     * 显示正在播出和稍后播出两个区域
     */
    private boolean showNowAndLater = false;

    /**
     * 启用稍后播出 
     */
    protected boolean laterEnabled = false;
    
    protected Context context;
    
    protected LayoutInflater inflater;

    /**
     * One entry per channel; within an entry, index 0 of the program list is shown in the first
     * half and index 1 in the second half. setData either appends to this list or replaces it with
     * the caller's list, and onQueryPlaybillListSuccess replaces single entries' program lists in
     * place.
     */
    protected List<ChannelPlaybill> playbills;   
    
    /**
     * When set, an on-air row's progress bar gets a completion callback that re-queries that
     * channel's playbill.
     */
    protected boolean autoRefresh;
    /**
     * Decides which rows get a progress bar: modes 2 and 4 never, mode 1 always, and any other
     * value every first-half row, or every row when the later section is off.
     */
    protected int displayMode;

    /**
     * Sent to the detail screen together with recommendId, but only when this value is non-empty.
     */
    private String recommendEntrance;

    private String recommendId;

    /**
     * Epoch milliseconds from setPageStartTime; the click handler reports the time since this
     * value as the stay time of the page switch.
     */
    private long pageStartTime;

    @Override
    public void onException(String exceptionId, Exception e, BaseRequest request, String taskId) {

    }

    /**
     * The activity is both the inflater's source and the context that starts the detail screen;
     * playbills starts empty, so getCount returns 0 until setData.
     */
    public ChannelPlaybillAdapter(Activity context, boolean showNowAndLater, boolean autoRefresh, int displayMode)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showNowAndLater = showNowAndLater;
        this.autoRefresh = autoRefresh;
        
        this.displayMode = displayMode;
        playbills = new ArrayList<>();
        
    }
    
    /**
     * @return the program shown at the position, or null
     */
    public PlaybillLite getPlaybillLite(int position)
    {
        ChannelPlaybill channelPlaybills = getItem(position);
        PlaybillLite playbillLite = null;
        if (channelPlaybills != null && !CollectionUtil.isEmpty(channelPlaybills.getPlaybillLiteList()))
        {
            // Second-half rows show the channel's next program: with 3 channels, position 4 maps
            // through getItem to channel 1 and takes index 1, and yields null when that channel
            // has only one program.
            if (laterEnabled && position >= playbills.size())
            {
                if (channelPlaybills.getPlaybillLiteList().size() > 1)
                {
                    playbillLite = channelPlaybills.getPlaybillLiteList().get(1);
                }
            }
            else
            {
                playbillLite = channelPlaybills.getPlaybillLiteList().get(0);
            }
        }
        return playbillLite;
    }
    
    @Override
    public int getViewTypeCount()
    {
        // Type 1 uses the layout with a progress bar and type 0 the one without, so a recycled
        // view always comes from a row of the same layout.
        return 2;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    protected boolean hasProgress(int position)
    {
        // display modes 2 and 4 never show a progress bar, mode 1 always does
        if (displayMode == 2 || displayMode == 4)
        {
            return false;
        }
        else if(displayMode == 1)
        {
            return true;
        }
        
        // With mode 0, 3 channels and the later section on, positions 0 to 2 get a bar and
        // positions 3 to 5 do not.
        return laterEnabled ? position < playbills.size() : true;
    }
    
    @Override
    public int getCount()
    {
        if (CollectionUtil.isEmpty(playbills))
        {
            return 0;
        }

        // The later section doubles the rows, each channel appearing once per half: 3 channels
        // give 6 rows.
        return laterEnabled ? 2 * playbills.size() : playbills.size();
    }
    
    @Override
    public int getItemViewType(int position)
    {
        return hasProgress(position) ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        DebugLog.debug(TAG, "getView(), position: " + position);
        View view = null;
        ProgramViewHolder viewHolder;
        
        // Only new views are inflated; extraView and progressBar exist just in the progress
        // layout, so they stay null in a no-progress row's holder and bindItem touches them only
        // when hasProgress is true.
        if (convertView == null)
        {
            viewHolder = new ProgramViewHolder();
            
            if (hasProgress(position))
            {
                view = inflater.inflate(R.layout.item_livetv_program_with_progress, parent, false);
                viewHolder.extraView = (ImageViewExt)view.findViewById(R.id.textView_extraHeight_above_later);
                viewHolder.progressBar = (ProgramProgressBar)view.findViewById(R.id.progressbar_program);
            }
            else
            {
                view = inflater.inflate(R.layout.item_livetv_program_with_noprogress, parent, false);
            }

            viewHolder.posterView = (ImageViewExt)view.findViewById(R.id.imageView_poster);
            viewHolder.itemLayout = (LinearLayoutExt)view.findViewById(R.id.layout_channel_item);
            viewHolder.nameView = (TextViewExt)view.findViewById(R.id.textView_program_name);
            viewHolder.infoView = (TextViewExt)view.findViewById(R.id.textView_program_info);
            viewHolder.headerLayout = (ViewGroup)view.findViewById(R.id.layout_program_item_header);
            viewHolder.titleView = (TextViewExt)view.findViewById(R.id.textView_title);
            viewHolder.buttonLayout = (ViewGroup)view.findViewById(R.id.layout_button);
            viewHolder.dividerView = (ImageViewExt)view.findViewById(R.id.imageView_divider);
            view.setTag(viewHolder);
        }
        else
        {
            view = convertView;
            viewHolder = (ProgramViewHolder)view.getTag();
        }

        // Row data is read again on every bind because a recycled view may have shown another
        // channel.
        final ChannelPlaybill playbill = getItem(position);
        final PlaybillLite lite = getPlaybillLite(position);
        applyRowBackground(position,viewHolder.itemLayout,playbills.size());
        bindItem(viewHolder, position, playbill, lite);
        bindProgramInfo(viewHolder, playbill, lite);
        
        // The header click only logs the clicked view.
        viewHolder.headerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickView)
            {
                DebugLog.info(TAG, "[Behavior]", "view.getId()=" + clickView.toString());
                
            }
        });
        
        // The click re-reads the program for the position at click time, so an auto-refreshed row
        // opens its current program rather than the one bound earlier.
        viewHolder.buttonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickView)
            {
                DebugLog.info(TAG, "[Behavior]", "position: " + position);

                PlaybillLite lite = getPlaybillLite(position);
                // Null and filler programs have nothing to open, so a toast is shown instead.
                if (lite == null || PlaybillLiteMining.isFillProgram(lite))
                {
                    ToastManager.showToast(StringResolver.getInstance().resolve(
                            context.getResources(), R.string.fill_program_click));
                    return;
                }

                Intent intent = new Intent();
                // The detail activity is started by class name and receives the program id; the
                // recommendation extras and subject id are added only when they apply.
                intent.setClassName(context, "com.huawei.ott.module.tv.activity.DialogProgramDetailActivity");
                intent.putExtra("play_bill_id", lite.getId());
                if (!TextUtils.isEmpty(recommendEntrance))
                {
                    intent.putExtra("recommend_entrance", recommendEntrance);
                    intent.putExtra("recommend_id", recommendId);
                }

                //专题页面进入
                if (context instanceof ProgramListActivity)
                {
                    // When the host is a subject program list, its category title goes along as
                    // the subject id.
                    intent.putExtra("subjectId", ((ProgramListActivity)context).getCategoryTitle());
                }
                context.startActivity(intent);
                
                //page switch 统计
                String pageFrom = ProgramListActivity.class.getSimpleName();
                String pageTo = DialogProgramDetailActivity.class.getSimpleName();
                // Stay time is whole seconds since pageStartTime: 12,500 ms becomes "12".
                long pageInterval = System.currentTimeMillis() - pageStartTime;
                SwitchPage switchPage = new SwitchPage();
                switchPage.setPageFrom(pageFrom);
                switchPage.setPageTo(pageTo);
                switchPage.setStayTime(pageInterval / 1000 + "");
                MsaUBD.getInstance().recordBehavior(switchPage);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,"com.huawei.ott.module.tv.activity.DialogProgramDetailActivity");
            }
        });
        
        return view;
    }
    
    @Override
    public void onQueryPlaybillListFail(ErrorMessage error,
            QueryPlaybillListStcPropsResponse response,
            QueryPlaybillListStcPropsRequest request, final String tag)
    {
        DebugLog.debug(TAG, "onQueryPlaybillListFail()");
    }
    
    @Override
    public void onQueryPlaybillListSuccess(
            QueryPlaybillListStcPropsResponse response,
            QueryPlaybillListStcPropsRequest request, final String tag)
    {
        // Only the first channel entry in the response, and its first program, are used.
        List<ChannelPlaybill> channelPlaybills = response.getChannelPlaybills();
        if (CollectionUtil.isEmpty(channelPlaybills))
        {
            return;
        }
        
        ChannelPlaybill currentPlaybills = channelPlaybills.get(0);
        List<PlaybillLite> listPlaybills = currentPlaybills.getPlaybillLiteList();
        if (CollectionUtil.isEmpty(listPlaybills))
        {
            return;
        }
        
        PlaybillLite curplaybill = currentPlaybills.getPlaybillLiteList().get(0);
        
        // A returned program that is not on air is dropped, leaving the rows unchanged and
        // starting no further query.
        if (!PlaybillTimeUtil.isOnAir(curplaybill))
        {
            
            DebugLog.debug(TAG, "Return program is not playing(now) program, stop auto refresh.");
            return;
        }
        
        //自动刷新成功，通知关联数据更新
        for (int i = 0; i < playbills.size(); i++)
        {
            // Entries without channel details cannot be matched by id and are skipped.
            if (playbills.get(i).getChannelDetail() == null)
            {
                continue;
            }

            if (playbills.get(i).getChannelDetail().getId().equals(curplaybill.getChannelId()))
            {
                // The first channel whose id matches gets the whole returned list.
                // notifyDataSetChanged rebinds the rows, which restarts that row's progress bar.
                // For an on-air program the rebind also installs a new completion callback, so the
                // refresh chain continues.
                playbills.get(i).setPlaybillLiteList(listPlaybills);
                notifyDataSetChanged();
                break;
            }
        }
    }
    
    @Override
    public void onSQMReport(
            MsaAccessRequest<? extends BaseRequest> sqmRequest,
            MsaAccessResponse<? extends BaseResponse> sqmResponse)
    {
        // Forwards each request and response pair of the playbill query to the application-wide
        // SQM reporter.
        SqmMiddle sqmMiddle2 = SqmMiddle.getInstance(OTTApplication.getInstance());
        sqmMiddle2.reportInterface(sqmRequest, sqmResponse);
    }
    
    public void setData(List<ChannelPlaybill> list, boolean autoScroll, String recommendEntrance, String recommendId)
    {
        // autoScroll appends a further page of channels; otherwise the adapter keeps the caller's
        // list object itself, so later changes on either side are shared. Neither branch calls
        // notifyDataSetChanged, so the caller must.
        if (autoScroll)
        {
            playbills.addAll(list);
        }
        else
        {
            this.playbills = list;
        }
        
        this.recommendEntrance = recommendEntrance;
        this.recommendId = recommendId;
    }
    
    public void enableLaterSection()
    {
    	// Doubles getCount and changes how every position maps to a channel and program; rows
    	// already on screen change only when they are next bound.
    	laterEnabled = true;
    }
    
    @Override
    protected boolean isSectionHeader(int position)
    {
        // The last first-half row marks the section boundary; with 3 channels that is position 2.
        return position == playbills.size() - 1;
    }
    
    @Override
    public ChannelPlaybill getItem(int position)
    {
        // Second-half positions wrap back to the same channel: position n + k returns entry k.
        if (laterEnabled && position >= playbills.size())
        {
            return playbills.get(position - playbills.size());
        }

        if (position > playbills.size() || position < 0)
    	{
    		return null;
    	}
    	
        return playbills.get(position);
    }

    public List<ChannelPlaybill> getPlaybills()
    {
        return playbills;
    }
    
    private void bindItem(ProgramViewHolder holder, final int position, final ChannelPlaybill playbill, final PlaybillLite lite)
    {
        if (hasProgress(position))
        {
            // The "now" header appears only above the first row, and only when both sections are
            // shown.
            if (showNowAndLater && position == 0)
            {
                holder.titleView.setText(StringResolver.getInstance().resolve(
                        context.getResources(), R.string.now));
                holder.titleView.setTextColor(ColorResolver.getInstance().resolveColor(
                            OTTSDK.getApplicationContext().getResources(), R.color.C27));
                holder.headerLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.headerLayout.setVisibility(View.GONE);
            }
            
            if (lite != null)
            {
                long startTime = OTTFormat.convertSimpleLong(lite.getStartTime());
                long endTime = OTTFormat.convertSimpleLong(lite.getEndTime());
                // Start and end are parsed from the program's time strings, and the bar tracks the
                // current time between them.
                holder.progressBar.startUpdating(startTime, endTime);

                // Only an on-air program schedules a re-query when its bar finishes. Every other
                // row clears the callback, so a recycled bar cannot fire for a program it no
                // longer shows.
                if (autoRefresh && PlaybillTimeUtil.isOnAir(lite))
                {
                    holder.progressBar.setCallback(new ProgressCompleteListener()
                    {

                        @Override
                        public void onComplete()
                        {
                            DebugLog.debug(TAG, "Program is end, query next. program name is: " + lite.getName());
                            // Without channel details there is no id to query, so the callback
                            // removes itself.
                            if (playbill.getChannelDetail() == null)
                            {   
                                DebugLog.debug(TAG, "channelDetail is null");
                                holder.progressBar.setCallback(null);
                                return;
                            }

                            // The result arrives in onQueryPlaybillListSuccess on this adapter.
                            ProgramRequests.queryChannelPlaybillList(playbill.getChannelDetail().getId(),
                                    2,
                                    ChannelPlaybillAdapter.this,
                                    false,
                                    "queryPlaybillListStcProps13",
                                    "TVHomeItemOldProgramListFragment");
                        }
                    });
                }
                else
                {
                    holder.progressBar.setCallback(null);
                }
            }
            else
            {
                // With no program, the bar is emptied and stopped so a recycled view does not keep
                // tracking an earlier program.
                holder.progressBar.setCallback(null);
                holder.progressBar.setProgress(0);
                holder.progressBar.stopUpdating();
            }

            holder.dividerView.setVisibility(View.GONE);
            ProgressDrawableUtil.setProgressBarColors(context.getResources(),
                    holder.progressBar, R.color.C03,R.color.C05);
            holder.progressBar.setVisibility(View.VISIBLE);
            // The spacer shows only below the last first-half row, just before the later section.
            if (laterEnabled && position == playbills.size() - 1)
            {
                holder.extraView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.extraView.setVisibility(View.GONE);
            }
        }
        else
        {
            // Rows without a bar carry only the optional "later" header.
            bindHeader(holder, position);
        }
    }
    
    private void bindHeader(ProgramViewHolder holder, int position)
    {
        // Position equal to the channel count is the first second-half row, so the "later" header
        // sits above it; with 3 channels that is position 3.
        if (showNowAndLater && position == playbills.size())
        {
            holder.titleView.setTextColor(ColorResolver.getInstance().resolveColor(
                    OTTSDK.getApplicationContext().getResources(), R.color.C27));
            holder.titleView.setText(StringResolver.getInstance().resolve(
                    context.getResources(), R.string.later));
            holder.headerLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.headerLayout.setVisibility(View.GONE);
        }
    }
    
    protected void bindProgramInfo(ProgramViewHolder holder, ChannelPlaybill playbill, PlaybillLite lite)
    {
        // Pads use a larger default image than phones while the poster loads or when it is
        // missing.
        if (DeviceInfo.isPad())
        {
            new OTTGlide().display(context, holder.posterView,
                    PlaybillLiteMining.getPoster(lite), PlaybillLiteMining.getHCSSlaveAddressList(lite), R.drawable.default_image_128);
        }
        else
        {
            new OTTGlide().display(context, holder.posterView,
                    PlaybillLiteMining.getPoster(lite), PlaybillLiteMining.getHCSSlaveAddressList(lite), R.drawable.default_image_48);
        }
        
        String programName = null;
        if (lite != null)
        {
            programName = lite.getName();
        }
        
        // Filler programs and missing names both show the generic filler title.
        if (!TextUtils.isEmpty(programName)
                && !PlaybillLiteMining.isFillProgram(lite))
        {
            holder.nameView.setText(programName);
        }
        else
        {
            holder.nameView.setText(StringResolver.getInstance().resolve(
                    context.getResources(), R.string.fill_program_name));
        }
        
        String channelName;
        // Missing channel details show the unknown tip in place of the channel name.
        if (playbill.getChannelDetail() == null)
        {
            channelName = StringResolver.getInstance().resolve(
                    context.getResources(), R.string.tips_unknown);
        }
        else
        {
            channelName = playbill.getChannelDetail().getName();
        }
        
        String timeStr;
        // The info line reads "<start date> | <channel>", with the date formatted by the "D10"
        // pattern; without a program, the date part is the unknown tip.
        if (lite != null)
        {
            String date = DateFormatter.getInstance().formatDate("D10", 
                    OTTFormat.convertSimpleLong(lite.getStartTime()));
            timeStr = date;
            holder.infoView.setText(timeStr + " | " + channelName);
        }
        else
        {
            timeStr = StringResolver.getInstance().resolve(
                    context.getResources(), R.string.tips_unknown);
            holder.infoView.setText(timeStr + " | " + channelName);
        }
    }
    
    /**
     * View references cached in each row's tag; progressBar and extraView are set only for the
     * progress layout.
     */
    protected static class ProgramViewHolder
    {    	
        LinearLayoutExt itemLayout;
        ImageViewExt posterView;
        TextViewExt nameView;
        TextViewExt infoView;
        ProgramProgressBar progressBar;
        ViewGroup headerLayout;
        TextViewExt titleView;
        ViewGroup buttonLayout;
        ImageViewExt dividerView;
        ImageViewExt extraView;
    }
    
    @Override
    public void configurePinnedHeader(View pinnedHeaderView, int section)
    {
        TextView textView = (TextViewExt)pinnedHeaderView.findViewById(R.id.textView_title);

        // Sections at or past the channel count belong to the later half and get the "later"
        // title; all others show "now".
        if (laterEnabled && section >= playbills.size())
        {
            textView.setText(StringResolver.getInstance().resolve(
                    context.getResources(), R.string.later));
        }
        else
        {
            textView.setText(StringResolver.getInstance().resolve(
                    context.getResources(), R.string.now));
        }
    }

    public void setPageStartTime(long pageStartTime)
    {
        this.pageStartTime = pageStartTime;
    }


}
