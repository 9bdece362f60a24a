/*
 * Compound view that shows episodes as a grid of numbers, optionally split into pages of pageSize
 * with a scrollable row of tab labels such as "01-35". setData stores the episodes, builds the
 * page titles and tabs, and picks one of two GridViews by topFixed. setGridViewData then binds an
 * EpisodeNumberAdapter to one page, or in download mode to the whole list. Tab clicks switch the
 * page, and grid clicks are mapped back to the index in the full list before reaching
 * OnEpisodeClickListener. The adapter, playingIndex and selectedIndex are shared by all these
 * paths. setData must run before the methods that use the adapter or grid without null checks,
 * such as setSelectIndex.
 */
package com.huawei.ott.composite.episodeselectorview;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class EpisodeSelectorView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = EpisodeSelectorView.class.getSimpleName();

    private HorizontalScrollView titleScroll;
    private LinearLayout titleTabLayout;
    private GridView episodeGrid;

    private List<String> titleList = new ArrayList<String>();
    /**
     * Index i holds the tab for page i, matching the tag set on that tab.
     */
    private List<TextView> titleViews = new ArrayList<TextView>();
    private List<EpisodeItem> episodes = new ArrayList<EpisodeItem>();
    private EpisodeNumberAdapter adapter;

    private Context context;
    private OnEpisodeClickListener clickListener;
    private int pageCount;
    private int episodeCount;
    /**
     * Page whose tab is highlighted; -1 when none.
     */
    private int selectedIndex = -1;
    /**
     * Index of the playing episode in the full list, -1 when none; it is used to pick and scroll
     * to the highlighted cell.
     */
    private int playingIndex = -1;
    private int pageSize = 35;
    private int column = 7;
    private int textColor;
    /**
     * True uses episode_gridview with inflated cells; false uses episode_noscroll_gridview with
     * cells built in code.
     */
    private boolean topFixed;
    /**
     * Whether the view is used for download. In that case the adapter gets all the episodes
     * at once and applies the download style to them.
     */
    private boolean isFromDownload = false;
    private boolean fromDetailDownload = false;
    private String seriesId;

    /**
     * Inflates no layout, so the tab views stay unset; setData needs a view built through the
     * two-argument constructor.
     */
    public EpisodeSelectorView(Context context) {
        super(context);
        this.context = context;
    }

    public EpisodeSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.episode_selection_view, this);
        titleScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        titleTabLayout = (LinearLayout) findViewById(R.id.title_tab_layout);
    }

    /**
     * Dropping the adapter makes setGridViewData build a new one, which is the only way the
     * adapter picks up a new download flag. textColor and seriesId are kept.
     */
    private void clearData() {
        episodes.clear();
        titleList.clear();
        titleViews.clear();
        adapter = null;
        selectedIndex = -1;
        playingIndex = -1;
    }

    private String formatNumber(int num) {
        String str = "" + num;
        if (num < 10) {
            str = "0" + num;
        }
        return str;
    }

    /**
     * Appends to titleList (emptied by clearData) and returns that same list. With 80 episodes and
     * pageSize 35: ceil(80/35) = 3 pages titled "01-35", "36-70" and "71-80". With 71 episodes, 71
     * % 35 = 1, so the last title is just "71".
     */
    private List<String> getTitleList() {
        String title = "";
        if (episodeCount > 0 && pageSize > 0) {
            pageCount = (int) Math.ceil(
                    Double.parseDouble(String.valueOf(episodeCount)) / Double.parseDouble(String.valueOf(pageSize)));
            for (int i = 0; i < pageCount; i++) {
                if (i < pageCount - 1) {
                    title = formatNumber(i * pageSize + 1) + "-" + formatNumber((i + 1) * pageSize);
                }
                else {
                    title = episodeCount % pageSize == 1 ? formatNumber(episodeCount)
                            : formatNumber(i * pageSize + 1) + "-" + formatNumber(episodeCount);
                }
                titleList.add(title);
            }
        }
        return titleList;
    }

    /**
     * Records the page even when there are no titles. Then colors its tab C23 and all other tabs
     * C61; -1 leaves the colors as they are.
     */
    private void setSelection(int position) {
        DebugLog.debug(TAG, "setSelection position = " + position);
        selectedIndex = position;
        if (CollectionUtil.isEmpty(titleList)) {
            return;
        }
        if (-1 != selectedIndex) {
            for (int i = 0; i < titleViews.size(); i++) {
                if (i == position) {
                    titleViews.get(i).setTextColor(ColorResolver.getInstance().getColor(getResources(), R.color.C23));
                }
                else {
                    titleViews.get(i).setTextColor(ColorResolver.getInstance().getColor(getResources(), R.color.C61));
                }
            }
        }
    }

    /**
     * Returns the playing episode's index in the full list, not the highlighted tab.
     */
    public int getCurrentSelectedIndex() {
        return playingIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onClick(View view) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
        // Tabs carry their page index as the tag, so the parsed value is the page to show.
        int position = Integer.parseInt(view.getTag().toString());
        setSelection(position);
        setGridViewData(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != clickListener) {
            // When paged, the grid position is relative to the current page. Page 1, slot 5 with
            // pageSize 35 usually maps to index 40, found here by matching ids; realPosition stays
            // -1 if no id matches. In download mode the adapter holds all episodes, so the
            // position indexes the full list directly.
            if (episodeCount > pageSize) {
                int realPosition = -1;
                for (int i = 0; i < episodes.size(); i++) {
                    EpisodeItem ep = null;
                    if (isFromDownload) {
                        ep = episodes.get(position);
                    }
                    else {
                        ep = getEpisodesForPage(selectedIndex).get(position);
                    }
                    if (ep.getId() == episodes.get(i).getId()) {
                        realPosition = i;
                        break;
                    }
                }
                clickListener.onItemClick(view, realPosition);
            }
            else {
                // With a single page, grid positions already equal full-list indexes.
                clickListener.onItemClick(view, position);
            }

        }
    }

    public void setClickListener(OnEpisodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Updates the data of the episodes.
     * @param data The new data to update the episodes
     * @param pageSize The size of each page
     * @param column The number of columns of the episode grid
     * @param topFixed Whether to use the scrollable episode grid
     * @param fromDownload Whether the episodes are for download
     * @param fromDetail Whether the download is started from the detail page
     */
    public void setData(List<EpisodeItem> data, int pageSize, int column, boolean topFixed, boolean fromDownload,
            boolean 
            fromDetail) {
        DebugLog.debug(TAG, "pageSize=" + pageSize,"column=" + column, "topFixed=" + topFixed, 
                "isFromDownload=" + fromDownload);
        // Clearing first resets the selection, the tabs' backing lists and the adapter, so the new
        // flags take effect.
        clearData();
        if (null != data) {
            episodes.addAll(data);
        }
        episodeCount = episodes.size();
        this.pageSize = pageSize;
        this.column = column;
        this.isFromDownload = fromDownload;
        fromDetailDownload = fromDetail;
        this.topFixed = topFixed;
        titleList = getTitleList();
        titleTabLayout.removeAllViews();
        // Tabs are built only when there are at least two pages. Each is tagged with its page
        // index for onClick, and tabs whose page has no episodes are hidden.
        if (titleList.size() > 1) {
            titleScroll.setVisibility(View.VISIBLE);
            for (int i = 0; i < titleList.size(); i++) {
                TextViewExt title = new TextViewExt(this.context);
                LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                txtParams.setMargins((int) getResources().getDimension(DimenIds.episode_margin_right), 0,
                        (int) getResources().getDimension(DimenIds.episode_margin_right), 0);
                title.setLayoutParams(txtParams);
                title.setText(titleList.get(i));
                title.setTextAppearance(context, R.style.T231);
                title.setTag(i);
                title.setGravity(Gravity.CENTER);
                title.setOnClickListener(this);
                titleTabLayout.addView(title);
                titleViews.add(title);
                if (!CollectionUtil.isEmpty(getEpisodesForPage(i))) {
                    titleViews.get(i).setVisibility(View.VISIBLE);
                }
                else {
                    titleViews.get(i).setVisibility(View.GONE);
                }
            }
            // The first page starts highlighted, matching setGridViewData(0) below.
            setSelection(0);
        }
        else {
            titleScroll.setVisibility(View.GONE);
        }

        if (topFixed) {
            episodeGrid = (GridView) findViewById(R.id.episode_gridview);
        }
        else {
            episodeGrid = (GridView) findViewById(R.id.episode_noscroll_gridview);
        }
        episodeGrid.setVisibility(View.VISIBLE);
        episodeGrid.setNumColumns(column);
        episodeGrid.setOnItemClickListener(this);
        // Always opens on the first page.
        setGridViewData(0);
    }

    /**
     * Swaps the adapter's list without notifying the grid; the adapter must already exist.
     */
    public void setEpisodeNumAdapterData(int position) {
        if (!isFromDownload) {
            this.adapter.setEpisodes(getEpisodesForPage(position));
        }
        else {
            this.adapter.setEpisodes(episodes);
        }
    }

    /**
     * Sets the episode number text color in grid view.
     * @param nColorId The text color
     */
    public void setEpisodeNumTextColor(int nColorId) {
        this.textColor = nColorId;
    }

    /**
     * Sets the episodes list that was being added into download task.
     * @param taskList The list of episodes that was being added into download task.
     */
    public void setExistDownloadTasks(List<String> taskList) {
        DebugLog.debug(TAG, "setExistDownloadTasks");
        // Ignored while the adapter or the series id is missing. notifyDataSetChanged redraws the
        // cells so the waiting highlight shows.
        if (null != adapter && null != seriesId) {
            adapter.setSeriesId(seriesId);
            adapter.setWaitingKeys(taskList);
            adapter.notifyDataSetChanged();
        }
    }

    public void setFromDetailDownload(boolean flag) {
        fromDetailDownload = flag;
    }

    public void setGridViewData(int position) {
        DebugLog.debug(TAG, "setGridViewData position = " + position);
        // A non-positive page size or column count would break the paging math, so nothing is
        // bound.
        if (pageSize <= 0 || column <= 0) {
            DebugLog.debug(TAG, "pageSize and column is" + pageSize + "," + column);
            return;
        }

        // The adapter is reused between pages; its column count and download flag are set only
        // when it is created.
        if (adapter == null) {
            adapter = new EpisodeNumberAdapter(context, isFromDownload);
            adapter.setColumns(column);
        }
        adapter.setFromDetail(fromDetailDownload);

        int selectedPosition = 0;
        // Stays empty in download mode, so the id search below is skipped and the whole-list index
        // is used as is.
        List<EpisodeItem> lstEpisodes = new ArrayList<EpisodeItem>();
        if (!isFromDownload) {
            lstEpisodes = getEpisodesForPage(position);
            adapter.setEpisodes(lstEpisodes);
        }
        else {
            adapter.setEpisodes(episodes);
        }
        adapter.setTextColor(textColor);
        adapter.setInflateLayout(topFixed);
        if (-1 != playingIndex) {
            int episodeId = episodes.get(playingIndex).getId();
            // Download mode highlights the whole-list index; otherwise only the page holding the
            // playing episode highlights it. Example: playingIndex 40
            // with pageSize 35 gives page 1 and slot 40 % 35 = 5. The id search below corrects the
            // slot if the order differs.
            if (isFromDownload || (playingIndex / pageSize) == position) {
                selectedPosition = isFromDownload ? playingIndex : playingIndex % pageSize;
                for (int i = 0; i < lstEpisodes.size(); i++) {
                    if (episodeId == lstEpisodes.get(i).getId()) {
                        selectedPosition = i;
                        break;
                    }
                }
                adapter.setSelectedPosition(selectedPosition);
            }
            else {
                adapter.setSelectedPosition(-1);
            }
        }
        else {
            adapter.setSelectedPosition(-1);
        }
        // Rebinding resets the grid to the new page; it then scrolls to the same slot used for the
        // highlight, before the id correction.
        if (null != episodeGrid) {
            episodeGrid.setAdapter(adapter);
            if (isFromDownload || (playingIndex / pageSize) == position) {
                episodeGrid.smoothScrollToPosition(isFromDownload ? playingIndex : playingIndex % pageSize);
            }
        }
    }

    /**
     * Used when the playing episode comes from the downloads; the adapter then skips
     * the download style and uses the default one.
     */
    public void setIsDownloadEpisodePlaying() {
        // Takes effect at the next redraw, because no notify is sent; it does nothing before the
        // adapter exists.
        if (null != adapter) {
            adapter.setSkipHighlight(true);
        }
    }

    public void setPrepare2DownloadList(List<String> taskList) {
        DebugLog.debug(TAG, "setPrepare2DownloadList");
        // Stores the downloaded keys without redrawing; cells pick them up when next bound.
        if (null != adapter) {
            adapter.setSeriesId(seriesId);
            adapter.setDownloadedKeys(taskList);
        }
    }

    /**
     * Sets the download list and refreshes the item of the given episode with an animation.
     *
     * @param taskList: episodes that was being added into download task.
     * @param position The index of the episode in the whole episode list
     */
    public void setPrepare2DownloadList(List<String> taskList, int position) {
        DebugLog.debug(TAG, "setPrepare2DownloadList");
        if (null != adapter) {
            adapter.setDownloadedKeys(taskList);
            adapter.setSeriesId(seriesId);
            int select = -1;
            // Finds the episode's slot on its page by id. Position 40 with pageSize 35 searches
            // page 1 and usually yields slot 5. If no id matches, select stays -1 and
            // refreshItemAt skips it as off screen.
            List<EpisodeItem> epList = getEpisodesForPage(position / pageSize);
            for (int j = 0; j < epList.size(); j++) {
                if (episodes.get(position).getId() == epList.get(j).getId()) {
                    select = j;
                    break;
                }
            }
            adapter.refreshItemAt(episodeGrid, isFromDownload ? position : select);
        }

    }

    /**
     * Sets the select index and whether need to highlight
     * @param index The index of the selected episode
     * @param skipHighlight Whether to skip the download style in playing case
     */
    public void setSelectIndex(int index, boolean skipHighlight) {
        // Needs the adapter built by setData.
        adapter.setSkipHighlight(skipHighlight);
        setSelectIndex(index);
    }

    /**
     * Sets the text color of the episode numbers so that the playing episode is highlighted
     * @param playingIndex The playing episode's index
     */
    public void setSelectedEpisodeNumTextColor(int playingIndex) {
        // playingIndex is stored even when the list is empty.
        this.playingIndex = playingIndex;
        if (CollectionUtil.isEmpty(episodes)) {
            return;
        }
        int episodeId = episodes.get(this.playingIndex).getId();
        List<EpisodeItem> epList = getEpisodesForPage(this.playingIndex / pageSize);
        // Child i of the grid is paired with episode i of the playing page. This lines up when the
        // grid shows that page from its first item. The colors set here last only until the cell
        // is bound again.
        for (int i = 0; i < epList.size(); i++) {
            View container = episodeGrid.getChildAt(i);
            if (null != container) {
                TextViewExt episodeNumber = (TextViewExt) container.findViewById(R.id.episode_number);
                if (null != episodeNumber) {
                    if (episodeId == epList.get(i).getId()) {
                        episodeNumber.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C23));
                    }
                    else {
                        episodeNumber.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C61));
                    }
                }

            }
        }

    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSelectIndex(int index) {
        DebugLog.debug(TAG, "index=" + index);
        if (episodes.size() <= 0 || pageSize <= 0) {
            DebugLog.info(TAG, "episodeList size is 0");
            return;
        }
        // An index past the end is treated as clearing the playing episode.
        if (index >= episodes.size()) {
            DebugLog.info(TAG, "The number of episodes in play is larger than the total number of episodes");
            index = -1;
        }
        // When clearing, or when there are no tabs, the index is used directly as the adapter
        // position, and the grid scrolls there with an offset of 30 pixels from the top.
        if (-1 == index || titleScroll.getVisibility() == View.GONE) {
            playingIndex = index;
            adapter.setSelectedPosition(playingIndex);
            episodeGrid.smoothScrollToPositionFromTop(index, 30, 0);
            episodeGrid.setSelection(index);
            adapter.notifyDataSetChanged();
            return;
        }
        playingIndex = index;
        // newPageSize holds the page index: index 40 with pageSize 35 gives page 1.
        int newPageSize = playingIndex / pageSize;
        // Tabs exist only when there is more than one page.
        if (episodeCount > pageSize) {
            setSelection(newPageSize);
        }
        setGridViewData(newPageSize);
    }

    /**
     * Returns items from position * pageSize up to, but not including, the smaller of (position +
     * 1) * pageSize and the list size. With 80 episodes and pageSize 35, page 2 yields indexes 70
     * to 79; a page past the end yields an empty list.
     */
    private List<EpisodeItem> getEpisodesForPage(int position) {
        List<EpisodeItem> result = new ArrayList<EpisodeItem>();
        int rightIndex = ((position + 1) * pageSize) < (episodes.size())
                ? ((position + 1) * pageSize)
                : (episodes.size());
        for (int i = position * pageSize; i < rightIndex; i++) {
            result.add(episodes.get(i));
        }
        return result;
    }

    /**
     * consecutiveNumIndex is an index into the full episode list, or -1 when a paged click matched
     * no id.
     */
    public interface OnEpisodeClickListener {

        void onItemClick(View view, int consecutiveNumIndex);
    }

    public EpisodeSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    /**
     * Replaces only the stored list: no recount, no new tabs and no rebinding. data must not be
     * null, since addAll rejects null.
     */
    public void setData(List<EpisodeItem> data) {
        episodes.clear();
        episodes.addAll(data);
    }

    public void setData(List<EpisodeItem> data, int column, boolean topFixed, boolean fromDownload) {
        DebugLog.debug(TAG, "column=" + column, "topFixed=" + topFixed);
        clearData();
        if (null != data) {
            episodes.addAll(data);
        }
        episodeCount = episodes.size();
        // Setting the page size to the episode count puts every episode on a single page, so the
        // tabs stay hidden. With an empty list the page size becomes 0, and setGridViewData then
        // returns without building an adapter.
        pageSize = episodeCount;
        this.column = column;
        this.topFixed = topFixed;
        isFromDownload = fromDownload;
        titleScroll.setVisibility(View.GONE);

        if (topFixed) {
            episodeGrid = (GridView) findViewById(R.id.episode_gridview);
        }
        else {
            episodeGrid = (GridView) findViewById(R.id.episode_noscroll_gridview);
        }
        episodeGrid.setVisibility(View.VISIBLE);
        episodeGrid.setNumColumns(column);
        episodeGrid.setOnItemClickListener(this);
        setGridViewData(0);
    }
}
