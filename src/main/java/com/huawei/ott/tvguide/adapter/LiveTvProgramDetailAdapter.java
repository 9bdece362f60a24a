/*
 * Shows one channel's programs as list rows, each with a start time or on-now tag, a title, and
 * play, reminder and recording icons. getView inflates or recycles a row, caches its views in a
 * ViewHolder and passes it to bindItem. bindItem picks the time text, colors and icons from
 * whether the program is on air, past or upcoming. A row is clickable only when its play icon ends
 * up visible, and onClick then sends that program's id to the supplied Handler. The id that
 * MetadataCache returns for this adapter's key decides which row is styled as the referred one,
 * and it also sets the autoRefreshing flag.
 */
package com.huawei.ott.tvguide.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.playbill.util.MetadataCache;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.sdk.access.cache.Content;
import com.huawei.ott.sdk.access.cache.PVRCache;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.util.PreferenceStore;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * program related list adapter
 * 
 */
public class LiveTvProgramDetailAdapter extends BaseAdapter implements View.OnClickListener
{
    /**
     * TAG
     */
    private static final String TAG = LiveTvProgramDetailAdapter.class.getSimpleName();
    
    private Context context;
    
    /**
     * Backing list; it may be null or be replaced through setPrograms, and row positions index
     * straight into it.
     */
    private List<PlaybillLite> programs;
    
    /**
     * Receives one Message from onClick for each play request; the adapter never reads the message
     * itself.
     */
    private Handler handler;
    
    /**
     * The three row colors are resolved once in the constructor. liveColor always marks on-air
     * start times; normalColor and highlightColor depend on whether the row is the referred
     * program.
     */
    private int liveColor;
    
    private int normalColor;
    
    private int highlightColor;
    
    /**
     * Passed to PlaybackUtils to decide whether past and on-air rows get a visible play icon.
     */
    private ChannelDetail channel;
    
    /**
     * Key for MetadataCache.getReferrer, built from the context's hash code, so every adapter
     * built with the same context reads the same referred id.
     */
    private String selectedId;
    
    /**
     * Rewritten by updateSelection each time an on-air row is bound, and by setAutoRefreshing;
     * callers read it through isAutoRefreshing.
     */
    private boolean autoRefreshing = false;
    
    public LiveTvProgramDetailAdapter(Context context, List<PlaybillLite> programs, Handler handler, ChannelDetail selectedChannel)
    {
        this.context = context;
        this.programs = programs;
        this.channel = selectedChannel;
        this.handler = handler;
        ColorResolver.getInstance().resolveColor(context.getResources(), R.color.C21);
        ColorResolver.getInstance().resolveColor(context.getResources(), R.color.C23);
        ColorResolver.getInstance().resolveColor(context.getResources(), R.color.C25);
        liveColor = ColorResolver.getInstance().resolveColor(context.getResources(), R.color.wl_C1);
        normalColor = ColorResolver.getInstance().resolveColor(context.getResources(), R.color.wl_C2);
        highlightColor = ColorResolver.getInstance().resolveColor(context.getResources(), R.color.wl_C5);
        selectedId = String.valueOf(context.hashCode());
    }
    
    /**
     * Fills one row: a fill program gets the fixed fill name instead of its own name; then the
     * time and play icon follow the on-air, past or upcoming state; then colors and icons are set;
     * and last, the click listener is chosen from the play icon's visibility.
     */
    private void bindItem(int position, ViewHolder holder)
    {
        PlaybillLite item = programs.get(position);
        
        if (PlaybillLiteMining.isFillProgram(item))
        {
            holder.titleView.setText(StringResolver.getInstance().resolveString(context.getResources(), R.string.fill_program_name));
        }
        else
        {
            holder.titleView.setText(item.getName());
        }
        
        // Cleared on every bind because rows are recycled; without it, an upcoming row that reuses
        // an on-air row's view would keep the live tag background.
        holder.timeView.setBackgroundResource(0);
        if (PlaybillTimeUtil.isOnAir(item))
        {
            // For on-air rows the play icon is set inside updateSelection, which also updates
            // autoRefreshing.
            updateSelection(holder, item);
            holder.timeView.setText(StringResolver.getInstance().resolveString(context.getResources(), R.string.message_on_now1));
            holder.timeView.setBackgroundResource(R.drawable.bg_live_program_tag);
        }
        else if (PlaybillTimeUtil.isPast(item))
        {
            // A past row is playable only when the channel allows it for this start time, the
            // program's IsCUTV flag is "1", and it is not a fill program.
            if (PlaybackUtils.isCutvAvailableAfter(channel, OTTFormat.convertSimpleLong(item.getStartTime()), true) && "1".equals(item.getIsCUTV()) && !PlaybillLiteMining.isFillProgram(item))
            {
                holder.playIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.playIcon.setVisibility(View.INVISIBLE);
            }
            holder.timeView.setText(DateFormatter.getInstance().formatDate("D10", OTTFormat.convertSimpleLong(item.getStartTime())));
        }
        else
        {
            // Upcoming programs get no play icon, so the check below also leaves the row
            // unclickable.
            holder.playIcon.setVisibility(View.INVISIBLE);
            holder.timeView.setText(DateFormatter.getInstance().formatDate("D10", OTTFormat.convertSimpleLong(item.getStartTime())));
        }
        
        updateTextColors(holder, item);
        updateReminderIcon(holder, item);
        updateRecordIcon(holder, item);
        // The position tag is what onClick parses back into an index into programs.
        holder.operationLayout.setTag(position);
        
        // The listener is set or cleared on every bind, so a recycled row does not keep a listener
        // from the item it showed before.
        if (holder.playIcon.getVisibility() == View.VISIBLE)
        {
            holder.operationLayout.setOnClickListener(this);
        }
        else
        {
            holder.operationLayout.setOnClickListener(null);
        }
    }
    
    /**
     * Past items never show the mark. On-air and upcoming items show it for the same flags.
     * Returns whether the mark is shown.
     */
    private boolean updateRecordIcon(ViewHolder holder, PlaybillLite playbill)
    {
        boolean isShowed = false;
        // The PVR flag is looked up by program id under the content type "PROGRAM".
        Content content = new Content(playbill.getId(), "PROGRAM");
        int iconVisibility = PVRCache.getInstance().queryPVRFlag(content);
        // For a past program, isShowed stays false, so the final visibility call keeps the mark
        // hidden.
        if (PlaybillTimeUtil.isPast(playbill))
        {
            holder.recordIcon.setVisibility(View.GONE);
        }
        else if (PlaybillTimeUtil.isOnAir(playbill))
        {
            // PVR flags 1 and 2 show the recording mark
            if (1 == iconVisibility || 2 == iconVisibility)
            {
                holder.recordIcon.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.ic_wl_recording_solid_grey_9));
                isShowed = true;
            }
        }
        else
        {
            if (1 == iconVisibility || 2 == iconVisibility)
            {
                holder.recordIcon.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.ic_wl_recording_solid_grey_9));
                isShowed = true;
            }
        }
        // Visibility is always reset from isShowed, so a recycled row drops a mark left over from
        // its earlier item.
        holder.recordIcon.setVisibility(isShowed ? View.VISIBLE : View.GONE);
        
        return isShowed;
    }
    
    /**
     * Shows the reminder drawable for reminder status 0, 1 or 2 and hides the icon for any other
     * status; returns whether the icon is shown.
     */
    private boolean updateReminderIcon(ViewHolder holder, PlaybillLite playbill)
    {
        boolean isShowed = false;
        int iconVisibility = PlaybackUtils.getReminderStatus(playbill);
        
        if (0 == iconVisibility)
        {
            holder.reminderIcon.setVisibility(View.VISIBLE);
            holder.reminderIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.ic_wl_reminders_solid_grey));
            
            isShowed = true;
        }
        else if (1 == iconVisibility || 2 == iconVisibility)
        {
            holder.reminderIcon.setVisibility(View.VISIBLE);
            holder.reminderIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.ic_wl_reminders_solid_grey));
            isShowed = true;
        }
        else
        {
            holder.reminderIcon.setVisibility(View.GONE);
        }
        return isShowed;
    }
    
    /**
     * Styles the time and title text. For example, with an empty referrer id, an on-air row gets
     * liveColor for its time, normalColor with T222 for its title, and headline1 fonts; an
     * upcoming row gets highlightColor for both, T221, and headline2 fonts.
     */
    private void updateTextColors(ViewHolder holder, PlaybillLite playbill)
    {
        
        String id = MetadataCache.getReferrer(selectedId);
        
        // A row counts as referred when its id matches the cached referrer id, or, when no
        // referrer id exists, when it is on air. getId is dereferenced here, so each program needs
        // a non-null id.
        boolean isRefToRed = playbill.getId().equals(id) || (TextUtils.isEmpty(id) && PlaybillTimeUtil.isOnAir(playbill));
        
        if (isRefToRed)
        {
            // In both branches an on-air time uses liveColor; only the time color of other rows
            // differs between the branches.
            if (PlaybillTimeUtil.isOnAir(playbill))
            {
                holder.timeView.setTextColor(liveColor);
            }
            else
            {
                holder.timeView.setTextColor(normalColor);
            }
            holder.titleView.setTextColor(normalColor);
            holder.titleView.setTextAppearance(context, R.style.T222);
            
            FontManager.getInstance().applyHeadline1(holder.timeView, context);
            FontManager.getInstance().applyHeadline1(holder.titleView, context);
        }
        else
        {
            if (PlaybillTimeUtil.isOnAir(playbill))
            {
                holder.timeView.setTextColor(liveColor);
            }
            else
            {
                holder.timeView.setTextColor(highlightColor);
            }
            holder.titleView.setTextColor(highlightColor);
            holder.titleView.setTextAppearance(context, R.style.T221);
            
            FontManager.getInstance().applyHeadline2(holder.timeView, context);
            FontManager.getInstance().applyHeadline2(holder.titleView, context);
        }
        
    }
    
    /**
     * Holds the row views found once at inflation; it is stored as the row's tag and read back
     * when the row is recycled.
     */
    private static class ViewHolder
    {
        /** program start time */
        TextViewExt timeView;
        
        /** program name */
        TextViewExt titleView;
        
        ImageViewExt playIcon;
        
        ImageViewExt reminderIcon;
        
        ImageViewExt recordIcon;
        
        /**
         * The container whose click starts playback; bindItem tags it with the row position.
         */
        ViewGroup operationLayout;
        
    }
    
    @Override
    public int getCount()
    {
        // A null list and an empty list both yield zero rows.
        if (CollectionUtil.isEmpty(programs))
        {
            return 0;
        }
        return programs.size();
    }
    
    @Override
    public PlaybillLite getItem(int position)
    {
        // No bounds check; position must be below getCount.
        return programs.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // Positions double as ids, so an id names a different program after setPrograms replaces
        // the list.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DebugLog.debug(TAG, "getView()");
        
        View rowView = null;
        ViewHolder holder;
        
        // Inflates and looks up views only when no recycled view is given; otherwise the holder
        // comes from the recycled view's tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.item_livetv_program_for_detail, parent, false);
            // 时间
            holder.timeView = (TextViewExt)rowView.findViewById(R.id.textView_time);
            // 节目名
            holder.titleView = (TextViewExt)rowView.findViewById(R.id.textView_name);
            
            holder.playIcon = (ImageViewExt)rowView.findViewById(R.id.imageView_play);
            
            holder.reminderIcon = (ImageViewExt)rowView.findViewById(R.id.imageView_reminder);
            
            holder.recordIcon = (ImageViewExt)rowView.findViewById(R.id.imageView_record);
            
            holder.operationLayout = (ViewGroup)rowView.findViewById(R.id.layout_operation);
            
            ViewGroup layout = (ViewGroup)rowView.findViewById(R.id.layout_row);
            
            rowView.setTag(holder);
            
        }
        else
        {
            rowView = convertView;
            holder = (ViewHolder)rowView.getTag();
        }
        
        bindItem(position, holder);
        // The pressed background is applied again on every bind, for new and recycled rows alike.
        ViewBackgrounds.getInstance().setPressedBackground(rowView, context.getResources(), R.color.C19, R.color.C02, true);
        return rowView;
    }
    
    /**
     * Handles a click on a playable row's operation layout. Fast repeat clicks are dropped, and
     * then the program id is sent to the handler.
     */
    @Override
    public void onClick(View view)
    {
    	DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
        // 判断两次点击事件间隔
        if (DealSecondClickUtil.isFastDoubleClick())
        {
            return;
        }
        // The tag is the Integer position set in bindItem; a tag that does not parse as a number
        // is logged and the click is ignored.
        try
        {
            int position = Integer.parseInt(view.getTag().toString());
            PlaybillLite playbillLite = programs.get(position);
            // 获取ProgramId
            String programId = playbillLite.getId();
            
            // Stores the program's start day as yyyyMMdd before the play request is sent.
            PreferenceStore.setLastPlayDate(DateCalendarUtils.formatDate(OTTFormat.convertSimpleLong(playbillLite.getStartTime()), "yyyyMMdd"));
            DebugLog.debug(TAG, "User click play programId: " + programId);
            
            // The message carries no what code, so the receiver tells it apart by its bundle:
            // ProgramId, with need_check_auto_play set to false.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("ProgramId", programId);
            bundle.putBoolean("need_check_auto_play", false);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        catch (NumberFormatException e)
        {
            DebugLog.error(TAG, e);
        }
    }
    
    public boolean isAutoRefreshing()
    {
        return autoRefreshing;
    }
    
    /**
     * Shows the play icon for an on-air row only when PlaybackUtils allows it for the channel. It
     * sets autoRefreshing to true when this row is the referred program, or when no referrer id
     * exists; otherwise it sets it to false.
     */
    private void updateSelection(ViewHolder holder, PlaybillLite scheduleTableProgram)
    {
        if (PlaybackUtils.isBtvSupported(channel))
        {
            holder.playIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.playIcon.setVisibility(View.INVISIBLE);
        }
        
        String id = MetadataCache.getReferrer(selectedId);
        if (scheduleTableProgram.getId().equals(id) || TextUtils.isEmpty(id))
        {
            DebugLog.debug(TAG, "Auto refresh program selection and background: true.");
            autoRefreshing = true;
        }
        else
        {
            DebugLog.debug(TAG, "Auto refresh program selection and background: false.");
            autoRefreshing = false;
        }
    }
    
    /**
     * Replaces the list without notifying; callers need notifyDataSetChanged for the list to
     * redraw.
     */
    public void setPrograms(List<PlaybillLite> programs)
    {
        this.programs = programs;
    }
    
    public void setAutoRefreshing(boolean autoRefreshing)
    {
        this.autoRefreshing = autoRefreshing;
    }
    
    public List<PlaybillLite> getPrograms()
    {
        return programs;
    }
    
}
