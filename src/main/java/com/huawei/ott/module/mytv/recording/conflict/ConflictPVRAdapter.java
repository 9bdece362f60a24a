/*
 * Binds a group of conflicting recording tasks into list rows, each showing the task name, a
 * warning icon, a date/time/channel line, a quality badge, divider lines and a selection circle.
 * setConflictGroup supplies two lists that are matched by position: the tasks and their reserve
 * flags. setSelectedId and setGroupMode decide which rows show the warning icon. None of the
 * setters calls notifyDataSetChanged, so the caller has to refresh the list after changing them.
 */
package com.huawei.ott.module.mytv.recording.conflict;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.model.gw.node.ConflictPVRGroup;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrUiUtil;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.PVRTaskSecondMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class ConflictPVRAdapter extends BaseAdapter {
    private static final String TAG = ConflictPVRAdapter.class.getSimpleName();

    private Context context;
    private List<PVRTask> tasks;
    /**
     * Reserve flags matched to tasks by position; a value of "0" at an index draws that row's
     * circle as checked.
     */
    private List<String> reserves;
    /**
     * When false, the second text line shows only the channel name, and isSelected ignores group
     * mode.
     */
    private boolean showTime = true;
    /**
     * Compared against each task's id, or against its parent plan id when both showTime and
     * groupMode are true.
     */
    private String selectedId;
    private boolean groupMode = false;

    public ConflictPVRAdapter(final Context context, boolean showTime) {
        this.context = context;
        this.showTime = showTime;
    }

    /**
     * Both lists are taken straight from the group, so group must not be null, and any row built
     * earlier keeps its old content until the list is redrawn.
     */
    public void setConflictGroup(ConflictPVRGroup group) {
        this.tasks = group.getPVRList();
        this.reserves = group.getIsReserves();
    }

    @Override
    public int getCount() {
        // Before setConflictGroup is called, tasks is null and the list shows no rows.
        return null == tasks ? 0 : tasks.size();
    }

    @Override
    public PVRTask getItem(int position) {
        // Assumes setConflictGroup has run and position is within the task list.
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_conflict_list, parent, false);

            holder.selectIcon = (ImageViewExt) convertView.findViewById(R.id.record_select_icon);
            holder.nameText = (TextViewExt) convertView.findViewById(R.id.conflict_name_text);
            holder.warningIcon = (ImageViewExt) convertView.findViewById(R.id.record_warning);
            holder.dateText = (TextViewExt) convertView.findViewById(R.id.conflict_date_text_view);
            holder.qualityIcon = (ImageViewExt) convertView.findViewById(R.id.record_quality_icon);
            holder.fullDividerLine = (ImageViewExt) convertView.findViewById(R.id.item_divider_line_full);
            holder.dividerLine = (ImageViewExt) convertView.findViewById(R.id.item_divider_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PVRTask pvrTask = tasks.get(position);
        // A null entry returns the view without rebinding it, so a recycled row keeps whatever the
        // previous task put in it.
        if(pvrTask == null) {
            DebugLog.info(TAG, "pvr task is null");
            return convertView;
        }
        // Name
        holder.nameText.setText(pvrTask.getName());

        // Warning
        if ("-1".equals(pvrTask.getId()) || isSelected(pvrTask)) {
            holder.warningIcon.setVisibility(View.VISIBLE);
        } else {
            holder.warningIcon.setVisibility(View.GONE);
        }

        // Time
        bindDateText(pvrTask, holder);

        // Quality
        bindQualityIcon(pvrTask, holder);

        // Divider
        if (!DeviceInfo.isPad()) {
            // Only the last row gets the full-width divider; with three tasks, rows 0 and 1 show
            // the inset line and row 2 shows the full one.
            if (position == tasks.size() - 1) {
                holder.fullDividerLine.setVisibility(View.VISIBLE);
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.fullDividerLine.setVisibility(View.GONE);
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
        }

        // Check
        bindSelectIcon(pvrTask, holder, position);

        return convertView;
    }

    private void bindSelectIcon(PVRTask pvrTask, ViewHolder holder, int position) {
        // reserves.get(position) needs reserves to be at least as long as tasks; when reserves is
        // empty, the select icon is left exactly as the recycled view had it.
        if (!CollectionUtil.isEmpty(reserves)) {
            // A resId of 0 means no checkmark, so any flag other than "0" clears the image, which
            // stops a recycled row from keeping an old checkmark.
            int resId = 0;
            int bgResId = R.drawable.bg_circle_normal;
            if ("0".equals(reserves.get(position))) {
                resId = R.drawable.ic_wl_checkmark_black;
                bgResId = R.drawable.bg_circle_selected;
            }
            if (resId != 0) {
                holder.selectIcon.setImageResource(resId);
            } else {
                holder.selectIcon.setImageDrawable(null);
            }
            holder.selectIcon.setBackgroundResource(bgResId);
        }
    }
    private void bindDateText(PVRTask pvrTask, ViewHolder holder) {

        // The channel name is resolved in both modes because both branches display it.
        String channelName = PvrUiUtil.resolveChannelName(null, pvrTask);
        if (showTime) {
            // convert startTime to Long type and format it to Date String
            final long start = OTTFormat.convertSimpleLong(PVRTaskSecondMining.getStartTime(pvrTask));
            final String startTimeText = DateFormatter.getInstance().formatDate("D10", start);

            // convert endTime to Long type and format it to Date String
            final long end = OTTFormat.convertSimpleLong(PVRTaskSecondMining.getEndTime(pvrTask));
            final String endTimeText = DateFormatter.getInstance().formatDate("D10", end);

            // The date part comes from the start time only, giving text like "date | start - end |
            // channel", or the same without the channel part when its name is empty.
            final String dateText = DateFormatter.getInstance().formatDate("D01", start);

            String dateString;
            if (TextUtils.isEmpty(channelName)) {
                dateString = dateText + " | " + startTimeText + " - " + endTimeText;
            } else {
                dateString = dateText + " | " + startTimeText + " - " + endTimeText + " | " + channelName;
            }
            holder.dateText.setText(dateString);
        } else {
            holder.dateText.setText(channelName);
        }
    }

    private void bindQualityIcon(PVRTask pvrTask, ViewHolder holder) {
        // Only the first definition code counts: "1" shows HD, "2" shows 4K, and any other code
        // shows SD; an empty list hides the badge.
        if (!CollectionUtil.isEmpty(pvrTask.getDefinition())) {
            holder.qualityIcon.setVisibility(View.VISIBLE);
            final String definitionCode = pvrTask.getDefinition().get(0);
            if("1".equals(definitionCode)) {
                holder.qualityIcon.setImageResource(R.drawable.record_hd);
            } else if("2".equals(definitionCode)) {
                holder.qualityIcon.setImageResource(R.drawable.record_4k);
            } else{
                holder.qualityIcon.setImageResource(R.drawable.record_sd);
            }
        } else {
            holder.qualityIcon.setVisibility(View.GONE);
        }
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * An empty or null selectedId never matches, so no row gets the selection warning.
     */
    private boolean isSelected(PVRTask pvrTask) {
        if (TextUtils.isEmpty(selectedId)) {
            return false;
        }
        // In group mode with times shown, every task under the same parent plan matches the
        // selected id.
        if (showTime && groupMode) {
            return selectedId.equals(pvrTask.getParentPlanID());
        }

        return selectedId.equals(pvrTask.getId());
    }

    public void setGroupMode(boolean groupMode) {
        this.groupMode = groupMode;
    }

    /**
     * Caches each row's child views through setTag, so getView looks them up only when a row is
     * first inflated.
     */
    class ViewHolder {
        ImageViewExt selectIcon;
        TextViewExt nameText;
        ImageViewExt warningIcon;
        TextViewExt dateText;
        ImageViewExt qualityIcon;
        ImageViewExt fullDividerLine;
        ImageViewExt dividerLine;
    }

}
