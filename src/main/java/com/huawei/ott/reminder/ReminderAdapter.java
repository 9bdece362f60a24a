/*
 * Renders reminder rows for a grouped list with swipe-to-delete. Each row view is inflated once,
 * and its holder is cached in the view tag. Tablets bind a row as a plain item, while phones bind
 * it with a section header. Binding runs through bindContentView, which takes the playbill out of
 * the content and fills in the poster, title, a "date | start-end" line and the channel name. The
 * poster size and series badge depend on the reminder type, so createItemView must look up the
 * badge view before any row is bound.
 */
package com.huawei.ott.reminder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.Reminder;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.mytv.common.CommonContent;
import com.huawei.ott.module.mytv.common.ContentUtil;
import com.huawei.ott.module.mytv.common.GroupedContentAdapter;
import com.huawei.ott.module.mytv.common.MyCommonTools;
import com.huawei.ott.module.mytv.common.SwipeDeleteAdapter;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.PlaybillMining;
import com.huawei.ott.channel.util.PlaybackUtils;

import nl.tmobiletv.vinson.R;

public class ReminderAdapter extends GroupedContentAdapter {
    /**
     * The context is used later to inflate rows and load posters. The listener goes into the
     * inherited field that handles row actions.
     */
    public ReminderAdapter(Context context, SwipeDeleteAdapter.ItemActionListener actionListener) {
        this.context = context;
        this.actionListener = actionListener;
    }

    /**
     * A null playbill returns at once and leaves the second line and extra label as they were.
     */
    private void bindPlaybillText(Playbill playbill, SwipeDeleteAdapter.SwipeItemViewHolder holder) {
        if (playbill == null) {
            return;
        }
        String timeText = formatPlaybillTime(playbill);
        holder.secondLine.setText(timeText);
        holder.secondLine.setVisibility(View.VISIBLE);
        // The channel id is taken from the reminder when it has one. If that id is null or empty,
        // the playbill's own channel id is used instead. Either id is resolved to a channel
        // detail, and the detail's name is what gets shown.
        String reminderChannelId = MyCommonTools.getReminderChannelId(playbill);
        String channelName = ChannelDetailMining.getChannelDetailName(
                ChannelDetailTool.fillChannelDetail(TextUtils.isEmpty(reminderChannelId) ? MyCommonTools.getPlaybillChannelId(playbill) : reminderChannelId));
        holder.extraLabel.setText(channelName);
        holder.extraLabel.setVisibility(View.VISIBLE);
    }

    /**
     * A null playbill returns without sizing or loading anything.
     */
    private void bindPlaybillPoster(Playbill playbill, SwipeDeleteAdapter.SwipeItemViewHolder holder) {
        if (playbill == null) {
            return;
        }
        // Sizing runs before the image request, so the poster view already has this reminder
        // type's dimensions and badge state.
        setPosterSize(holder, playbill.getReminder());
        // The tablet and phone branches differ only in the placeholder drawable passed to the
        // image loader.
        if (DeviceInfo.isPad()) {
            new OTTGlide().display(this.context, holder.poster, PlaybillMining.getPoster(playbill),
                    PlaybillMining.getHCSSlaveAddressList(playbill), R.drawable.default_image_96);
        } else {
            new OTTGlide().display(this.context, holder.poster, PlaybillMining.getPoster(playbill),
                    PlaybillMining.getHCSSlaveAddressList(playbill), R.drawable.default_image_48);
        }
        holder.contentName.setText(playbill.getName());
    }

    /**
     * Builds the date text, then " | ", then the start time text, "-" and the end time text. The
     * date uses the D05 pattern and both times use D10 from DateFormatter. The start time is
     * converted three times and the end time twice, but each conversion reads the same playbill
     * field.
     */
    public String formatPlaybillTime(Playbill playbill) {
        long dateMillis = OTTFormat.convertSimpleLong(playbill.getStartTime());
        String dateText = DateFormatter.getInstance().formatDate("D05", dateMillis);
        long startMillis = OTTFormat.convertSimpleLong(playbill.getStartTime());
        long endMillis = OTTFormat.convertSimpleLong(playbill.getEndTime());
        // The flag comes only from the start and end milliseconds given to
        // PlaybackUtils.isSameOrNextDay. When it is true, the D05 date text is dropped and the
        // localized "today" string is used in its place.
        boolean showToday = PlaybackUtils.isSameOrNextDay(startMillis, endMillis);
        if (showToday) {
            dateText = StringResolver.getInstance().resolveString(OTTSDK.getApplicationContext().getResources(), R.string.today);
        }
        DateFormatter startFormatter = DateFormatter.getInstance();
        long startTimeMillis = OTTFormat.convertSimpleLong(playbill.getStartTime());
        String startTimeText = startFormatter.formatDate("D10", startTimeMillis);
        DateFormatter endFormatter = DateFormatter.getInstance();
        long endTimeMillis = OTTFormat.convertSimpleLong(playbill.getEndTime());
        String endTimeText = endFormatter.formatDate("D10", endTimeMillis);
        return dateText + " | " + startTimeText + "-" + endTimeText;
    }

    /**
     * A new row is inflated and its common views are bound. The series badge is looked up here
     * because setPosterSize sets its visibility on every bind. Reused rows get their holder back
     * from the tag. Tablets then bind without a section header, and phones bind with one.
     */
    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        SwipeDeleteAdapter.SwipeItemViewHolder holder;
        if (convertView == null) {
            holder = new SwipeDeleteAdapter.SwipeItemViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_my_reminder_swipe, parent, false);
            bindHolderViews(holder, convertView);
            holder.badge = (ImageViewExt) convertView.findViewById(R.id.poster_series_imageview);
            convertView.setTag(holder);
        } else {
            holder = (SwipeDeleteAdapter.SwipeItemViewHolder) convertView.getTag();
        }
        if (DeviceInfo.isPad()) {
            bindItem(position, holder, parent);
        } else {
            bindSection(position, holder, parent);
        }
        return convertView;
    }

    /**
     * Section titles are the content's date label from MyCommonTools.
     */
    @Override
    public String getSectionTitle(CommonContent content) {
        return MyCommonTools.getDateLabel(content);
    }

    /**
     * The order is poster first, then text, then dividers. The index is only passed on to
     * updateDividers.
     */
    @Override
    protected void bindContentView(CommonContent content, int index, SwipeDeleteAdapter.SwipeItemViewHolder holder) {
        Playbill playbill = ContentUtil.getPlaybill(content);
        bindPlaybillPoster(playbill, holder);
        bindPlaybillText(playbill, holder);
        updateDividers(index, holder);
    }

    /**
     * A null or empty type, or "0", keeps the default poster size and hides the badge. Any other
     * non-empty value switches to the series dimensions and shows the badge. For example, "1"
     * gives series size with the badge VISIBLE, while "0" gives default size with the badge GONE.
     * Visibility is set on every call, so a reused row gets the state for its current reminder.
     */
    private void setPosterSize(SwipeDeleteAdapter.SwipeItemViewHolder holder, Reminder reminder) {
        int posterHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.reminder_poster_height);
        int posterWidth = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.reminder_poster_width);
        int badgeVisibility = View.GONE;
        String reminderType = ContentUtil.getReminderType(reminder);
        // Series and season reminders use the series poster size and show the series badge
        if (!TextUtils.isEmpty(reminderType) && !TextUtils.equals("0", reminderType)) {
            posterHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.reminder_series_poster_height);
            posterWidth = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.reminder_series_poster_width);
            badgeVisibility = View.VISIBLE;
        }
        holder.badge.setVisibility(badgeVisibility);
        // setViewHeight takes the height before the width.
        MyCommonTools.setViewHeight(holder.poster, posterHeight, posterWidth);
    }
}
