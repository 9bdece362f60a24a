/*
 * Backs a channel list in which each row shows a channel's poster, name, current program, live
 * progress bar and badges, and lets the user mark up to four channels as chosen.
 * setChannelPlaybills fills the row list, and getView binds each row through bindProgram and
 * updateChooseState. toggleChoose adds or removes a row in the chosen list and refreshes, and
 * membership is matched by channel id rather than by object. When a row's progress bar reports
 * completion, bindProgram's listener queries that channel's playbill with this adapter as the
 * callback. onQueryPlaybillListSuccess then swaps the new playbill into the matching row and
 * redraws.
 */
package com.huawei.ott.module.multiple;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.module.tv.view.progressbar.ProgramProgressBar;
import com.huawei.ott.module.tv.view.progressbar.ProgressCompleteListener;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.NameSpaceCheckService;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.ui.ProgressDrawableUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class MultipleChannelAdapter extends BaseAdapter implements QueryPlaybillListStcPropsControl.Callback
{
    
    private static final String TAG = MultipleChannelAdapter.class.getSimpleName();
    
    /**
     * Used to resolve colors, strings and drawables and to load poster images.
     */
    private Context context;
    
    private LayoutInflater inflater;
    
    /**选中的节目单列表*/
    private List<ChannelPlaybill> choseChannelPlaybills = new ArrayList<ChannelPlaybill>();
    
    /**所有的频道节目单列表*/
    private List<ChannelPlaybill> channelPlaybills = new ArrayList<ChannelPlaybill>();
    
    /**
     * 设置所有的频道节目单列表
     * 
     */
    public void setChannelPlaybills(List<ChannelPlaybill> channelList)
    {
        // The list is cleared and refilled rather than replaced, so the adapter keeps its own
        // list; a null or empty argument leaves it with no rows, the chosen list is left as it is,
        // and nothing here calls notifyDataSetChanged.
        channelPlaybills.clear();
        if (!CollectionUtil.isEmpty(channelList))
        {
            channelPlaybills.addAll(channelList);
        }
    }
    
    public MultipleChannelAdapter(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids follow list order and change whenever
        // setChannelPlaybills reorders the rows.
        return position;
    }
    
    @Override
    public ChannelPlaybill getItem(int position)
    {
        return channelPlaybills.get(position);
    }
    
    @Override
    public int getCount()
    {
        return channelPlaybills.size();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DebugLog.debug(TAG, "position=" + position);
        // The holder is built once per inflated row and stored as the view's tag, so recycled
        // views skip the findViewById lookups.
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            
            convertView = inflater.inflate(R.layout.item_livetv_channel_choose_with_progress, parent, false);
            // The background is cast to GradientDrawable, so the layout must give this frame a
            // shape drawable; its fill and stroke don't depend on the item and are set only when
            // the row is inflated.
            holder.posterLayout = (FrameLayoutExt)convertView.findViewById(R.id.layout_channel_poster);
            ((GradientDrawable)holder.posterLayout.getBackground()).setColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(),
                R.color.C05));
            ((GradientDrawable)holder.posterLayout.getBackground()).setStroke(OTTSDK.getApplicationContext()
                .getResources()
                .getDimensionPixelOffset(R.dimen.profile_line_image_height), ColorResolver.getInstance()
                .getColor(OTTSDK.getApplicationContext().getResources(), R.color.C06));
            holder.poster = (ImageViewExt)convertView.findViewById(R.id.imageView_poster);
            holder.chooseState = (ImageView)convertView.findViewById(R.id.imageview_choose_state);
            holder.hdIcon = (ImageViewExt)convertView.findViewById(R.id.imageView_hd);
            holder.vrIcon = (ImageViewExt)convertView.findViewById(R.id.vr_image_view);
            holder.channelName = (TextViewExt)convertView.findViewById(R.id.textView_channel_name);
            holder.programInfo = (TextViewExt)convertView.findViewById(R.id.textView_program_info);
            holder.favoriteIcon = (ImageViewExt)convertView.findViewById(R.id.imageView_favorite);
            holder.lockIcon = (ImageViewExt)convertView.findViewById(R.id.imageView_lock);
            holder.programProgress = (ProgramProgressBar)convertView.findViewById(R.id.progressbar_program);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        ChannelPlaybill channelPlaybill = getItem(position);
        List<PlaybillLite> playbillLiteList = channelPlaybill.getPlaybillLiteList();
        ChannelDetail channelDetail = channelPlaybill.getChannelDetail();
        // With no channel detail the view is returned without binding any of its fields.
        if (channelDetail == null)
        {
            DebugLog.debug(TAG, "channelDetail is null");
            return convertView;
        }
        
        // Both branches set the name color, info color and VR icon, so a recycled row never keeps
        // the look of the channel it showed before.
        if (ChannelDetailMining.is360VR(channelDetail))
        {
            holder.channelName.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C24));
            holder.programInfo.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C24));
            holder.vrIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.channelName.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C21));
            holder.programInfo.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C25));
            holder.vrIcon.setVisibility(View.GONE);
        }
        
        // Only the first playbill entry is shown; a null or empty list passes null, which clears
        // the program text and progress bar.
        bindProgram(holder,
            CollectionUtil.isEmpty(playbillLiteList) ? null : playbillLiteList.get(0),
            channelDetail);
        // load poster图标
        OTTGlide ottGlide = new OTTGlide();
        DeviceInfo.isPad();
        // The poster comes from the channel picture URL plus its slave address list, with
        // ic_wl_tv_guide as the fallback image.
        ottGlide.display(context,
            holder.poster,
            ChannelDetailMining.getChannelPictureURL(channelDetail),
            ChannelDetailMining.getHCSSlaveAddressList(channelDetail),
            R.drawable.ic_wl_tv_guide);
        
        String channelName = channelDetail.getName();
        // A null or empty name shows the tips_unknown string instead.
        if (TextUtils.isEmpty(channelName))
        {
            holder.channelName.setText(StringResolver.getInstance().getString(context.getResources(), R.string.tips_unknown));
        }
        else
        {
            holder.channelName.setText(channelName);
        }
        
        holder.favoriteIcon.setVisibility(PlaybackUtils.isChannelFavorite(channelDetail) ? View.VISIBLE : View.GONE);
        
        updateChooseState(holder, channelDetail, position);
        
        holder.lockIcon.setVisibility(PlaybackUtils.isChannelLocked(channelDetail) ? View.VISIBLE : View.GONE);
        
        // The HD badge depends on the physical channel picked by NameSpaceCheckService: it shows
        // only when that channel's definition equals "1" and stays hidden when no channel is
        // found.
        PhysicalChannel ottPhysicalChannel =
            NameSpaceCheckService.getOTTPhysicalChannel(channelDetail.getPhysicalChannelList());
        if (ottPhysicalChannel != null)
        {
            holder.hdIcon.setVisibility("1".equals(ottPhysicalChannel.getDefinition())
                ? View.VISIBLE
                : View.GONE);
        }
        else
        {
            holder.hdIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    /**
     * 更新选择状态
     * 
     * @param holder
     * @param channelDetail
     * @param position
     */
    private void updateChooseState(ViewHolder holder, ChannelDetail channelDetail, int position)
    {
        // VR rows show the off image whatever the chosen list holds.
        if (ChannelDetailMining.is360VR(channelDetail))
        {
            holder.chooseState.setBackgroundResource(R.drawable.bg_circle_normal);
            holder.chooseState.setImageDrawable(ViewBackgrounds.getInstance()
                .getDrawable(context.getResources(), R.drawable.multiple_select_off_03));
        }
        else if (CollectionUtil.isEmpty(choseChannelPlaybills) || CollectionUtil.isEmpty(channelPlaybills))
        {
            // With nothing chosen yet, every non-VR row shows a plain circle.
            holder.chooseState.setBackgroundResource(R.drawable.bg_circle_normal);
            holder.chooseState.setImageDrawable(null);
        }
        else
        {
            // The position indexes the full row list, the same list getView reads from.
            if (isChosen(channelPlaybills.get(position)))
            {
                // Chosen rows get a checkmark on a selected circle.
                holder.chooseState.setImageDrawable(ViewBackgrounds.getInstance()
                    .getDrawable(context.getResources(), R.drawable.ic_wl_checkmark_black));
                holder.chooseState.setBackgroundResource(R.drawable.bg_circle_selected);
            }
            else if (4 == choseChannelPlaybills.size())
            {
                // The off image on unchosen rows matches the cap of four in toggleChoose: with
                // four chosen, an unchosen row shows it, while with three chosen the same row
                // shows an empty circle.
                holder.chooseState.setBackgroundResource(R.drawable.bg_circle_normal);
                holder.chooseState.setImageDrawable(ViewBackgrounds.getInstance()
                    .getDrawable(context.getResources(), R.drawable.multiple_select_off_03));
            }
            else
            {
                holder.chooseState.setBackgroundResource(R.drawable.bg_circle_normal);
                holder.chooseState.setImageDrawable(null);
            }
        }
        
    }
    
    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response,
            QueryPlaybillListStcPropsRequest request, String taskID)
    {
        // This local list shadows the field, which is why the loop below uses
        // this.channelPlaybills.
        List<ChannelPlaybill> channelPlaybills = response.getChannelPlaybills();
        if (CollectionUtil.isEmpty(channelPlaybills))
        {
            return;
        }
        
        // Only the first returned channel and its playbill list are used.
        List<PlaybillLite> playbillLiteList = channelPlaybills.get(0).getPlaybillLiteList();
        if (CollectionUtil.isEmpty(playbillLiteList))
        {
            return;
        }
        
        // The first entry's channel id decides which row receives the new list.
        PlaybillLite newPlaybillLite = playbillLiteList.get(0);
        // The search stops at the first row whose channel id matches, so only one row is updated
        // and redrawn.
        for (int i = 0; i < this.channelPlaybills.size(); i++)
        {
            if (this.channelPlaybills.get(i).getChannelDetail() != null
                    && this.channelPlaybills.get(i).getChannelDetail().getId().equals(newPlaybillLite.getChannelId()))
            {
                this.channelPlaybills.get(i).setPlaybillLiteList(playbillLiteList);
                notifyDataSetChanged();
                break;
            }
            
        }
    }
    
    /**
     * 发送sqm通信成功或失败的信息
     * 
     * @param request
     * @param response
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request, MsaAccessResponse<? extends BaseResponse> response)
    {
        // Interface success or failure is passed on to SqmMiddle for reporting.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }
    
    @Override
    public void onQueryPlaybillListFail(ErrorMessage error, QueryPlaybillListStcPropsResponse response,
            QueryPlaybillListStcPropsRequest request, String taskID)
    {
        // Failures are only logged, so the row keeps its old playbill.
        DebugLog.error(TAG, "errorMessage=" + error, "taskId=" + taskID);
    }
    
    @Override
    public void onException(String exceptionId, Exception exception, BaseRequest request, String taskID)
    {
        DebugLog.error(TAG, "exceptionId=" + exceptionId, "taskId=" + taskID);
    }
    
    /**
     * 切换选择状态
     */
    public void toggleChoose(int position)
    {
        
        // A chosen row is removed; otherwise a row is added only while fewer than four are chosen.
        // For example, with four chosen, tapping an unchosen row leaves the list unchanged and
        // only redraws.
        if (!CollectionUtil.isEmpty(choseChannelPlaybills) && isChosen(channelPlaybills.get(position)))
        {
            removeFromChoseList(channelPlaybills.get(position));
            
        }
        else if (choseChannelPlaybills.size() < 4)
        {
            // The row object itself is stored, but all later lookups compare channel ids, so
            // entries supplied through setChoseChannelPlaybills also match.
            choseChannelPlaybills.add(channelPlaybills.get(position));

        }
        
        // Redrawing every row matters because reaching or leaving four chosen changes the icon of
        // unchosen rows too.
        notifyDataSetChanged();
    }
    
    /**
     * 从选中的频道列表中移除
     */
    private void removeFromChoseList(ChannelPlaybill channelPlaybill)
    {
        DebugLog.debug(TAG, "removeFromChoseChannelListPlayCache()");
        if (channelPlaybill == null || CollectionUtil.isEmpty(choseChannelPlaybills))
        {
            return;
        }
        
        // Matches are gathered first and removed afterwards with removeAll, since removing inside
        // the for-each would throw ConcurrentModificationException; every entry with the same id
        // goes, so duplicates are cleared too.
        List<ChannelPlaybill> temp = new ArrayList<ChannelPlaybill>();
        for (ChannelPlaybill channelPlaybillCache : choseChannelPlaybills)
        {
            // Entries with no channel detail can't be compared by id and are never removed here.
            if (channelPlaybill.getChannelDetail() == null || channelPlaybillCache.getChannelDetail() == null)
            {
                continue;
            }
            
            if (channelPlaybill.getChannelDetail().getId().equals(channelPlaybillCache.getChannelDetail().getId()))
            {
                temp.add(channelPlaybillCache);
            }
        }
        
        if (!CollectionUtil.isEmpty(temp))
        {
            choseChannelPlaybills.removeAll(temp);
            DebugLog.debug(TAG, "Remove from chose list successful");
        }
    }
    
    /**
     * 显示频道播出的节目相关信息
     * 
     * @param holder
     * @param playbillLite
     * @param channelDetail
     */
    private void bindProgram(final ViewHolder holder, final PlaybillLite playbillLite, final ChannelDetail channelDetail)
    {
        // Bar colors are reapplied on every bind, since the bar may come from a recycled row.
        ProgressDrawableUtil.setProgressBarColors(context.getResources(),
            holder.programProgress,
            R.color.C03,
            R.color.C05);
        // With no playbill the text is blanked, the bar is reset to zero and updating is stopped,
        // so a recycled bar stops tracking the program it showed before.
        if (playbillLite == null)
        {
            // 暂无节目单,则清空节目信息和进度条
            holder.programInfo.setText("");
            holder.programProgress.setProgress(0);
            holder.programProgress.stopUpdating();
        }
        else
        {
            // The start time is converted to a long and formatted with the D10 pattern, then shown
            // before the program name.
            String programDate =
                DateFormatter.getInstance().formatDate("D10",
                    OTTFormat.convertSimpleLong(playbillLite.getStartTime()));
            String programName = playbillLite.getName();
            // Fill programs show the fill_program_name string instead of their own name.
            if (PlaybillLiteMining.isFillProgram(playbillLite))
            {
                programName =
                    StringResolver.getInstance().getString(context.getResources(), R.string.fill_program_name);
            }
            
            // 更新频道正在播放的节目
            holder.programInfo.setText(programDate + " " + programName);
            
            // The bar tracks progress between the program's start and end times.
            holder.programProgress.startUpdating(OTTFormat.convertSimpleLong(playbillLite.getStartTime()),
                OTTFormat.convertSimpleLong(playbillLite.getEndTime()));
            // The listener is replaced on every bind, so a recycled bar reports completion for the
            // channel it now shows.
            holder.programProgress.setCallback(new ProgressCompleteListener()
            {
                @Override
                public void onComplete()
                {
                    DebugLog.debug(TAG, "Program is end, query next. program name is: " + playbillLite.getName());
                    // Passing this adapter as the callback routes the result to
                    // onQueryPlaybillListSuccess, which puts the next program into the row.
                    ProgramRequests.queryChannelPlaybillList(channelDetail.getId(),
                        1,
                        MultipleChannelAdapter.this,
                        false,
                        "queryPlaybillListStcProps12",
                        "MultipleChannelsWindow");
                }
            });
        }
        
    }
    
    private boolean isChosen(ChannelPlaybill channelPlaybill)
    {
        if (channelPlaybill == null || CollectionUtil.isEmpty(choseChannelPlaybills))
        {
            return false;
        }
        
        // The loop doesn't stop at a match; the result is true if any chosen entry has the same
        // channel id, and entries without channel detail are skipped.
        boolean chosen = false;
        for (ChannelPlaybill channelPlaybillCache : choseChannelPlaybills)
        {
            if (channelPlaybill.getChannelDetail() == null || channelPlaybillCache.getChannelDetail() == null)
            {
                continue;
            }
            if (channelPlaybill.getChannelDetail().getId().equals(channelPlaybillCache.getChannelDetail().getId()))
            {
                chosen = true;
            }
        }
        return chosen;
    }
    
    /**
     * Returns the internal list itself, so changes made by the caller change the chosen state the
     * rows show.
     */
    public List<ChannelPlaybill> getChoseChannelPlaybills()
    {
        return choseChannelPlaybills;
    }
    
    public void setChoseChannelPlaybills(List<ChannelPlaybill> channelPlaybills)
    {
        // Adopts the caller's list without copying, so both share it, and no redraw is triggered
        // here.
        this.choseChannelPlaybills = channelPlaybills;
    }
    
    /**
     * Caches each row's views after the first lookup, and the choose-state view is drawn by
     * updateChooseState.
     */
    private static class ViewHolder
    {
        FrameLayoutExt posterLayout;
        
        ImageViewExt poster;
        
        ImageView chooseState;
        
        ImageViewExt hdIcon;
        
        /*
         * VR频道标识
         */
        ImageViewExt vrIcon;
        
        TextViewExt channelName;
        
        TextViewExt programInfo;
        
        ImageViewExt favoriteIcon;
        
        ImageViewExt lockIcon;
        
        ProgramProgressBar programProgress;
        
    }
    
}
