/*
 * Builds and binds the program cells of one channel row in a time-scaled TV guide. createItemView
 * makes a FrameLayout per program whose width is the part of the program inside [viewStartMillis,
 * viewEndMillis] divided by millisPerPixel, with the last cell stretched to fill the row. bindItem
 * colours a cell as on-air, selected or plain and adds lock, reminder and record icons in paired
 * primary and secondary icon rows. For the on-air program it posts a RefreshHandler message timed
 * for the next program's start, which rebinds that cell and the next; cancelRefresh drops pending
 * messages. setPlaybillList must come before createItemView, refreshItem and refreshAll, and a
 * cell's position must equal its child index in listContainer.
 */
package com.huawei.ott.tvguide.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.module.tv.activity.TimeLineController;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.access.cache.Content;
import com.huawei.ott.sdk.access.cache.PVRCache;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.channel.util.PlaybackUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class TvGuideProgramAdapter {
    /**
     * Once the context is collected, createItemView returns null and the icon binders return
     * early, leaving existing icons as they are.
     */
    private WeakReference<Context> contextRef;

    /**
     * refreshItem and refreshAll find cells here by child index, which must match the playbill
     * position.
     */
    private ViewGroup listContainer;

    /**
     * Time scale of the row: at 60000 ms per pixel a 30-minute program is 1800000 / 60000 = 30 px
     * wide.
     */
    private float millisPerPixel;

    /**
     * Programs ending after this are cut to it when the cell width is computed.
     */
    private long viewEndMillis;

    /**
     * Programs starting before this are cut to it for width, and get a negative offset and a
     * shifted title and icons.
     */
    private long viewStartMillis;

    private List<PlaybillLite> playbillList;

    private ChannelDetail channelDetail;

    private int iconSize;

    private int itemHeight;

    private int itemPadding;

    private static final String TAG = "f";

    private Resources resources;

    /**
     * Replaced by a new holder in each createItemView; the live holders are kept as the cells'
     * tags.
     */
    private ProgramViewHolder holder = new ProgramViewHolder();

    /**
     * When true, the on-air colouring and its timed refresh are replaced by the selection check
     * against TimeLineController.
     */
    private boolean highlightCurrent = false;

    /**
     * Static handler holding the adapter weakly, so pending delayed messages do not keep the
     * adapter alive.
     */
    private RefreshHandler refreshHandler = new RefreshHandler(this);

    private ViewGroup.LayoutParams itemLayoutParams;

    private FrameLayout.LayoutParams containerLayoutParams;

    private LinearLayout.LayoutParams titleLayoutParams;

    private FrameLayout.LayoutParams leftDividerParams;

    private FrameLayout.LayoutParams rightDividerParams;

    private LinearLayout.LayoutParams iconParams;

    private LinearLayout.LayoutParams iconParamsWithMargin;

    /**
     * Together with the view fields below, overwritten for each new cell, so these refer only to
     * the cell built last.
     */
    private FrameLayout itemContainer;

    private ImageViewExt leftDivider;

    private ImageViewExt rightDivider;

    private LinearLayout infoLayout;

    private TextViewExt titleView;

    private LinearLayout leftIconsLayout;

    private LinearLayout rightIconsLayout;


    /**
     * vstm and vetm are the window edges and mpts the milliseconds per pixel; channel supplies the
     * channel rating for the lock check.
     */
    public TvGuideProgramAdapter(Context ctx, ViewGroup lc, float mpts, long vstm, long vetm, ChannelDetail channel) {
        this.contextRef = new WeakReference<Context>(ctx);
        this.listContainer = lc;
        this.millisPerPixel = mpts;
        this.viewStartMillis = vstm;
        this.viewEndMillis = vetm;
        this.channelDetail = channel;
        this.resources = OTTSDK.getApplicationContext().getResources();
        this.itemHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.tvguide_channel_list_item_height);
        this.iconSize = (int)resources.getDimension(R.dimen.s32_width);
        this.itemPadding = (int)resources.getDimension(R.dimen.tvguide_program_item_padding);
        resources.getDimension(R.dimen.tvguide_program_icon_margin_right);
        resources.getDimension(R.dimen.tvguide_program_icon_height);
        resources.getDimension(R.dimen.tvguide_program_icon_margin_top);

        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT in these params.
        this.containerLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        this.titleLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        // A 1 px wide, full-height line marking the start of a cell.
        this.leftDividerParams = new FrameLayout.LayoutParams(1, -1);
        this.leftDividerParams.gravity = Gravity.BOTTOM;
        // A full-width, 1 px tall line along the bottom of the cell.
        this.rightDividerParams = new FrameLayout.LayoutParams(-1, 1);
        this.rightDividerParams.gravity = Gravity.BOTTOM;

        this.iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        // 20 px right margin between icons.
        this.iconParams.setMargins(0, 0, 20, 0);
        this.iconParamsWithMargin = new LinearLayout.LayoutParams(iconSize, iconSize);
        this.iconParamsWithMargin.setMargins(0, 0, 20, 0);
    }

    /**
     * Status -1 means no reminder. Any other status removes the previous icon pair before adding a
     * new one, so repeated binds do not stack icons.
     */
    private void bindReminderIcon(ProgramViewHolder holder, PlaybillLite playbillLite, int position) {
        int reminderStatus = PlaybackUtils.getReminderStatus(playbillLite);
        if (getContext() == null) {
            DebugLog.error(TAG, "PadTVGuideProgramAdapter WeakReferenceContext == null");
            return;
        }
        if (-1 != reminderStatus) {
            if (holder.reminderIcon != null) {
                holder.primaryIconsLayout.removeView(holder.reminderIcon);
                holder.secondaryIconsLayout.removeView(holder.secondaryReminderIcon);
            }
            holder.reminderIcon = new ImageViewExt(getContext());
            holder.secondaryReminderIcon = new ImageViewExt(getContext());
            holder.reminderIcon.setLayoutParams(iconParams);
            holder.secondaryReminderIcon.setLayoutParams(iconParams);
            holder.primaryIconsLayout.addView(holder.reminderIcon);
            holder.secondaryIconsLayout.addView(holder.secondaryReminderIcon);
            long startTime = OTTFormat.convertSimpleLong(playbillLite.getStartTime());
            offsetForStart(holder.reminderIcon, startTime, position, playbillLite);
            if (0 == reminderStatus) {
                holder.reminderIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(resources, R.drawable.ic_wl_reminders_solid));
            } else {
                holder.reminderIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(resources, R.drawable.ic_wl_reminders_solid));
            }
        } else {
            if (holder.reminderIcon != null) {
                holder.primaryIconsLayout.removeView(holder.reminderIcon);
                holder.secondaryIconsLayout.removeView(holder.secondaryReminderIcon);
            }
        }
    }

    private Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        }
        return null;
    }

    public void setHighlightCurrent(boolean hlc) {
        this.highlightCurrent = hlc;
    }

    /**
     * Returns null when the context is gone. The cell is not added to listContainer here, so the
     * caller adds it at the child index equal to position.
     */
    public WeakReference<FrameLayout> createItemView(final int position) {
        Context context = getContext();
        if (context != null) {
            itemContainer = new FrameLayout(context);
            holder = new ProgramViewHolder();

            infoLayout = new LinearLayout(context);
            infoLayout.setGravity(Gravity.CENTER_VERTICAL);
            infoLayout.setOrientation(LinearLayout.VERTICAL);
            // A fresh params object per cell, so the margins set below affect only this cell's
            // info layout.
            containerLayoutParams = new FrameLayout.LayoutParams(-1, -1);
            infoLayout.setLayoutParams(containerLayoutParams);

            titleView = new TextViewExt(context);
            titleView.setGravity(Gravity.TOP);
            titleView.setSingleLine();
            titleView.setTextAppearance(context, R.style.T221);
            titleView.setTextColor(ColorResolver.getInstance().getColor(resources, R.color.C25));
            titleView.setLayoutParams(titleLayoutParams);
            leftIconsLayout = new LinearLayout(context);
            rightIconsLayout = new LinearLayout(context);

            // position must be a valid index into the list set by setPlaybillList.
            final PlaybillLite currentProgram = playbillList.get(position);
            infoLayout.addView(titleView);

            leftDivider = new ImageViewExt(context);
            leftDividerParams.gravity = Gravity.BOTTOM;
            leftDivider.setBackgroundColor(resources.getColor(DeviceInfo.isPad()?R.color.C06:R.color.C81));
            leftDivider.setLayoutParams(leftDividerParams);

            rightDivider = new ImageViewExt(context);
            rightDividerParams.gravity = Gravity.BOTTOM;
            rightDivider.setBackgroundColor(resources.getColor(DeviceInfo.isPad()?R.color.C06:R.color.C81));
            rightDivider.setLayoutParams(rightDividerParams);

            long programStartTime = OTTFormat.convertSimpleLong(currentProgram.getStartTime());
            // A program that starts at or before the window edge gets no left divider, so no line
            // is drawn at the edge.
            if (programStartTime > viewStartMillis) {
                itemContainer.addView(leftDivider);
            }
            itemContainer.addView(infoLayout);
            itemContainer.addView(rightDivider);


            holder.titleView = titleView;
            holder.rowLayout = infoLayout;
            holder.primaryIconsLayout = leftIconsLayout;
            holder.secondaryIconsLayout = rightIconsLayout;
            holder.backgroundView = itemContainer;
            itemContainer.setTag(holder);

            FontManager.getInstance().applyDefault(holder.titleView, context);

            // Example: window start 10:00, program 09:30–10:45, 60000 ms/px gives a visible
            // 10:00–10:45 span of 2700000 ms, so the cell is 45 px wide.
            long startTime = OTTFormat.convertSimpleLong(currentProgram.getStartTime());
            long endTime = OTTFormat.convertSimpleLong(currentProgram.getEndTime());
            if (endTime > viewEndMillis) {
                endTime = viewEndMillis;
            }
            long visibleStartTime = startTime < viewStartMillis ? viewStartMillis : startTime;
            // A program over before the window (the filler in front of a first program that began
            // the day before) has no part inside it: 0 px, not a negative width that wraps.
            long timeDiff = Math.max(0, endTime - visibleStartTime);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The last cell uses MATCH_PARENT and takes whatever row space is left.
            if (position != playbillList.size() - 1) {
                width = Float.valueOf(timeDiff / millisPerPixel).intValue();
            }
            // The first cell has no left margin and the last no right margin; inner cells get
            // padding on both sides.
            if (position == 0) {
                containerLayoutParams.setMargins(0, 0, itemPadding, 0);
            } else if (position < playbillList.size() - 1) {
                containerLayoutParams.setMargins(itemPadding, 0, itemPadding, 0);
            } else if (position == playbillList.size() - 1) {
                containerLayoutParams.setMargins(itemPadding, 0, 0, 0);
            }
            itemLayoutParams = new ViewGroup.LayoutParams(width, itemHeight);
            offsetForStart(titleView, startTime, position, currentProgram);
            itemContainer.setLayoutParams(itemLayoutParams);
            // Uses the unclipped start, so the 09:30 program above gets leftOffset (09:30 − 10:00)
            // / 60000 = −30 px.
            int leftOffset = (int) ((startTime - viewStartMillis) / millisPerPixel);
            int rightOffset = (int) ((endTime - viewStartMillis) / millisPerPixel);
            itemContainer.layout(leftOffset, 0, rightOffset, 0);

            bindItem(holder, currentProgram, position);
            return new WeakReference<FrameLayout>(itemContainer);
        } else {
            return null;
        }
    }

    public void setPlaybillList(List<PlaybillLite> pl) {
        this.playbillList = pl;
    }

    /**
     * Applies only to the first cell when its program began before the window. Example: 30 minutes
     * early at 60000 ms/px with itemPadding 8 gives 30 − 8 + 2 = 24, so the view moves 24 px left.
     */
    private void offsetForStart(View itemView, long startTime, int position, PlaybillLite program){
        if(position == 0){
            if(startTime < viewStartMillis){
                int translationX = (int)((viewStartMillis - startTime)/millisPerPixel * 1.0f) - itemPadding + 2;
                DebugLog.info(TAG, "translationX: " + translationX + " ,name: " + program.getName());
                if(itemView != null) {itemView.setTranslationX(-translationX);}
            }
        }
    }

    /**
     * Fill programs take their title from the fill_program_name string, and only real titles
     * ellipsize. Binding adds the lock, reminder and record icons after the colour is chosen.
     */
    private void bindItem(ProgramViewHolder holder, final PlaybillLite program, final int position) {
        if (PlaybillLiteMining.isFillProgram(program)) {
            holder.titleView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),R.string.fill_program_name));
        } else {
            holder.titleView.setText(program.getName());
            holder.titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
        // On-air colouring applies only when highlightCurrent is false.
        if (!highlightCurrent && PlaybillTimeUtil.isOnAir(program)) {
            holder.backgroundView.setBackgroundColor(ColorResolver.getInstance().getColor(resources, DeviceInfo.isPad() ? R.color.wl_C5 : R.color.wl_C5));
            holder.titleView.setTextColor(ColorResolver.getInstance().getColor(resources, R.color.wl_C2));
            long currentTime = NTPTime.queryNtpTime();
            long nextProgramStart;
            // The refresh is timed for the next program's start, or for this program's end when it
            // is the last one. For example, with the next program at 11:00 and NTP time 10:59:30,
            // the delay is 30000 ms. Every rebind of the on-air cell with a positive delay posts
            // another message.
            if (position == playbillList.size() - 1) {
                nextProgramStart = OTTFormat.convertSimpleLong(program.getEndTime());
            } else {
                nextProgramStart = OTTFormat.convertSimpleLong(playbillList.get(position + 1).getStartTime());
            }
            long delay = nextProgramStart - currentTime;
            if (delay > 0) {
                Message message = new Message();
                Bundle b = new Bundle();
                b.putInt("LastLiveProgramPosition", position);
                message.setData(b);
                refreshHandler.sendMessageDelayed(message, delay);
                DebugLog.debug(TAG, "Will refresh current program in " + delay + " millis, current program name is: " + program.getName());
            }
        } else {
            long startTime = OTTFormat.convertSimpleLong(program.getStartTime());
            long endTime = OTTFormat.convertSimpleLong(program.getEndTime());
            long currentTime = TimeLineController.getInstance().getFixedTimeMillis();
            String playbillId = program.getId();
            String channelId = program.getChannelId();
            String selectedPlaybillId = TimeLineController.getInstance().getSelectedProgramId();
            String selectedChannelId = TimeLineController.getInstance().getSelectedChannelId();
            // Selected needs the channel and program ids to match TimeLineController's selection
            // and its fixed time to fall within [start, end], both ends inclusive.
            boolean isSelected = highlightCurrent && channelId.equals(selectedChannelId) && playbillId.equals(selectedPlaybillId)
                    && (currentTime >= startTime && currentTime <= endTime);
            if (isSelected) {
                holder.backgroundView.setBackgroundColor(ColorResolver.getInstance().getColor(resources, DeviceInfo.isPad() ? R.color.wl_C5 : R.color.wl_C5));
                holder.titleView.setTextColor(ColorResolver.getInstance().getColor(resources, R.color.wl_C2));
            } else {
                holder.backgroundView.setBackgroundColor(ColorResolver.getInstance().getColor(resources, DeviceInfo.isPad() ? R.color.wl_C4 : R.color.wl_C4));
                holder.titleView.setTextColor(ColorResolver.getInstance().getColor(resources, R.color.wl_C5));
            }
        }
        bindLockIcon(holder, program);
        bindReminderIcon(holder, program, position);
        bindRecordIcon(holder, program, position);

        // The tag on the primary layout marks that both icon rows are already in rowLayout, so
        // they are inserted once: the secondary row above the title and the primary row below it.
        if ((holder.lockIcon != null || holder.reminderIcon != null || holder.recordIcon != null)
                && holder.primaryIconsLayout.findViewWithTag("TAG_ICONS_CONTAINER") == null) {
            holder.primaryIconsLayout.setGravity(Gravity.CENTER_VERTICAL);
            holder.secondaryIconsLayout.setGravity(Gravity.CENTER_VERTICAL);
            holder.primaryIconsLayout.setTag("TAG_ICONS_CONTAINER");
            holder.rowLayout.addView(holder.secondaryIconsLayout, 0);
            holder.rowLayout.addView(holder.primaryIconsLayout);
        }
    }

    /**
     * When there is one child per playbill, a position past the last cell finds no child and does
     * nothing, as happens for position + 1 from RefreshHandler.
     */
    public void refreshItem(int position) {
        View item = listContainer.getChildAt(position);
        if (item != null) {
            ProgramViewHolder holder = (ProgramViewHolder)item.getTag();
            if (holder != null) {
                DebugLog.debug(TAG, "name" + holder.titleView.getText());
                bindItem(holder, playbillList.get(position), position);
            }
        }
    }

    private static class RefreshHandler extends Handler {

        private WeakReference<TvGuideProgramAdapter> ownerRef;

        private RefreshHandler(TvGuideProgramAdapter owner) {
            this.ownerRef = new WeakReference<TvGuideProgramAdapter>(owner);
        }

        /**
         * Runs after the normal dispatch for each message and rebinds the formerly live cell and
         * the one after it, so the on-air colouring moves to the next program.
         */
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            TvGuideProgramAdapter adapter = null;
            if (ownerRef != null) {
                adapter = ownerRef.get();
                if (adapter != null) {
                    int position = msg.getData().getInt("LastLiveProgramPosition");
                    adapter.refreshItem(position);
                    adapter.refreshItem(position + 1);
                }
            }
        }
    }

    /**
     * Drops every pending refresh message of this adapter.
     */
    public void cancelRefresh() {
        refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Both lock flags start true and are cleared only by a rating that is present and not
     * forbidden. A program without a rating, or a missing channel or channel rating, therefore
     * shows the lock.
     */
    private void bindLockIcon(ProgramViewHolder holder, PlaybillLite program) {
        boolean isProgramLock = true;
        boolean isChannelLock = true;
        if (program.getRating() != null) {
            isProgramLock = PlaybackUtils.isRatingForbidden(program.getRating().getId());
        }
        if (channelDetail != null && channelDetail.getRating() != null) {
            isChannelLock = PlaybackUtils.isRatingForbidden(channelDetail.getRating().getId());
        }
        if (getContext() == null) {
            DebugLog.error(TAG, "PadTVGuideProgramAdapter WeakReferenceContext == null");
            return;
        }
        if (isProgramLock || isChannelLock) {
            if (holder.lockIcon != null) {
                holder.primaryIconsLayout.removeView(holder.lockIcon);
                holder.secondaryIconsLayout.removeView(holder.secondaryLockIcon);
            }
            holder.lockIcon = new ImageViewExt(getContext());
            // The secondary icon gets no image here; it only adds a matching icon-sized view to
            // the secondary row.
            holder.secondaryLockIcon = new ImageViewExt(getContext());
            holder.lockIcon.setLayoutParams(iconParams);
            holder.secondaryLockIcon.setLayoutParams(iconParams);
            holder.lockIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(resources, R.drawable.ic_wl_lock_closed));
            holder.primaryIconsLayout.addView(holder.lockIcon);
            holder.secondaryIconsLayout.addView(holder.secondaryLockIcon);
        } else {
            if (holder.lockIcon != null) {
                holder.primaryIconsLayout.removeView(holder.lockIcon);
                holder.secondaryIconsLayout.removeView(holder.secondaryLockIcon);
            }
        }
    }

    /**
     * The cache is queried by program id with type "PROGRAM"; flag 1 means recorded and 2 means
     * scheduled, and any other value removes the icon pair.
     */
    private void bindRecordIcon(ProgramViewHolder holder, PlaybillLite pl, int position) {

        Content content = new Content(pl.getId(), "PROGRAM");
        int pvrFlag = PVRCache.getInstance().queryPVRFlag(content);
        boolean isRecorded = pvrFlag == 1;
        boolean isRecordScheduled = pvrFlag == 2;
        if (getContext() == null) {
            DebugLog.error(TAG, "PadTVGuideProgramAdapter WeakReferenceContext == null");
            return;
        }
        if (isRecordScheduled || isRecorded) {
            if (holder.recordIcon != null) {
                holder.primaryIconsLayout.removeView(holder.recordIcon);
                holder.secondaryIconsLayout.removeView(holder.secondaryRecordIcon);
            }
            holder.recordIcon = new ImageViewExt(getContext());
            holder.secondaryRecordIcon = new ImageViewExt(getContext());
            holder.recordIcon.setLayoutParams(iconParams);
            holder.secondaryRecordIcon.setLayoutParams(iconParams);

            long startTime = OTTFormat.convertSimpleLong(pl.getStartTime());
            offsetForStart(holder.recordIcon, startTime, position, pl);

            if (PlaybillTimeUtil.isOnAir(pl)) {
                holder.recordIcon.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(resources, R.drawable.ic_wl_recording_solid));
            } else {
                holder.recordIcon.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(resources, R.drawable.ic_wl_recording_solid));
            }
            holder.primaryIconsLayout.addView(holder.recordIcon);
            holder.secondaryIconsLayout.addView(holder.secondaryRecordIcon);
        } else {
            if (holder.recordIcon != null) {
                holder.primaryIconsLayout.removeView(holder.recordIcon);
                holder.secondaryIconsLayout.removeView(holder.secondaryRecordIcon);
            }
        }
    }

    /**
     * Returns null for a null or empty list; otherwise the index must be valid.
     */
    public PlaybillLite getPlaybill(int position) {
        if (CollectionUtil.isEmpty(playbillList)) {
            return null;
        } else {
            return playbillList.get(position);
        }
    }

    public int getCount() {
        return playbillList == null ? 0 : playbillList.size();
    }

    /**
     * Rebinds each existing child whose index is within the list; children without a holder tag
     * are skipped.
     */
    public void refreshAll() {
        if (CollectionUtil.isEmpty(playbillList)) {
            DebugLog.error(TAG, ">>>> playbillLiteList size == 0\uff0cnotifyDataSetChanged error!!!!");
            return;
        }
        for (int i = 0; i < playbillList.size(); i++) {
            if(listContainer!=null) {
                View item = listContainer.getChildAt(i);
                if (item != null) {
                    ProgramViewHolder holder = (ProgramViewHolder) item.getTag();
                    if (holder != null) {
                        bindItem(holder, playbillList.get(i), i);
                    }
                }
            }
        }
    }

    /**
     * Kept as the cell's tag; the icon fields keep the last added views so the next bind can
     * remove them.
     */
    public class ProgramViewHolder {
        private TextViewExt titleView;

        private View backgroundView;

        private ImageViewExt lockIcon;

        private ImageViewExt secondaryLockIcon;

        private ImageViewExt reminderIcon;

        private ImageViewExt secondaryReminderIcon;

        private ImageViewExt recordIcon;

        private ImageViewExt secondaryRecordIcon;

        private LinearLayout rowLayout;

        private LinearLayout primaryIconsLayout;

        private LinearLayout secondaryIconsLayout;

    }
}
