/*
 * Turns a list of PVR recording tasks into rows of a ListView, with an optional header row at
 * position 0 that is left out while edit mode is on. getView maps each list position to a task
 * index and hands it to getItemView and fillItemView. Those reuse or inflate a swipe-menu row,
 * point the shared holder field at that row's ViewHolder, and then run the bind helpers in order:
 * poster and name, storage icons, series or single layout, status text, live progress bar, click
 * listeners, divider, and edit-mode selection. Taps are reported through ItemActionListener with
 * task indices. setData stores the list without refreshing, while setEditMode and
 * setFilterStartTime do refresh.
 */
package com.huawei.ott.module.mytv.recording.conflict;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.pinnedheaderlist.ItemMenuView;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.vsp.node.PlaybillSeries;
import com.huawei.ott.module.mytv.download.DownloadManager;
import com.huawei.ott.module.mytv.recording.RecordingState;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrUiUtil;
import com.huawei.ott.module.tv.view.progressbar.ProgramProgressBar;
import com.huawei.ott.module.tv.view.progressbar.ProgressCompleteListener;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.service.mining.PVRTaskSecondMining;
import com.huawei.ott.service.mining.PlaybillSeriesMining;
import com.huawei.ott.service.mining.SynchysisPVRTaskMining;
import com.huawei.ott.util.StringUtils;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class RecordedTaskAdapter extends BaseAdapter
{
    /**
     * Log tag for every DebugLog call in this adapter.
     */
    private static final String TAG = RecordedTaskAdapter.class.getSimpleName();
    
    /**
     * Used to inflate rows and to resolve strings, colours and dimensions during binding.
     */
    private Context context;
    
    /**
     * May be null; getCount then reports only the header, if any. Indices into this list are what
     * the listener callbacks and the progress callback receive.
     */
    private List<PVRTask> tasks;
    
    /**
     * When true, storage icons are shown on every row; when false, only on tasks in WAIT_RECORD
     * (for series rows, the child's state is used).
     */
    private boolean showStorageIcons;
    
    /**
     * The delete and front handlers call this without a null check; only the right-arrow handler
     * checks for null.
     */
    private ItemActionListener listener;
    
    /**
     * Holds the holder of the row bound most recently; every bind helper writes into this field,
     * so fillItemView must set it before any of them run. A front click sets it to the tapped
     * row, so setFrontClickable acts on that row.
     */
    private ViewHolder holder;
    
    /**
     * While true, the header is dropped from the count, selection circles appear, and the right
     * arrow is hidden.
     */
    private boolean editMode = false;
    
    /**
     * When true, the last task on a phone keeps the short divider instead of the full-width one.
     */
    private boolean fullDividerEnabled = false;
    
    /**
     * Prepended as list position 0 only while isHeaderVisible() is true.
     */
    private LinearLayout headerView;
    
    /**
     * Zero turns the waiting icon off for every row; otherwise a row shows the icon only when its
     * start time is at or after this value.
     */
    private long filterStartTime;
    
    /**
     * getCount, getItem and getView all use this test, so the header offset stays the same in all
     * three.
     */
    private boolean isHeaderVisible()
    {
        return !editMode && headerView != null;
    }
    
    /**
     * 绑定第二行文本状态
     */
    private void bindStatusText(PVRTask recordedTask)
    {
        // 录制开始时间
        String recordedStartTime = DateFormatter.getInstance()
            .formatDate("D10",
                OTTFormat.convertSimpleLong(PVRTaskSecondMining.getStartTime(recordedTask)));
        
        // 录制结束时间
        String recordedEndTime = DateFormatter.getInstance()
            .formatDate("D10",
                OTTFormat.convertSimpleLong(PVRTaskSecondMining.getEndTime(recordedTask)));
        
        // 录制频道
        String channelName = PvrUiUtil.resolveChannelName(RecordingState.getInstance().getRecordId(), recordedTask);
        
        // 根据语言判断，录制日期样式是否变更
        String recordDate;
        // The day string comes from the start time. When the current language is Dutch, every
        // comma is removed from it; other languages keep the formatted string unchanged.
        if (ResourceUtils.getCurrentLanguage().equals("nl"))
        {
            // 荷兰语，去掉显示","
            recordDate = DateFormatter.getInstance()
                .formatDate("D01",
                    OTTFormat.convertSimpleLong(PVRTaskSecondMining.getStartTime(recordedTask)))
                .replace(",", "");
        }
        else
        {
            recordDate = DateFormatter.getInstance()
                .formatDate("D01",
                    OTTFormat.convertSimpleLong(PVRTaskSecondMining.getStartTime(recordedTask)));
        }
        
        // 录制时长
        String recordDuration = StringUtils.formatMinutes(OTTFormat.convertSimpleLong(SynchysisPVRTaskMining.getDuration(recordedTask)));
        
        // The text depends on status. RECORDING gives "record_now | start-end". SUCCESS,
        // PART_SUCCESS, OTHER and FAIL give "date | duration". WAIT_RECORD gives "date | start -
        // end". Any other status adds nothing here.
        StringBuilder sb = new StringBuilder();
        if ("RECORDING".equals(recordedTask.getStatus()))
        {
            // 正在录制中
            sb.append(StringResolver.getInstance()
                .resolve(context.getResources(), R.string.record_now));
            // The RECORDING branch joins the times with "-" and no spaces; the WAIT_RECORD branch
            // uses " - ".
            sb.append(" | ");
            sb.append(recordedStartTime);
            sb.append("-");
            sb.append(recordedEndTime);
        }
        else if ("SUCCESS".equals(recordedTask.getStatus())
            || "PART_SUCCESS".equals(recordedTask.getStatus())
            || "OTHER".equals(recordedTask.getStatus())
            || "FAIL".equals(recordedTask.getStatus()))
        {
            // 录制已结束（成功、部分成功、其他、失败）
            sb.append(recordDate);
            sb.append(" | ");
            sb.append(recordDuration);
        }
        else if ("WAIT_RECORD".equals(recordedTask.getStatus()))
        {
            // 等待录制
            sb.append(recordDate);
            sb.append(" | ");
            sb.append(recordedStartTime);
            sb.append(" - ");
            sb.append(recordedEndTime);
        }
        else
        {
            // An unknown status leaves the builder empty, so if a channel name exists the line
            // begins with the " | " separator.
            DebugLog.debug(TAG, "showTimeByStatus->otherStatus");
        }
        
        // The channel is appended for every status whenever a name was resolved. For example, a
        // finished task on channel "X" ends with " | X".
        if (!TextUtils.isEmpty(channelName))
        {
            sb.append(" | ");
            sb.append(channelName);
        }
        
        // This holds the plain text captured before any failure suffix. Only FAIL replaces it with
        // a longer, highlighted version.
        CharSequence secondLineText = sb.toString();
        
        // 失败状态突出显示
        if ("FAIL".equals(recordedTask.getStatus()))
        {
            sb.append("  ");
            sb.append(StringResolver.getInstance()
                .resolve(context.getResources(), R.string.failed));
            // The failed label is appended after two spaces, and the whole string is passed
            // through highlightFailed; its CharSequence result is what gets displayed.
            secondLineText = DownloadManager.getInstance()
                .highlightFailed(sb.toString());
        }
        
        // bindSecondLine chooses the row for this text: the third line for PlaybillBased tasks,
        // the second line otherwise.
        bindSecondLine(recordedTask, secondLineText);
    }
    
    public void setFullDividerEnabled(boolean enabled)
    {
        // No refresh is triggered; the new value takes effect at the next bind.
        fullDividerEnabled = enabled;
    }
    
    @Override
    public int getCount()
    {
        // A null list counts as zero tasks.
        int size = tasks != null ? tasks.size() : 0;
        // The header adds one row. For example, 3 tasks with a visible header give 4 rows, and 0
        // tasks give 1.
        return isHeaderVisible() ? size + 1 : size;
    }
    
    @Override
    public long getItemId(int position)
    {
        // Row ids are just list positions, so they do not stay stable when the list changes.
        return position;
    }
    
    @Override
    public Object getItem(int position)
    {
        // With the header visible, list position 2 maps to tasks.get(1), and position 0 returns
        // the header layout itself.
        if (isHeaderVisible())
        {
            if (position == 0)
            {
                return headerView;
            }
            else
            {
                return tasks.get(position - 1);
            }
        }
        else
        {
            return tasks.get(position);
        }
    }
    
    @Override
    public View getView(int position, final View view, ViewGroup parent)
    {
        
        // The same offset as getItem: the header is returned as is, and every other position is
        // shifted down by one before binding.
        if (isHeaderVisible())
        {
            if (position == 0)
            {
                return headerView;
            }
            else
            {
                return getItemView(position - 1, view, parent);
            }
        }
        else
        {
            return getItemView(position, view, parent);
        }
    }
    
    /**
     * [概述]系列录制中子pvr等待录制状态icon的显示
     */
    private void updateChildWaitIcon(PVRTask pvrTask)
    {
        // Series rows use the latest start time among the children. For example, with
        // filterStartTime 1000 and a child max start of 1500, the icon shows only if the child
        // state is WAIT_RECORD.
        boolean isIconFromFutureDate = filterStartTime != 0
            && OTTFormat.convertSimpleLong(SynchysisPVRTaskMining.getChildPVRMaxStartTime(pvrTask)) >= filterStartTime;
        
        if (isIconFromFutureDate)
        {
            // The state is read from the child PVR, not from the series task itself.
            if ("WAIT_RECORD".equals(SynchysisPVRTaskMining.getState(pvrTask.getChildPVR())))
            {
                holder.spaceIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.spaceIcon.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.spaceIcon.setVisibility(View.GONE);
        }
    }
    
    /**
     * [概述]单次录制的等待录制状态icon显示
     */
    private void updateWaitIcon(PVRTask pvrTask)
    {
        // Single recordings compare their own start time instead. With filterStartTime 0, the icon
        // is always hidden.
        long startDate = OTTFormat.convertSimpleLong(PVRTaskSecondMining.getStartTime(pvrTask));
        boolean isIconFromFutureDate = filterStartTime != 0 && startDate >= filterStartTime;
        
        if (isIconFromFutureDate)
        {
            if ("WAIT_RECORD".equals(pvrTask.getStatus()))
            {
                holder.spaceIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.spaceIcon.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.spaceIcon.setVisibility(View.GONE);
        }
    }
    
    public void setData(List<PVRTask> recordedPvrTaskList, boolean showStorageIcons)
    {
        // Only the list reference is stored, and no refresh happens here; the caller must call
        // notifyDataSetChanged afterwards.
        this.tasks = recordedPvrTaskList;
        this.showStorageIcons = showStorageIcons;
    }
    
    public void setEditMode(boolean edit)
    {
        editMode = edit;
        // A refresh is needed because the row count changes when the header is hidden or shown.
        notifyDataSetChanged();
    }
    
    public boolean isEditMode()
    {
        return editMode;
    }
    
    /**
     * 控制尾部分割线
     * 
     * @param position
     */
    private void updateDividerVisibility(int position)
    {
        // 手机上的最后一项显示整行分割线，除非fullDividerEnabled为true
        if (!DeviceInfo.isPad() && position == tasks.size() - 1 && !fullDividerEnabled)
        {
            // Here position is a task index with no header offset, so the last task is matched
            // against tasks.size() - 1 even when a header is present. For example, with 5 tasks,
            // index 4 on a phone gets the full divider.
            holder.dividerLine.setVisibility(View.GONE);
            holder.dividerLineFull.setVisibility(View.VISIBLE);
        }
        else
        {
            // Pads, all rows except the last, and the last row when fullDividerEnabled is set all
            // show the short divider.
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.dividerLineFull.setVisibility(View.GONE);
        }
    }
    
    private ItemMenuView getItemView(int position, View convertView, ViewGroup parent)
    {
        ItemMenuView itemView = null;
        // BaseAdapter reports a single view type, so the ListView can hand back the header layout
        // as convertView. Any view that is not an ItemMenuView is dropped, and a fresh row is
        // inflated.
        if (convertView != null && !(convertView instanceof ItemMenuView))
        {
            itemView = fillItemView(position, null, parent);
        }
        else
        {
            itemView = fillItemView(position, (ItemMenuView) convertView, parent);
        }
        
        // The parent must implement ItemMenuView.FocusManager; otherwise this cast throws
        // ClassCastException.
        itemView.setFocusManager((ItemMenuView.FocusManager) parent);
        return itemView;
    }
    
    public void setFilterStartTime(long filterStartTime)
    {
        this.filterStartTime = filterStartTime;
        // Refreshes so that every visible row recomputes its waiting icon against the new time.
        notifyDataSetChanged();
    }
    
    public void setHeaderView(LinearLayout headerView)
    {
        // No refresh is triggered; the count changes at the next notifyDataSetChanged.
        this.headerView = headerView;
    }
    
    /**
     * 填充样式
     */
    public ItemMenuView fillItemView(int position, ItemMenuView convertView, ViewGroup parent)
    {
        // A new row gets its ViewHolder stored as its tag, and a reused row gets its holder back
        // from the tag. Either way, the shared holder field points at this row before any bind
        // helper runs.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = (ItemMenuView) LayoutInflater.from(context)
                .inflate(R.layout.item_my_recorded_swipe, parent, false);
            findViews(holder, convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // The value stored under ItemMenuViewTag is reset to false on every bind, so a recycled
        // row does not carry over the value it had for another task.
        convertView.setTag(R.id.ItemMenuViewTag, false);
        
        // position is already a task index. A null entry is only logged, and the row keeps
        // whatever it showed before.
        PVRTask recordedPVRTask = tasks.get(position);
        if (recordedPVRTask == null)
        {
            DebugLog.debug(TAG, "recordedPVRTask null,position=" + position);
            return convertView;
        }
        
        // bindPoster sets the name and the text colours before the layout and status helpers
        // overwrite the line texts.
        bindPoster(recordedPVRTask);
        bindStorageIcons(recordedPVRTask);
        // This task drives the progress bar. Series and period rows swap in their child PVR below,
        // so the bar follows the child's recording.
        PVRTask setPVRTask = recordedPVRTask;
        String policyType = SynchysisPVRTaskMining.getPolicyType(recordedPVRTask);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.poster.getLayoutParams();
        
        // Series and period rows show a child count on the second line and clear the third line.
        // Single recordings go through bindStatusText instead.
        if ("Series".equals(policyType) || "Period".equals(policyType))
        {
            // 系列剧录制
            applyLayout(true, layoutParams, recordedPVRTask);
            bindChildCount(recordedPVRTask);
            setPVRTask = recordedPVRTask.getChildPVR();
            holder.secondLine.setVisibility(View.VISIBLE);
            holder.thirdLine.setText("");
        }
        else
        {
            // 单课录制
            applyLayout(false, layoutParams, recordedPVRTask);
            
            // 绑定录制信息
            bindStatusText(recordedPVRTask);
        }
        // For series rows the child may be null; bindProgress then hides the bar.
        bindProgress(holder, setPVRTask, position);
        // Listeners are reattached on every bind, so each one captures the index this row now
        // shows, not the one from before it was recycled.
        bindClickListeners(convertView, position);
        
        updateDividerVisibility(position);
        
        // The checked state comes from the ListView's choice state for this position.
        // bindSelection runs last, so its edit-mode arrow hiding overrides applyLayout.
        boolean isChecked = ((ListView) parent).isItemChecked(position);
        bindSelection(isChecked, holder.selectLayout, holder.selectImage);
        return convertView;
        
    }
    
    /**
     * [概述]绑定系列录制显示文本
     */
    private void bindChildCount(PVRTask recordedPVRTask)
    {
        // A null id list counts as zero children.
        int childPVRCount = 0;
        if (SynchysisPVRTaskMining.getChildPVRIds(recordedPVRTask) != null)
        {
            childPVRCount = SynchysisPVRTaskMining.getChildPVRIds(recordedPVRTask).size();
        }
        
        // 按数量选择单数或复数文案
        if (1 == childPVRCount)
        {
            // Exactly 1 child uses the singular string; 0, 2 or more use the plural string. Either
            // way the count is passed as the format argument.
            holder.secondLine.setText(StringResolver.getInstance()
                .getString(context.getResources(), R.string.single_program, childPVRCount));
        }
        else
        {
            holder.secondLine.setText(StringResolver.getInstance()
                .getString(context.getResources(), R.string.program_record, childPVRCount));
        }
        
    }
    
    /**
     * [概述]绑定存储显示图标icon
     */
    private void bindStorageIcons(PVRTask recordedPVRTask)
    {
        // CPVR shows only the STB icon, NPVR only the cloud icon, and any other or missing type
        // shows both.
        String storageType = SynchysisPVRTaskMining.getStorageType(recordedPVRTask);
        // For series and period tasks the waiting check uses the child PVR's state; for all other
        // tasks it uses the task's own state.
        boolean isSeriesWaitToRecord = ("Period".equals(SynchysisPVRTaskMining.getPolicyType(recordedPVRTask))
            || "Series".equals(SynchysisPVRTaskMining.getPolicyType(recordedPVRTask)))
            ? "WAIT_RECORD".equals(SynchysisPVRTaskMining.getState(recordedPVRTask.getChildPVR()))
            : "WAIT_RECORD".equals(SynchysisPVRTaskMining.getState(recordedPVRTask));
        
        // 等待录制的任务，或showStorageIcons为true时显示icon
        boolean isShowIcon = isSeriesWaitToRecord || showStorageIcons;
        boolean storageByCPVR = "CPVR".equals(storageType);
        boolean storageByNPVR = "NPVR".equals(storageType);
        
        if (isShowIcon)
        {
            if (storageByCPVR)
            {
                holder.cloudIcon.setVisibility(View.GONE);
                holder.stbIcon.setVisibility(View.VISIBLE);
            }
            else if (storageByNPVR)
            {
                holder.cloudIcon.setVisibility(View.VISIBLE);
                holder.stbIcon.setVisibility(View.GONE);
            }
            else
            {
                holder.cloudIcon.setVisibility(View.VISIBLE);
                holder.stbIcon.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            holder.cloudIcon.setVisibility(View.GONE);
            holder.stbIcon.setVisibility(View.GONE);
        }
    }
    
    /**
     * [概述]绑定按钮控件点击事件
     */
    private void bindClickListeners(final ItemMenuView convertView, final int currentSelectedPostion)
    {
        // 删除点击事件
        holder.deleteText.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
                
                // The swipe menu is closed before the listener is told, so the row is not left
                // open after the delete request.
                convertView.hideMenu();
                listener.onDeleteClick(currentSelectedPostion);
            }
        });
        
        // 中间布局
        holder.frontLayout.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
                // The holder is re-read from this row's tag, because the shared field may point at
                // a row bound later. Front taps stop until setFrontClickable(true) is called or
                // the row is bound again, since setOnClickListener makes a view clickable once
                // more.
                holder = (ViewHolder) convertView.getTag();
                setFrontClickable(false);
                listener.onFrontClick(currentSelectedPostion);
            }
        });
        
        // 右侧角标点击事件
        holder.rightAngle.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View clickedView)
            {
                DebugLog.info(TAG, "[Behavior]", "view.getId()=" + clickedView.toString());
                
                // Only this handler tolerates a null listener.
                if (listener != null)
                {
                    listener.onRightAngleClick(currentSelectedPostion);
                }
            }
        });
    }
    
    /**
     * [概述]绑定节目图片
     */
    private void bindPoster(PVRTask recordedPVRTask)
    {
        String iconUrl;
        // Series and period rows take their poster from the child PVR; the default image resource
        // is passed along for the image loader.
        boolean fromPvrSet = "Series".equals(recordedPVRTask.getPolicyType())
            || "Period".equals(recordedPVRTask.getPolicyType());
        if (fromPvrSet)
        {
            iconUrl = SynchysisPVRTaskMining.getItemPoster(recordedPVRTask.getChildPVR());
        }
        else
        {
            iconUrl = SynchysisPVRTaskMining.getItemPoster(recordedPVRTask);
        }
        
        new OTTGlide().display(context, holder.poster, iconUrl, null, R.drawable.default_image_48);
        
        holder.name.setText(recordedPVRTask.getName());
        // 第二、三行文字颜色
        holder.secondLine.setTextColor(ColorResolver.getInstance()
            .resolve(context.getResources(), R.color.C25));
        holder.thirdLine.setTextColor(ColorResolver.getInstance()
            .resolve(context.getResources(), R.color.C25));
    }
    
    /**
     * 绑定第二行文字
     * 
     * @param recordedPVRTask
     */
    private void bindSecondLine(PVRTask recordedPVRTask, CharSequence description)
    {
        // For PlaybillBased tasks, the season and episode go on the second line and the status
        // description moves to the third line.
        if ("PlaybillBased".equals(recordedPVRTask.getPolicyType()))
        {
            PlaybillSeries ps = PlaybillSeriesMining.getPlaybillSeries(SynchysisPVRTaskMining.getPlayBill(recordedPVRTask));
            
            String seasonNumber = PlaybillSeriesMining.getSeasonNum(ps);
            String episode = PlaybillSeriesMining.getEpisodeNum(ps);
            int episodeNum = OTTFormat.convertInt(PlaybillSeriesMining.getEpisodeNum(ps));
            // Only episodes 1 through 9 get a leading zero; "7" becomes "07", while "12" is left
            // unchanged.
            if (episodeNum > 0 && 9 >= episodeNum)
            {
                // 集数格式化为2位数，如1变为01
                episode = "0" + PlaybillSeriesMining.getEpisodeNum(ps);
            }
            
            String seasonAndEpisode;
            // A positive season uses the season-and-episode template; otherwise only the episode
            // template is used.
            if (OTTFormat.convertInt(seasonNumber) > 0)
            {
                seasonAndEpisode = StringResolver.getInstance()
                    .getString(context.getResources(), R.string.season_episode, seasonNumber, episode);
            }
            else
            {
                seasonAndEpisode = StringResolver.getInstance()
                    .getString(context.getResources(), R.string.episode, episode);
            }
            
            // 季数和集数都是0或者为空字符串，则不显示
            if (OTTFormat.convertInt(seasonNumber) < 1 && OTTFormat.convertInt(episode) < 1)
            {
                // The padded "07" still converts to 7, so padding never hides the line. A season
                // of "0" with an empty episode does hide it.
                holder.secondLine.setVisibility(View.GONE);
            }
            else
            {
                holder.secondLine.setVisibility(View.VISIBLE);
                holder.secondLine.setText(seasonAndEpisode);
            }
            
            // 第三行显示录制时间和状态
            holder.thirdLine.setText(description);
            // FAIL text ends with the appended failure label. Middle ellipsis keeps that label
            // visible when the line is too long, whereas end ellipsis would cut it off.
            if ("FAIL".equals(recordedPVRTask.getStatus()))
            {
                holder.thirdLine.setEllipsize(TruncateAt.MIDDLE);
            }
            else
            {
                holder.thirdLine.setEllipsize(TruncateAt.END);
            }
        }
        else
        {
            holder.secondLine.setVisibility(View.VISIBLE);
            holder.secondLine.setText(description);
            holder.thirdLine.setText("");
            
            if ("FAIL".equals(recordedPVRTask.getStatus()))
            {
                holder.secondLine.setEllipsize(TruncateAt.MIDDLE);
            }
            else
            {
                holder.secondLine.setEllipsize(TruncateAt.END);
            }
        }
    }
    
    /**
     * 更换布局
     */
    private void applyLayout(boolean isPvrSets, RelativeLayout.LayoutParams layoutParams, PVRTask recordedTask)
    {
        // Both branches set all four poster layout values, so a recycled row never keeps the size
        // from the other kind of row.
        if (isPvrSets)
        {
            updateChildWaitIcon(recordedTask);
            holder.folderIcon.setVisibility(View.VISIBLE);
            // 记录失败后，右侧不展示箭头
            if ("FAIL".equals(recordedTask.getStatus()))
            {
                // A series whose own status is FAIL has no right arrow; every other series shows
                // it.
                holder.rightAngle.setVisibility(View.GONE);
            }
            else
            {
                holder.rightAngle.setVisibility(View.VISIBLE);
            }
            
            layoutParams.height = context.getResources()
                .getDimensionPixelSize(R.dimen.my_record_poster_icon_new_height);
            layoutParams.width = context.getResources()
                .getDimensionPixelSize(R.dimen.my_record_poster_icon_new_width);
            layoutParams.topMargin = context.getResources()
                .getDimensionPixelSize(R.dimen.my_record_poster_set_new_top_margin);
            layoutParams.rightMargin = context.getResources()
                .getDimensionPixelSize(R.dimen.my_record_poster_right_margin);
            holder.poster.setLayoutParams(layoutParams);
        }
        else
        {
            updateWaitIcon(recordedTask);
            holder.folderIcon.setVisibility(View.GONE);
            // Single recordings always show the arrow here; bindSelection may still hide it in
            // edit mode.
            holder.rightAngle.setVisibility(View.VISIBLE);
            
            layoutParams.height = context.getResources()
                .getDimensionPixelSize(R.dimen.program_4_live_poster_icon_height);
            layoutParams.width = context.getResources()
                .getDimensionPixelSize(R.dimen.program_4_live_poster_icon_width);
            layoutParams.topMargin = context.getResources()
                .getDimensionPixelSize(R.dimen.my_record_poster_new_top_margin);
            layoutParams.rightMargin = context.getResources()
                .getDimensionPixelSize(R.dimen.my_record_poster_margin_right);
            holder.poster.setLayoutParams(layoutParams);
        }
    }
    
    /**
     * 绑定录制进度
     * 
     * @param adapterHolder
     * @param setPvrTask
     * @param postion
     */
    private void bindProgress(ViewHolder adapterHolder, PVRTask setPvrTask, final int postion)
    {
        // Stopping the bar matters for recycled rows, whose updater could still be running for the
        // task they showed before.
        if (setPvrTask == null)
        {
            DebugLog.debug(TAG, "setProgressPvrTask null");
            adapterHolder.progressBar.setVisibility(View.GONE);
            adapterHolder.progressBar.stopUpdating();
            return;
        }
        long startTime = OTTFormat.convertSimpleLong(PVRTaskSecondMining.getStartTime(setPvrTask));
        long endTime = OTTFormat.convertSimpleLong(PVRTaskSecondMining.getEndTime(setPvrTask));
        // Both offsets are multiplied by 1000 before use. For example, a begin offset of 60 moves
        // a start of 1,000,000 back to 940,000.
        long beginOffset = OTTFormat.convertSimpleLong(SynchysisPVRTaskMining.getBeginOffset(setPvrTask)) * 1000L;
        long endOffset = OTTFormat.convertSimpleLong(SynchysisPVRTaskMining.getEndOffset(setPvrTask)) * 1000L;
        // Only PlaybillBased tasks widen the window by their offsets; other policies use the raw
        // start and end times.
        if ("PlaybillBased".equals(SynchysisPVRTaskMining.getPolicyType(setPvrTask)))
        {
            startTime = startTime - beginOffset;
            endTime = endTime + endOffset;
        }
        
        // 更新进度
        if (!"RECORDING".equals(SynchysisPVRTaskMining.getState(setPvrTask)))
        {
            // For any state other than RECORDING, the bar is hidden and stopped, and the computed
            // window goes unused.
            adapterHolder.progressBar.setVisibility(View.GONE);
            adapterHolder.progressBar.stopUpdating();
            return;
        }
        
        adapterHolder.progressBar.setVisibility(View.VISIBLE);
        // Colours are applied again on every bind, as well as once in findViews at inflation.
        ProgressDrawableUtil.setProgressBarColors(context.getResources(), adapterHolder.progressBar, R.color.wl_C2, R.color.wl_C9);
        adapterHolder.progressBar.startUpdating(startTime, endTime);
        
        // The callback is replaced on every bind, so only the latest binding of this row reacts
        // when the bar completes.
        adapterHolder.progressBar.setCallback(new ProgressCompleteListener()
        {
            @Override
            public void onComplete()
            {
                // 录制进度结束后，本地更新录制状态
                if (postion >= tasks.size())
                {
                    DebugLog.info(TAG, "recordedTaskList is null");
                    return;
                }
                // The change is made on the object inside the list, so it lasts until setData
                // supplies a new list.
                PVRTask recordedPVRTask = tasks.get(postion);
                
                if ("Series".equals(recordedPVRTask.getPolicyType())
                    || "Period".equals(recordedPVRTask.getPolicyType()))
                {
                    if (recordedPVRTask.getChildPVR() != null)
                    {
                        recordedPVRTask.getChildPVR()
                            .setStatus("SUCCESS");
                    }
                }
                else
                {
                    recordedPVRTask.setStatus("SUCCESS");
                }
                // Refreshing rebinds every row, so the status text and progress bar pick up the
                // new status.
                notifyDataSetChanged();
            }
        });
    }
    
    /**
     * 改变点击状态样式
     */
    private void bindSelection(Boolean isChecked, RelativeLayout selectLayout, ImageViewExt selectImage)
    {
        if (editMode)
        {
            // This arrow hiding runs after applyLayout's setting and wins over it during edit
            // mode.
            holder.rightAngle.setVisibility(View.GONE);
            int imageRes = 0;
            int bgRses = R.drawable.bg_circle_normal;
            // A checked row gets the checkmark and the selected circle; an unchecked row gets no
            // image and the normal circle.
            if (isChecked)
            {
                imageRes = R.drawable.ic_wl_checkmark_black;
                bgRses = R.drawable.bg_circle_selected;
            }
            // 是否设置图标
            if (imageRes != 0)
            {
                selectImage.setImageResource(imageRes);
            }
            else
            {
                // The image is cleared so that a recycled row does not keep a checkmark from its
                // previous task.
                selectImage.setImageDrawable(null);
            }
            // 是否设置背景
            selectImage.setBackgroundResource(bgRses);
            selectLayout.setVisibility(View.VISIBLE);
            selectImage.setVisibility(View.VISIBLE);
            
        }
        else
        {
            selectLayout.setVisibility(View.GONE);
            selectImage.setVisibility(View.GONE);
        }
    }
    
    /**
     * 绑定控件id
     */
    private void findViews(ViewHolder holder, View view)
    {
        // Runs once per inflated row. The holder parameter shadows the field, so only the new
        // holder is filled here.
        holder.poster = (ImageViewExt) view.findViewById(R.id.imageview_poster);
        holder.name = (TextViewExt) view.findViewById(R.id.textview_content_name);
        holder.secondLine = (TextViewExt) view.findViewById(R.id.textview_second_line);
        holder.thirdLine = (TextViewExt) view.findViewById(R.id.textview_third_line);
        holder.deleteText = (TextViewExt) view.findViewById(R.id.mytv_text_item_delete);
        holder.rightAngle = (ImageViewExt) view.findViewById(R.id.right_angle);
        holder.selectLayout = (RelativeLayout) view.findViewById(R.id.layout_select);
        holder.selectImage = (ImageViewExt) view.findViewById(R.id.imageview_select);
        holder.dividerLine = (ImageViewExt) view.findViewById(R.id.item_divider_line);
        holder.dividerLineFull = (ImageViewExt) view.findViewById(R.id.item_divider_line_full);
        holder.frontLayout = (RelativeLayout) view.findViewById(R.id.front_layout);
        holder.folderIcon = (ImageViewExt) view.findViewById(R.id.folder_icon);
        holder.cloudIcon = (ImageViewExt) view.findViewById(R.id.cloud_icon);
        holder.stbIcon = (ImageViewExt) view.findViewById(R.id.stb_icon);
        holder.spaceIcon = (ImageViewExt) view.findViewById(R.id.space_icon);
        holder.progressBar = (ProgramProgressBar) view.findViewById(R.id.progressbar_program);
        
        ProgressDrawableUtil.setProgressBarColors(context.getResources(), holder.progressBar, R.color.wl_C2, R.color.wl_C9);
    }
    
    /**
     * Cached child views of one row, stored as that row's tag so reuse skips findViewById.
     */
    private class ViewHolder
    {
        private ImageViewExt poster;
        
        private TextViewExt name;
        
        private TextViewExt secondLine;
        
        private TextViewExt thirdLine;
        
        private TextViewExt deleteText;
        
        private ImageViewExt rightAngle;
        
        private RelativeLayout selectLayout;
        
        private ImageViewExt selectImage;
        
        private ImageViewExt dividerLine;
        
        private ImageViewExt dividerLineFull;
        
        private RelativeLayout frontLayout;
        
        private ImageViewExt folderIcon;
        
        private ImageViewExt cloudIcon;
        
        private ImageViewExt stbIcon;
        
        private ImageViewExt spaceIcon;
        
        private ProgramProgressBar progressBar;
    }
    
    public RecordedTaskAdapter(Context context, ItemActionListener listener)
    {
        // The listener is kept as given; delete and front taps need it to be non-null.
        this.context = context;
        this.listener = listener;
    }
    
    /**
     * Every position passed to these callbacks is a task index, with the header row already
     * excluded.
     */
    public interface ItemActionListener
    {
        public void onDeleteClick(int position);
        
        public void onFrontClick(int position);
        
        public void onRightAngleClick(int position);
    }
    
    public LinearLayout getHeaderView()
    {
        return headerView;
    }
    
    public void setFrontClickable(boolean isClickable)
    {
        // Acts on the holder field: the tapped row after a front click, otherwise the last row
        // bound. The field is null until some row has been bound.
        holder.frontLayout.setClickable(isClickable);
    }
}
