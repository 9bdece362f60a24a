/*
 * Shows one page of a TV guide grid: a vertical container of horizontal rows, one row per channel,
 * each filled with program views sized by time. The host sets the position, time range, time line
 * type and adapter before the view is set up. setupView then derives the row width from the period
 * length and the shared time line's milliseconds per pixel, and registers the scroll view with
 * that time line when this page is the live one. renderChannels builds the rows and their program
 * cells, scrolls the live page to the current time, and pads the other pages so every page has the
 * same number of rows. Clicks open a channel or program detail screen, and the lifecycle callbacks
 * cancel cell refreshes and unregister the scroll view.
 */
package com.huawei.ott.module.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.tvguide.adapter.PadTVGuideProgramListAdapter;
import com.huawei.ott.tvguide.adapter.TvGuideProgramAdapter;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.tv.view.scrollview.ObservableHorizontalScrollView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.PlaybillLiteMining;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.tmobiletv.vinson.R;

public class ProgramListFragment extends BaseFragment {
    private static final String TAG = ProgramListFragment.class.getSimpleName();

    /**
     * Page index in the pager, -1 until setPosition is called; it is compared with the live
     * position to decide whether this page drives the shared time line.
     */
    private int position = -1;

    private LinearLayout.LayoutParams layoutParams;

    private LinearLayout scrollViewContainer;

    private HorizontalScrollView timeLineScrollView;

    /**
     * Last cell built by renderChannels; onResume refreshes only this cell, not every entry in
     * cellMap.
     */
    private TvGuideProgramAdapter currentCell;

    /**
     * Start of the period this page shows, in milliseconds; with endTime it sets the row width and
     * decides whether "now" falls on this page.
     */
    private long startTime;

    private long endTime;

    private PadTVGuideProgramListAdapter listAdapter;

    /**
     * Row width in pixels, computed in setupView; it stays 0 while the time line's scale is still
     * 0, and rows created then get zero width.
     */
    private int itemWidth;

    private int itemHeight;

    private LinearLayout currentRow;

    /**
     * When true, cells highlight the current program, setupView pre-creates rows up to the
     * controller's selected position, and a missing row counts as empty.
     */
    private boolean fixedTime = false;

    /**
     * Lets releaseReferences run only once per view; setupView resets it so a recreated view can
     * be released again.
     */
    private boolean isDestroyed = false;

    /**
     * Cells keyed by the channel id of their first program; the row holding a cell carries the
     * same id as its tag, which removeCell relies on.
     */
    private Map<String, TvGuideProgramAdapter> cellMap = new HashMap<String, TvGuideProgramAdapter>();

    private boolean isPaused = false;

    private boolean isFromFavorite = false;

    /**
     * 1: TimeLineController, 0: TvGuideTimeLine, otherwise TvGuideTimeLineDebug
     */
    private int timeLineType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_guide_fragment_programs;
    }

    /**
     * Appends rows without checking how many already exist; the caller passes only the number of
     * rows newly added on another page.
     */
    private void addPlaceholderRows(int size) {
        for (int i = 0; i < size; i++) {
            scrollViewContainer.addView(createRow());
        }
    }

    /**
     * Pads the container to size rows; getChildAt returns null only for indexes at or past the
     * child count, so existing rows are kept. For example, with 3 rows and size 5, rows 3 and 4
     * are added.
     */
    private void ensureRows(int size) {
        if (null == scrollViewContainer) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < size; i++) {
            if (scrollViewContainer.getChildAt(i) == null) {
                row = createRow();
                currentRow = row;
                scrollViewContainer.addView(row);
            }
        }
    }

    /**
     * Defers the padding until the next layout pass, then adds size placeholder rows to every
     * other page in the adapter so row indexes line up across pages.
     */
    private void alignRowsOnLayout(final int size) {
        scrollViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DebugLog.debug(TAG, "onGlobalLayout()");

                // The listener removes itself first, so the padding is applied once per call and
                // not on every later layout.
                scrollViewContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    if (i != position) {
                        ProgramListFragment item = listAdapter.getItem(i);
                        if (item != null) {
                            item.addPlaceholderRows(size);
                        }
                        else {
                            DebugLog.debug(TAG,
                                    "PadTVGuideProgramListFragmentAdapter.getItem(int) == null");
                        }
                    }
                }

            }
        });

    }

    /**
     * Rows use the current itemWidth and itemHeight, so they are only correctly sized after
     * setupView has set both.
     */
    private LinearLayout createRow() {
        currentRow = new LinearLayout(OTTSDK.getApplicationContext());
        layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        currentRow.setLayoutParams(layoutParams);
        return currentRow;
    }

    @Override
    protected void setupView(View view) {
        isDestroyed = false;
        timeLineScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        ((ObservableHorizontalScrollView) timeLineScrollView).setPosition(position);
        scrollViewContainer = (LinearLayout) view.findViewById(R.id.layout_container);
        // Row width is the period length divided by the scale. For example, a 24-hour period
        // (86,400,000 ms) at 10,800 ms per pixel gives 8,000 px.
        if (timeLineType == 1) {

            // A scale of 0 means the time line has not been prepared yet; the check avoids a
            // division by zero and leaves itemWidth unchanged.
            if (TimeLineController.getInstance().getMsPerPixel() != 0) {
                itemWidth = Long.valueOf((endTime - startTime)
                        / TimeLineController.getInstance().getMsPerPixel()).intValue();
            }
        }
        else if (timeLineType == 0) {

            if (TvGuideTimeLine.getInstance().getMsPerPixel() != 0) {
                itemWidth = Long.valueOf((endTime - startTime) / TvGuideTimeLine.getInstance().getMsPerPixel()).intValue();
            }
        }
        else {

            if (TvGuideTimeLineDebug.getInstance().getMsPerPixel() != 0) {
                itemWidth = Long.valueOf((endTime - startTime)
                        / TvGuideTimeLineDebug.getInstance().getMsPerPixel()).intValue();
            }
        }

        // The live page defaults to the record window day count; only the type 1 controller
        // supplies its own position, which can differ when it uses a fixed time.
        int days = PlaybackUtils.getRecordWindowDays();
        int currentPosition = days;
        if (timeLineType == 1) {
            currentPosition = TimeLineController.getInstance().getPosition();
        }
        // Only the live page gives its scroll view to the time line, so the current-time marker
        // follows that page's scrolling.
        if (position == currentPosition) {
            if (timeLineType == 1) {
                TimeLineController.getInstance().setPrimaryScrollView(
                        (ObservableHorizontalScrollView) timeLineScrollView);
            }
            else if (timeLineType == 0) {
                TvGuideTimeLine.getInstance().setProgramScrollView(
                        (ObservableHorizontalScrollView) timeLineScrollView);
            }
            else {
                TvGuideTimeLineDebug.getInstance().setProgramScrollView(
                        (ObservableHorizontalScrollView) timeLineScrollView);
            }
        }
        itemHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(
                R.dimen.tvguide_channel_list_item_height);
        // In fixed-time mode rows are created up to the selected position ahead of data, so that
        // row index exists before any channel is rendered.
        if (fixedTime) {
            if (TimeLineController.getInstance().getSelectedPosition() != -1) {
                ensureRows(TimeLineController.getInstance().getSelectedPosition());
            }
        }

    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Cancels the cell's refresh and removes the row tagged with the channel id; nothing happens
     * for an unknown id, and no row is removed while the container is missing.
     */
    public void removeCell(String channelId) {
        TvGuideProgramAdapter cell = cellMap.remove(channelId);
        if (cell == null) {
            return;
        }
        cell.cancelRefresh();
        if (null == scrollViewContainer) {
            return;
        }
        for (int i = 0; i < scrollViewContainer.getChildCount(); i++) {
            View item = scrollViewContainer.getChildAt(i);
            if (channelId.equals(item.getTag())) {
                // When the last row is about to go, the scroll listener is detached, so an empty
                // page no longer drives the linked scroll views.
                if (scrollViewContainer.getChildCount() == 1) {
                    ((ObservableHorizontalScrollView) timeLineScrollView).setScrollViewListener(null);
                }
                scrollViewContainer.removeViewAt(i);
                break;
            }
        }

    }

    /**
     * Renders channels into rows offset, offset+1, …, reusing existing rows and creating missing
     * ones. It is synchronized because calls for different offsets share the container and
     * cellMap.
     */
    public synchronized void renderChannels(List<ChannelPlaybill> channels, int offset) {
        DebugLog.debug(TAG, "position: " + position + ", offset: " + offset);

        if (CollectionUtil.isEmpty(channels)) {
            DebugLog.debug(TAG, "channelList is null or empty, do nothing.");
            return;
        }

        LinearLayout row = null;

        int start = offset;
        int newRow = 0;
        String channelName = "";
        ChannelDetail channelDetail = null;

        if (null == scrollViewContainer) {
            return;
        }
        for (ChannelPlaybill channelPlaybill : channels) {
            // Row index is offset plus the channel's place in the list. For example, offset 20 and
            // the third channel use row 22.
            row = (LinearLayout) scrollViewContainer.getChildAt(start);
            if (row == null) {
                row = createRow();
                scrollViewContainer.addView(row);
                newRow++;
            }
            start++;

            List<PlaybillLite> programs = channelPlaybill.getPlaybillLiteList();
            if (!CollectionUtil.isEmpty(programs)) {
                // The first program supplies the channel id and detail, which later fill any
                // program that has no channel id of its own.
                channelName = programs.get(0).getChannelId();
                channelDetail = ChannelDetailTool.fillChannelDetail(programs.get(0).getChannelId());
            }
            int msPerPixel = getMsPerPixel();
            // If the fragment is no longer active, rendering stops at once, so the scroll-to-now
            // and row alignment below are skipped for this call.
            if (!isActive()) {
                DebugLog.error(TAG, "******** 【Fragment isSafeFragment false】 ********");
                return;
            }
            currentCell = new TvGuideProgramAdapter(getActivity(), row, msPerPixel, startTime, endTime,
                    channelDetail);
            currentCell.setHighlightCurrent(fixedTime);
            // A channel without programs still gets a cell, but it is not stored in cellMap and
            // its row is not tagged, so removeCell cannot find it.
            if (!CollectionUtil.isEmpty(programs)) {

                currentCell.setPlaybillList(programs);
                cellMap.put(programs.get(0).getChannelId(), currentCell);
                // This tag is the key removeCell matches when it removes the row.
                row.setTag(programs.get(0).getChannelId());

                for (int i = 0; i < programs.size(); i++) {
                    WeakReference<FrameLayout> programWRef = currentCell.createItemView(i);
                    // The cell hands out views through weak references, so a view that is null or
                    // already cleared is skipped and not added.
                    if (programWRef != null && programWRef.get() != null) {

                        View view = programWRef.get();
                        row.addView(view);

                        final PlaybillLite lite = programs.get(i);
                        // Programs missing a channel id inherit the first program's id before the
                        // click listener captures them, so the detail screens receive a channel
                        // id.
                        if (TextUtils.isEmpty(lite.getChannelId()) && !TextUtils.isEmpty(channelName)) {
                            lite.setChannelId(channelName);
                        }

                        view.setOnClickListener(createClickListener(lite));
                    }
                }
            }
        }
        int days = PlaybackUtils.getRecordWindowDays();
        int currentPosition = days;
        if (timeLineType == 1) {
            currentPosition = TimeLineController.getInstance().getPosition();
        }
        // Only the live page scrolls to the current time once its rows exist, using the time line
        // of its type.
        if (position == currentPosition) {
            if (timeLineType == 1) {
                TimeLineController.getInstance().scrollToCurrentTime();
            }
            else if (timeLineType == 0) {
                TvGuideTimeLine.getInstance().scrollToNow();
            }
            else {
                TvGuideTimeLineDebug.getInstance().scrollToNow();
            }
        }

        // Rows created here exist only on this page, so the other pages are padded by the same
        // count after layout.
        if (newRow > 0) {
            alignRowsOnLayout(newRow);
        }

        DebugLog.debug(TAG, "end");
    }

    /**
     * Builds the click handler for one program; on a pad the target screen depends on whether the
     * program is airing at the network time.
     */
    private View.OnClickListener createClickListener(final PlaybillLite clickedLite) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on a program whose id equals this fixed value do nothing.
                if (!TextUtils.isEmpty(clickedLite.getId()) && clickedLite.getId().equals("-110")) {
                    return;
                }
                if (DeviceInfo.isPad()) {
                    long ntpTime = NTPTime.queryNtpTime();
                    final Intent intent = new Intent();
                    intent.putExtra("isFromFavorite", isFromFavorite);
                    // A program is live when its start is before the network time and its end is
                    // after it; live programs open the channel detail, and all others open the
                    // program detail with their times.
                    if ((OTTFormat.convertSimpleLong(clickedLite.getStartTime()) < ntpTime)
                            && ntpTime < OTTFormat.convertSimpleLong(clickedLite.getEndTime())) {

                        intent.setClassName(getActivity(),
                                "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
                        intent.putExtra("ChannelId", clickedLite.getChannelId());
                        DebugLog.info(
                                TAG,
                                "[PAGE_SWITCH]",
                                TAG,
                                "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
                    }
                    else {
                        intent.setClassName(getActivity(),
                                "com.huawei.ott.module.tv.activity.PadProgramDetailActivity");
                        intent.putExtra("play_bill_id", clickedLite.getId());
                        intent.putExtra("PLAY_BILL_IS_FILL_PROGRAM",
                                PlaybillLiteMining.isFillProgram(clickedLite));
                        intent.putExtra("play_bill_channel_id", clickedLite.getChannelId());
                        intent.putExtra("start_time", clickedLite.getStartTime());
                        intent.putExtra("end_time", clickedLite.getEndTime());
                        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
                                "com.huawei.ott.module.tv.activity.PadProgramDetailActivity");
                    }
                    FragmentActivity activity = getActivity();
                    // The current category id is passed only when the host activity is a channel
                    // list activity.
                    if (activity instanceof BaseChannelListActivity) {
                        intent.putExtra("subjectId",
                                ((BaseChannelListActivity) activity).getCurrentCategoryId());
                    }
                    startActivity(intent);
                }
                else {
                    DebugLog.info(TAG, "[Behavior]", "position: " + position);
                    PlaybillLite programLite = clickedLite;
                    // On phones, filler programs show a toast, and real programs open the
                    // dialog-style detail screen with only the program id.
                    if (null == programLite || PlaybillLiteMining.isFillProgram(programLite)) {
                        ToastManager.showToast(StringResolver.getInstance().getString(
                                getActivity().getResources(), R.string.fill_program_click));
                    }
                    else {
                        final Intent intent = new Intent();
                        intent.setClassName(getActivity(),
                                "com.huawei.ott.module.tv.activity.DialogProgramDetailActivity");
                        intent.putExtra("isFromTVGuide", true);
                        intent.putExtra("play_bill_id", clickedLite.getId());
                        getActivity().startActivity(intent);
                    }
                }

            }
        };
    }

    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setPageAdapter(PadTVGuideProgramListAdapter listAdapter) {
        this.listAdapter = listAdapter;
    }

    public ObservableHorizontalScrollView getScrollView() {
        return (ObservableHorizontalScrollView) timeLineScrollView;
    }

    /**
     * The horizontal offset this page's time line is scrolled to now, 0 before it is set up.
     */
    public int getScrollOffsetX() {
        return timeLineScrollView != null ? timeLineScrollView.getScrollX() : 0;
    }

    /**
     * The offset that puts the current time in the middle of the time line: 0 when now is not
     * within this page's day.
     */
    public int getNowScrollX() {
        long now = NTPTime.queryNtpTime();
        if (timeLineScrollView == null || now < startTime || now >= endTime) {
            return 0;
        }
        int msPerPixel = getMsPerPixel();
        if (msPerPixel == 0) {
            return 0;
        }
        // The now-position in pixels minus half the view width centers the current time. For
        // example, 3 hours after the start at 10,800 ms per pixel gives 1,000 px; with an 800 px
        // view the result is 600. Negative results are clamped to 0.
        int x = (int) ((now - startTime) / msPerPixel)
                - timeLineScrollView.getWidth() / 2;
        return Math.max(x, 0);
    }

    /** The time line's scale, from the time line of this fragment's type. */
    private int getMsPerPixel() {
        // Type 1 reads the controller, type 0 the guide time line, and any other value the debug
        // time line, matching the field's documented values.
        if (timeLineType == 1) {
            return TimeLineController.getInstance().getMsPerPixel();
        }
        else if (timeLineType == 0) {
            return TvGuideTimeLine.getInstance().getMsPerPixel();
        }
        return TvGuideTimeLineDebug.getInstance().getMsPerPixel();
    }

    public int getItemWidth() {
        return itemWidth;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public int getRowCount() {
        if (scrollViewContainer != null) {
            return scrollViewContainer.getChildCount();
        }
        else {
            return 0;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public Map<String, TvGuideProgramAdapter> getCellMap() {
        return cellMap;
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug(TAG, "onResume" + isPaused);
        // Refreshes the current cell only after a real pause, so the first resume does not trigger
        // a refresh.
        if (currentCell != null && isPaused) {
            isPaused = false;
            currentCell.refreshAll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.debug(TAG, "onPause");
        isPaused = true;
        if (getActivity() == null) {
            return;
        }
        // References are released early only when the activity is finishing; otherwise
        // onDestroyView releases them.
        if (getActivity().isFinishing()) {
            releaseReferences();
        }
    }

    private void releaseReferences() {
        // Guards against a second release, since both onPause and onDestroyView call this method.
        if (isDestroyed) {
            DebugLog.debug(TAG, "removeReference isDestroyed true");
            return;
        }
        isDestroyed = true;
        int currentPosition = PlaybackUtils.getRecordWindowDays();
        if (timeLineType == 1) {
            currentPosition = TimeLineController.getInstance().getPosition();
        }
        // Only the live page registered its scroll view, so only it clears the registration.
        if (position == currentPosition) {
            if (timeLineType == 1) {
                TimeLineController.getInstance().setPrimaryScrollView(null);
            }
            else if (timeLineType == 0) {
                TvGuideTimeLine.getInstance().setProgramScrollView(null);
            }
            else {
                TvGuideTimeLineDebug.getInstance().setProgramScrollView(null);
            }
        }
        // Cells are cancelled and the rows removed before the scroll view is emptied, so no
        // refresh keeps touching detached rows.
        clearCells(true);
        if (timeLineScrollView != null) {
            ((ObservableHorizontalScrollView) timeLineScrollView).setScrollViewListener(null);
            timeLineScrollView.removeAllViews();
        }
    }

    /**
     * Cancels every cell's refresh and empties cellMap; it does nothing when the view is not set
     * up yet.
     */
    public void clearCells(boolean shouldRemove) {
        if (null == scrollViewContainer) {
            DebugLog.error(TAG, "scrollViewContainer is null");
            return;
        }
        for (TvGuideProgramAdapter cell : cellMap.values()) {
            if (cell != null) {
                cell.cancelRefresh();
            }
        }
        // Passing true drops the rows themselves; passing false keeps empty rows, so the row count
        // and index offsets stay the same across pages.
        if (shouldRemove) {
            scrollViewContainer.removeAllViews();
        }
        else {
            for (int i = 0; i < scrollViewContainer.getChildCount(); i++) {
                ViewGroup child = (ViewGroup) scrollViewContainer.getChildAt(i);
                child.removeAllViews();
            }
        }
        cellMap.clear();
    }

    @Override
    public void onDestroyView() {
        releaseReferences();
        super.onDestroyView();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTimeLineType(int timeLineType) {
        this.timeLineType = timeLineType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reports whether the row at this index has no program views. A missing container counts as
     * not empty, and a missing row counts as empty only in fixed-time mode.
     */
    public boolean isRowEmpty(int position) {
        if (null == scrollViewContainer) {
            DebugLog.debug(TAG,
                    ">>>>>>>>PadTVGuideProgramListFragment => (null==scrollViewContainer)!");
            return false;
        }
        View row = scrollViewContainer.getChildAt(position);
        if (row != null) {
            return ((LinearLayout) row).getChildCount() <= 0;
        }
        else {
            return fixedTime;
        }
    }

    public void setFixedTime(boolean fixedTime) {
        this.fixedTime = fixedTime;
    }

    public void setFromFavorite(boolean isFromFavorite) {
        this.isFromFavorite = isFromFavorite;
    }
}
