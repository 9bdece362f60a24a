/*
 * Shows keyword search results in category tabs: all, videos, channels, programs, and recordings
 * when recording search is enabled. Each tab is a page in a view pager that holds a pull-to-load
 * grid. A local broadcast carrying the keyword resets every category and searches the current tab.
 * Switching tabs searches a category once per keyword, and pulling up fetches the next slice at
 * the loaded count. SearchProxy callbacks are accepted only when their task id matches the latest
 * one stored for the selected category, and the rows are then appended to that category's adapter.
 * An empty result starts a most-watched VOD query, whose task id is kept as the tag of that
 * category's most-watched layout so the answer reaches the right page.
 */
package com.huawei.ott.module.search.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.searchview.MostWatchedAdapter;
import com.huawei.ott.composite.searchview.VODBean;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorHelper;
import com.huawei.ott.gadget.extview.helpers.DrawableHelper;
import com.huawei.ott.gadget.extview.helpers.StringHelper;
import com.huawei.ott.gadget.listview.HorizontalListView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshGridView;
import com.huawei.ott.gadget.viewpage.CustomViewPager;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.search.SearchConfig;
import com.huawei.ott.search.SearchCounts;
import com.huawei.ott.search.SearchFieldUtils;
import com.huawei.ott.search.SearchProxy;
import com.huawei.ott.search.SearchResult;
import com.huawei.ott.search.SearchResultItem;
import com.huawei.ott.search.SearchTextHelper;
import com.huawei.ott.search.adapter.SearchAllAdapter;
import com.huawei.ott.search.adapter.SearchChannelAdapter;
import com.huawei.ott.search.adapter.SearchProgramAdapter;
import com.huawei.ott.search.adapter.SearchRecordingAdapter;
import com.huawei.ott.search.adapter.SearchResultAdapter;
import com.huawei.ott.search.adapter.VodSearchAdapter;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.request.SearchPVRRequest;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.model.vsp.control.QueryRecommendVODListControl;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.SearchField;
import com.huawei.ott.model.vsp.node.SearchFilter;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendVODListRequest;
import com.huawei.ott.model.vsp.request.SearchContentRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendVODListResponse;
import com.huawei.ott.model.vsp.response.ResultResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.mytv.recording.ChannelCodecLoader;
import com.huawei.ott.module.mytv.recording.RecordDetailActivity;
import com.huawei.ott.module.tv.activity.PadProgramDetailActivity;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.Search;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.sdk.ubd.ViewDetail;
import com.huawei.ott.service.InterfaceParamCheckUtil;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.PlaybillMining;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import nl.tmobiletv.vinson.R;

public class SearchResultFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
        SearchProxy.SearchCallback, AdapterView.OnItemClickListener, View.OnTouchListener,
        QueryRecommendVODListControl.Callback {

    /**
     * Also used as the page name on outgoing requests and as the page-from value in page-switch
     * behavior events.
     */
    private static final String LOG_TAG = SearchResultFragment.class.getSimpleName();

    private VodSearchAdapter vodAdapter;
    private SearchChannelAdapter channelAdapter;
    private SearchProgramAdapter programAdapter;
    /**
     * Not bound to any grid; it only receives the page start time on each resume.
     */
    private SearchResultAdapter stayTimeTracker;
    private SearchRecordingAdapter recordingAdapter;
    /**
     * Starts empty and holds the single value "ALL" after each search broadcast. The list object
     * itself is passed into every content request built afterwards.
     */
    private ArrayList<String> searchScope;
    /**
     * Set only by the search broadcast, decrypted and cut to 128 characters; until it passes the
     * input check, loadCurrentCategory starts no search.
     */
    private String searchKeyword;
    /**
     * Text of the selected tab, which is upper-cased, so every comparison with a label ignores
     * case. It is first read from the fragment arguments in initCategories, then set by
     * selectCategory, and set to allLabel by a search broadcast when no subject id is given.
     */
    private String searchCategory;
    private SearchProxy searchTaskManager;
    private BroadcastReceiver searchReceiver;
    /**
     * Server totals for each category, taken from the search counts. Pull-up loading stays enabled
     * while an adapter holds fewer rows than its total.
     */
    private int vodTotal;
    private int channelTotal;
    private int programTotal;
    private int recordingTotal;

    /**
     * In the all category the content results come first, followed by the PVR tasks.
     */
    private int allContentTotal;
    /**
     * Together with allContentTotal this forms the all tab's total. Within one keyword both only
     * rise; resetSearchState sets them back to zero.
     */
    private int pvrTotal;
    /**
     * Elapsed-realtime baseline taken in onResume; the page-switch events report the time since it
     * in whole seconds.
     */
    private long pageStartTime;

    /**
     * Whether the category still has to be searched for the current keyword.
     */
    private boolean vodFirstLoad;
    /**
     * Like the VOD flag, these are set back to true by resetSearchState. completeRefresh clears
     * them when a response or failure arrives, except allFirstLoad, which showSearchResult clears.
     */
    private boolean channelFirstLoad;
    private boolean programFirstLoad;
    private boolean allFirstLoad;
    private boolean recordingFirstLoad;
    /**
     * Four or five label string ids, in the same order as the pages are added in initViews, so a
     * tab index is also a pager position.
     */
    private int[] categoryLabelIds;
    /**
     * A new control is created for every most-watched query; only the latest one is kept and
     * cancelled in onDestroyView.
     */
    private QueryRecommendVODListControl recommendControl;
    /**
     * These four filter values come from extras of the search broadcast; searchFields goes into
     * the content request, while contentType and searchEpisode build its filter.
     */
    private ArrayList<SearchField> searchFields;
    private String contentType;
    private String searchEpisode;
    private String searchCharge;
    private String allLabel;
    /**
     * Fetches the channel and media codes that recording playback needs before it is started.
     */
    private ChannelCodecLoader recordingManager;
    /**
     * Localized label texts loaded in setupView; the tab texts are upper-cased copies of them,
     * hence the case-insensitive checks everywhere.
     */
    private String vodLabel;
    private String channelLabel;
    private String programLabel;
    private String recordingLabel;

    private LinearLayout categoryLayout;
    /**
     * Holds the recording page view even when it is not added, so a later broadcast can add it
     * once recording search becomes enabled.
     */
    private View currentCategoryView;
    private RelativeLayout resultLayout;
    private HorizontalScrollView categoryScroll;
    private CustomViewPager viewPager;
    private PullToRefreshGridView allGrid;
    private PullToRefreshGridView vodGrid;
    private PullToRefreshGridView channelGrid;
    private PullToRefreshGridView programGrid;
    private PullToRefreshGridView recordingGrid;
    private SearchAllAdapter allAdapter;

    /**
     * One most-watched layout per page. Its tag carries the recommendation task id that tells the
     * recommendation callbacks which page asked.
     */
    private RelativeLayout vodMostWatched;
    private RelativeLayout channelMostWatched;
    private RelativeLayout programMostWatched;
    private RelativeLayout recordingMostWatched;
    private RelativeLayout allMostWatched;

    /**
     * The order of these views defines the pager positions.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Shared by every category: the most recent recommendation result, cleared on a recommendation
     * failure. updateEmptyState hides a layout while this is empty.
     */
    private List<VODBean> mostWatchedItems = new ArrayList<>();

    /**
     * Latest search task id per category; responses with other task ids are ignored. A category is
     * its tab's upper-case text or its label, so the keys ignore case, as every label check does.
     */
    private TreeMap<String, String> pendingTaskIds = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Set by getViewPager, applied to the tabs' focusability on the next page selection, then
     * reset to true.
     */
    private boolean categoryScrollable = true;

    /**
     * Pages are fixed, pre-built views; the adapter only adds a view to and removes it from the
     * pager, and never inflates one.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            DebugLog.info(LOG_TAG, "onPageScrollStateChanged()", "state=" + state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            DebugLog.info(LOG_TAG, "onPageScrolled()", "position=" + position);
        }

        @Override
        public void onPageSelected(int position) {
            DebugLog.info(LOG_TAG, "onPageSelected()", "position=" + position);
            // The tabs take the focusability that getViewPager last requested, and the flag goes
            // back to true for the following selection.
            SearchTextHelper.setViewFocusable(categoryLayout, categoryScrollable);
            categoryScrollable = true;
            // selectCategory must run first, because it sets searchCategory from the tab text and
            // loadCurrentCategory dispatches on that value.
            selectCategory(position);
            loadCurrentCategory();
        }
    };

    /**
     * PVR items from partial results of the current all search. They are kept apart from the all
     * list and appended to it only after every content result has been loaded; searchAll clears
     * them.
     */
    private List<SearchResultItem> pvrTaskList = new ArrayList<>();

    /**
     * Builds the video page, which is pager position 1 because initViews adds it after the all
     * page. It has two columns on a pad and one on a phone.
     */
    private void initVodPage() {
        View pageView = LayoutInflater.from(getActivity()).inflate(R.layout.search_content_layout, null);
        vodGrid = (PullToRefreshGridView) pageView.findViewById(R.id.search_content_grid_view);
        vodMostWatched = (RelativeLayout) pageView.findViewById(R.id.search_result_most_watched_layout);
        if (DeviceInfo.isPad()) {
            vodGrid.setNumComlumns(2);
            vodGrid.setPreLoadItemNum(8);
        } else {
            vodGrid.setNumComlumns(1);
            vodGrid.setPreLoadItemNum(8);
        }
        vodAdapter = new VodSearchAdapter(getActivity());
        vodGrid.getRefreshableView().setAdapter(vodAdapter);
        vodGrid.getRefreshableView()
                .setSelector(DrawableHelper.getInstance()
                .getDrawable(OTTSDK.getApplicationContext().getResources(), R.color.C15));
        // Starts with the no-data flag off, the same first argument updateEmptyState passes when
        // the adapter already has rows.
        vodGrid.updateNoData(false, false, R.string.no_search_result);
        // Adding the view here fixes its pager position, so the call order in initViews matters.
        pageViews.add(pageView);
    }

    private void initProgramPage() {
        View pageView = LayoutInflater.from(getActivity()).inflate(R.layout.search_content_layout, null);
        programGrid = (PullToRefreshGridView) pageView.findViewById(R.id.search_content_grid_view);
        programMostWatched = (RelativeLayout) pageView.findViewById(R.id.search_result_most_watched_layout);
        if (DeviceInfo.isPad()) {
            programGrid.setNumComlumns(2);
            programGrid.setPreLoadItemNum(8);
        } else {
            programGrid.setNumComlumns(1);
            programGrid.setPreLoadItemNum(8);
        }
        programAdapter = new SearchProgramAdapter(getActivity());
        programGrid.getRefreshableView().setAdapter(programAdapter);
        programGrid.getRefreshableView()
                .setSelector(DrawableHelper.getInstance()
                .getDrawable(OTTSDK.getApplicationContext().getResources(), R.color.C15));
        programGrid.updateNoData(false, false, R.string.no_search_result);
        pageViews.add(pageView);
    }

    /**
     * Unlike the other pages, this view is always built and kept in currentCategoryView, so its
     * grid and adapter exist for resetSearchState even when the page is not shown.
     */
    private void initRecordingPage() {
        currentCategoryView = LayoutInflater.from(getActivity()).inflate(R.layout.search_content_layout, null);
        recordingGrid = (PullToRefreshGridView) currentCategoryView.findViewById(R.id.search_content_grid_view);
        recordingMostWatched = (RelativeLayout) currentCategoryView
                .findViewById(R.id.search_result_most_watched_layout);
        if (DeviceInfo.isPad()) {
            recordingGrid.setNumComlumns(2);
            recordingGrid.setPreLoadItemNum(8);
        } else {
            recordingGrid.setNumComlumns(1);
            recordingGrid.setPreLoadItemNum(8);
        }
        recordingAdapter = new SearchRecordingAdapter(getActivity());
        recordingGrid.getRefreshableView().setAdapter(recordingAdapter);
        recordingGrid.getRefreshableView()
                .setSelector(DrawableHelper.getInstance()
                .getDrawable(OTTSDK.getApplicationContext().getResources(), R.color.C15));
        recordingGrid.updateNoData(false, false, R.string.no_search_result);
        // The recording page is only shown when recording search is available
        if (SearchConfig.isRecordingSearchEnabled()) {
            pageViews.add(currentCategoryView);
        }
    }

    /**
     * Runs on every search broadcast, before the new search. All five grids and adapters must
     * already exist, as built in initViews.
     */
    private void resetSearchState() {
        vodTotal = 0;
        channelTotal = 0;
        programTotal = 0;
        recordingTotal = 0;
        allContentTotal = 0;
        pvrTotal = 0;
        vodFirstLoad = true;
        channelFirstLoad = true;
        programFirstLoad = true;
        allFirstLoad = true;
        recordingFirstLoad = true;
        // Pull-up loading is enabled again because updatePullLoad turns it off once a category's
        // total had been reached for the previous keyword.
        vodGrid.setPullLoadEnabled(true);
        channelGrid.setPullLoadEnabled(true);
        programGrid.setPullLoadEnabled(true);
        allGrid.setPullLoadEnabled(true);
        recordingGrid.setPullLoadEnabled(true);
        // Ends any pull-up still in progress on every grid, so no load footer stays from the
        // previous keyword.
        vodGrid.onPullUpRefreshComplete();
        channelGrid.onPullUpRefreshComplete();
        programGrid.onPullUpRefreshComplete();
        allGrid.onPullUpRefreshComplete();
        recordingGrid.onPullUpRefreshComplete();
        // Fresh lists are needed because showSearchResult appends to the adapter's current list;
        // without this, results of the previous keyword would stay in front of the new ones.
        vodAdapter.setData(new ArrayList<>());
        recordingAdapter.setData(new ArrayList<>());
        channelAdapter.setData(new ArrayList<>());
        programAdapter.setData(new ArrayList<>());
        allAdapter.setData(new ArrayList<>());
    }

    /**
     * Starts at most one search: for the selected category if it has not yet been searched for
     * this keyword. Nothing happens when the keyword fails the input check, so tab switches before
     * the first broadcast search nothing.
     */
    private void loadCurrentCategory() {
        if (!InterfaceParamCheckUtil.isCheckInputContent(searchKeyword)) {
            return;
        }
        // The && binds tighter than the ||, so with a subject id in the arguments a VOD search
        // runs on every call, whatever the tab or first-load flag. For example, subject set, tab
        // all, allFirstLoad true: the VOD search runs, not the all search.
        if (vodLabel.equalsIgnoreCase(searchCategory) && vodFirstLoad
                || !TextUtils.isEmpty(getArguments().getString("subjectID"))) {
            // With a subject, the all page is cleared and its collected PVR items dropped, so it
            // shows nothing left from an earlier search.
            if (!TextUtils.isEmpty(getArguments().getString("subjectID"))) {
                allMostWatched.setVisibility(View.GONE);
                allAdapter.setData(new ArrayList<>());
                allGrid.updateNoData(false, false, R.string.no_search_result);
                pvrTaskList.clear();
            }
            searchVod();
        } else if (channelLabel.equalsIgnoreCase(searchCategory) && channelFirstLoad) {
            searchChannel();
        } else if (programLabel.equalsIgnoreCase(searchCategory) && programFirstLoad) {
            searchProgram();
        } else if (allLabel.equalsIgnoreCase(searchCategory) && allFirstLoad) {
            searchAll();
        } else if (recordingLabel.equalsIgnoreCase(searchCategory) && recordingFirstLoad) {
            searchRecording();
        }
    }

    /**
     * Builds one tab per label id and spreads the free screen width over them. Each text is
     * measured once in the bold headline style and once in the default style. The widest gain from
     * bold is kept free, so the layout fits whichever tab is selected.
     */
    private void initCategories() {
        categoryLayout.removeAllViews();
        searchCategory = getArguments().getString("searchCategory");
        int screenWidth = DensityUtil.getScreenWidth(OTTApplication.getInstance().getApplicationContext());
        int textWidth = 0;
        int boldGain = 0;
        for (int index = 0; index < categoryLabelIds.length; index++) {
            RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.search_category_item, null);
            // The index tag and the click listener both carry the tab position, which equals the
            // pager position.
            itemLayout.setTag(Integer.valueOf(index));
            TextView itemText = (TextViewExt) itemLayout.findViewById(R.id.search_category_item_textview);
            itemText.setGravity(Gravity.CENTER);
            // Upper-casing in English rules keeps the text stable across locales; this text
            // becomes searchCategory when the tab is selected.
            itemText.setText(StringHelper.getInstance().getString(getActivity().getResources(), categoryLabelIds[index])
                    .toUpperCase(Locale.ENGLISH));
            // Measured in the typeface of a tab not selected; the most that a label widens in the bold
            // one of the selected tab is kept free, so that the tabs share the screen's width whichever
            // is selected.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            FontManager.getInstance().applyHeadline3(itemText, getContext());
            itemText.measure(measureSpec, measureSpec);
            int boldWidth = itemText.getMeasuredWidth();
            FontManager.getInstance().applyDefault(itemText, getContext());
            itemText.measure(measureSpec, measureSpec);
            textWidth += itemText.getMeasuredWidth();
            boldGain = Math.max(boldGain, boldWidth - itemText.getMeasuredWidth());
            // The first highlight comes from the category in the fragment arguments; initViews
            // then calls selectCategory(0), which restyles the tabs and selects the first one.
            if (StringHelper.getInstance().getString(getActivity().getResources(), categoryLabelIds[index])
                    .equalsIgnoreCase(searchCategory)) {
                itemText.setSelected(true);
                itemText.setTextColor(ColorHelper.getInstance()
                        .getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C2));
                FontManager.getInstance().applyHeadline3(itemText, getContext());
            } else {
                itemText.setSelected(false);
                itemText.setTextColor(ColorHelper.getInstance()
                        .getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C5));
                FontManager.getInstance().applyDefault(itemText, getContext());
            }
            // Tabs are not focusable here; SearchTextHelper.setViewFocusable toggles their focus
            // later on touch, page selection and retry.
            itemLayout.setFocusable(false);
            itemLayout.setFocusableInTouchMode(false);
            itemLayout.setOnClickListener(createCategoryClickListener(index));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            categoryLayout.addView(itemLayout, index, params);
        }
        // Spread the remaining width over the category items
        int freeWidth = screenWidth - textWidth;
        int itemPadding = (freeWidth - boldGain) / 10;
        int itemMargin = getResources().getDimensionPixelOffset(R.dimen.category_item_margin);
        int measuredWidth = 0;
        for (int index = 0; index < categoryLabelIds.length; index++) {
            // setPadding does not measure again, so getMeasuredWidth below still gives the
            // default-style width measured in the first loop.
            View itemText = categoryLayout.getChildAt(index).findViewById(R.id.search_category_item_textview);
            if (!DeviceInfo.isPad()) {
                itemText.setPadding(itemPadding, 0, itemPadding, 0);
            } else {
                ViewCompat.setPaddingRelative(itemText, itemMargin, 0, 0, 0);
            }
            measuredWidth += itemText.getMeasuredWidth();
        }
        // Continuing the example: 600 + 30 + 45 * 5 * 2 = 1080, so the phone start offset is 0.
        // With four tabs of the same total width it is 600 + 30 + 360 = 990, and the offset is
        // (1080 - 990) / 2 = 45.
        int totalWidth = measuredWidth + boldGain + itemPadding * categoryLabelIds.length * 2;
        if (DeviceInfo.isPad()) {
            // On a pad each tab gets only a start padding of one item margin. Example: freeWidth
            // 480, margin 40, five tabs gives (480 - 200) / 2 = 140, and the layout's start
            // padding becomes 140 - 20 = 120.
            int startOffset = (freeWidth - categoryLabelIds.length * itemMargin) / 2;
            ViewCompat.setPaddingRelative(categoryLayout, startOffset - itemMargin / 2, 0, 0, 0);
        } else {
            int startOffset = (screenWidth - totalWidth) / 2;
            ViewCompat.setPaddingRelative(categoryLayout, startOffset, 0, 0, 0);
        }
    }

    /**
     * Pull-down is off and pull-up on for every grid. The fragment handles their pull-up, item
     * clicks and touches; a touch makes the tabs focusable again and does not consume the event.
     */
    private void initListeners() {
        viewPager.setOnPageChangeListener(pageChangeListener);
        allGrid.setPullRefreshEnabled(false);
        allGrid.setPullLoadEnabled(true);
        allGrid.setOnRefreshListener(this);
        allGrid.getRefreshableView().setOnItemClickListener(this);
        allGrid.getRefreshableView().setOnTouchListener(this);
        vodGrid.setPullRefreshEnabled(false);
        vodGrid.setPullLoadEnabled(true);
        vodGrid.setOnRefreshListener(this);
        vodGrid.getRefreshableView().setOnItemClickListener(this);
        vodGrid.getRefreshableView().setOnTouchListener(this);
        channelGrid.setPullRefreshEnabled(false);
        channelGrid.setPullLoadEnabled(true);
        channelGrid.setOnRefreshListener(this);
        channelGrid.getRefreshableView().setOnItemClickListener(this);
        channelGrid.getRefreshableView().setOnTouchListener(this);
        programGrid.setPullRefreshEnabled(false);
        programGrid.setPullLoadEnabled(true);
        programGrid.setOnRefreshListener(this);
        programGrid.getRefreshableView().setOnItemClickListener(this);
        programGrid.getRefreshableView().setOnTouchListener(this);
        recordingGrid.setPullRefreshEnabled(false);
        recordingGrid.setPullLoadEnabled(true);
        recordingGrid.setOnRefreshListener(this);
        recordingGrid.getRefreshableView().setOnItemClickListener(this);
        recordingGrid.getRefreshableView().setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        DebugLog.info(LOG_TAG, "[Notification]", "unregisterReceiver");
        if (searchReceiver != null) {
            // The receiver exists only after setupView has run initBroadcast, hence the null
            // check.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(searchReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Only the tasks of the latest recommendation control are cancelled, because earlier
        // controls are not kept.
        super.onDestroyView();
        BaseControl control = recommendControl;
        if (control != null) {
            control.cancelAllTask();
        }
    }

    @Override
    public void onException(String exceptionId, Exception exception, BaseRequest request, String taskId) {
        if (taskId.equalsIgnoreCase(pendingTaskIds.get(searchCategory))) {
            DebugLog.error(LOG_TAG, "onException()", "exceptionId=" + exceptionId);
            LoadingDialog.dismissLoading();
            completeRefresh(searchCategory, true);
            showNoData(true, R.string.search_result_failed);
        } else if (QueryRecommendVODListControl.EXCEPTION_ID.equals(exceptionId)) {
            mostWatchedItems.clear();
            // The failure handler finds the page by comparing this task id with the most-watched
            // layout tags, so the matching grid becomes visible again.
            onQueryRecommendVODListFail(null, null, null, taskId);
        } else if (request instanceof SearchContentRequest || request instanceof SearchPVRRequest) {
            completeRefresh(searchCategory, true);
            showNoData(true, R.string.search_result_failed);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.info(LOG_TAG, "onItemClick()", "position=" + position, "view=" + view.toString());
        ((SearchActivity) getActivity()).resetSearchView();
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        if (R.id.search_result_most_watched_list == parent.getId()) {
            VODBean bean = ((MostWatchedAdapter) parent.getAdapter()).getItem(position);
            if (bean != null) {
                DebugLog.debug(LOG_TAG, "onItemClick()");
                VodHelper.startVodDetail(getActivity(), bean.getId(), null, null, null, null);
                ViewDetail detail = new ViewDetail();
                detail.setContentCode(bean.getId());
                detail.setBusinessType("1");
                detail.setSource("2");
                // The reported number is the one-based position of the clicked item; for example,
                // position 0 is reported as "1".
                detail.setNumber(String.valueOf(position + 1));
                MsaUBD.getInstance().recordBehavior(detail);
            }
        }
        if (vodLabel.equalsIgnoreCase(searchCategory)) {
            VOD vod = vodAdapter.getItem(position);
            if (vod != null) {
                DebugLog.debug(LOG_TAG, "onItemClick()");
                VodHelper.startVodDetail(getActivity(), vod.getId(), null, null, vod.getCpId(), null);
                ViewDetail detail = new ViewDetail();
                detail.setContentCode(vod.getId());
                detail.setBusinessType("1");
                // The recommendation action id is the time stamp that searchVod stored for this
                // keyword's VOD search, or an empty string if none was stored.
                detail.setRecmActionId(String.valueOf(PreferenceStore.getInstance()
                        .getString("REPORT_TIME_STAMP_ON_DEMAND", "")));
                detail.setNumber(String.valueOf(position + 1));
                detail.setSource("1");
                MsaUBD.getInstance().recordBehavior(detail);
            }
        } else if (channelLabel.equalsIgnoreCase(searchCategory)) {
            startChannelDetailFromChannel(channelAdapter.getItem(position));
        } else if (programLabel.equalsIgnoreCase(searchCategory)) {
            onPlaybillClick(programAdapter.getItem(position));
        } else if (recordingLabel.equalsIgnoreCase(searchCategory)) {
            onPvrTaskClick(recordingAdapter.getItem(position));
        } else {
            // The all tab, and any category text that matches none of the labels, falls through to
            // the mixed list handler.
            onAllItemClick(position);
        }
    }

    @Override
    public void onQueryRecommendVODListFail(ErrorMessage message, QueryRecommendVODListResponse response,
            QueryRecommendVODListRequest request, String taskId) {
        if (getActivity() == null) {
            DebugLog.error(LOG_TAG, "No Activity associated");
            return;
        }
        // With no items left, updateEmptyState hides the most-watched layout and shows the grid's
        // no-data state instead.
        mostWatchedItems.clear();
        if (vodMostWatched.getTag() != null && vodMostWatched.getTag().toString().equals(taskId)) {
            updateEmptyState(vodMostWatched, vodGrid, vodAdapter, false, R.string.no_search_result);
            // The grid was made invisible when the recommendation query started, so it has to be
            // shown again here.
            vodGrid.setVisibility(View.VISIBLE);
            DebugLog.debug(LOG_TAG, "onQueryRecommendVODListFail mostWatchedLayout:" + vodLabel);
        } else if (channelMostWatched.getTag() != null && channelMostWatched.getTag().toString().equals(taskId)) {
            updateEmptyState(channelMostWatched, channelGrid, channelAdapter, false, R.string.no_search_result);
            channelGrid.setVisibility(View.VISIBLE);
            DebugLog.debug(LOG_TAG, "onQueryRecommendVODListFail mostWatchedLayout:" + channelLabel);
        } else if (programMostWatched.getTag() != null && programMostWatched.getTag().toString().equals(taskId)) {
            updateEmptyState(programMostWatched, programGrid, programAdapter, false, R.string.no_search_result);
            programGrid.setVisibility(View.VISIBLE);
            DebugLog.debug(LOG_TAG, "onQueryRecommendVODListFail mostWatchedLayout:" + programLabel);
        } else if (recordingMostWatched.getTag() != null
                && recordingMostWatched.getTag().toString().equals(taskId)) {
            updateEmptyState(recordingMostWatched, recordingGrid, recordingAdapter, false,
                    R.string.no_search_result);
            recordingGrid.setVisibility(View.VISIBLE);
            DebugLog.debug(LOG_TAG, "onQueryRecommendVODListFail mostWatchedLayout:" + recordingLabel);
        } else if (allMostWatched.getTag() != null && allMostWatched.getTag().toString().equals(taskId)) {
            updateEmptyState(allMostWatched, allGrid, allAdapter, false, R.string.no_search_result);
            allGrid.setVisibility(View.VISIBLE);
            DebugLog.debug(LOG_TAG, "onQueryRecommendVODListFail mostWatchedLayout:" + allLabel);
        }
    }

    @Override
    public void onQueryRecommendVODListSuccess(QueryRecommendVODListResponse response,
            QueryRecommendVODListRequest request, String taskId) {
        if (getActivity() == null) {
            DebugLog.error(LOG_TAG, "No Activity associated");
            return;
        }
        // This must come before updateEmptyState: with items present, an empty adapter and no
        // failure, that method leaves the layout visible.
        mostWatchedItems = SearchTextHelper.toVodBeans(response.getVODList());
        DebugLog.debug(LOG_TAG, "onQueryRecommendVODListSuccess mostWatchedLayout:" + taskId);
        if (vodMostWatched.getTag() != null && vodMostWatched.getTag().toString().equals(taskId)) {
            // Fills and shows the list first; updateEmptyState then only hides it if the category
            // has rows after all.
            setMostWatchedLayout(vodMostWatched);
            updateEmptyState(vodMostWatched, vodGrid, vodAdapter, false, R.string.no_search_result);
            vodMostWatched.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vodGrid.setVisibility(View.VISIBLE);
                }
            }, 200L);
            DebugLog.debug(LOG_TAG, "onQueryRecommendVODListSuccess mostWatchedLayout:" + vodLabel);
        } else if (channelMostWatched.getTag() != null && channelMostWatched.getTag().toString().equals(taskId)) {
            setMostWatchedLayout(channelMostWatched);
            updateEmptyState(channelMostWatched, channelGrid, channelAdapter, false, R.string.no_search_result);
            channelMostWatched.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelGrid.setVisibility(View.VISIBLE);
                }
            }, 200L);
            DebugLog.debug(LOG_TAG, "onQueryRecommendVODListSuccess mostWatchedLayout:" + channelLabel);
        } else if (programMostWatched.getTag() != null && programMostWatched.getTag().toString().equals(taskId)) {
            setMostWatchedLayout(programMostWatched);
            updateEmptyState(programMostWatched, programGrid, programAdapter, false, R.string.no_search_result);
            programMostWatched.postDelayed(new Runnable() {
                @Override
                public void run() {
                    programGrid.setVisibility(View.VISIBLE);
                }
            }, 200L);
            DebugLog.debug(LOG_TAG, "onQueryRecommendVODListSuccess mostWatchedLayout:" + programLabel);
        } else if (recordingMostWatched.getTag() != null
                && recordingMostWatched.getTag().toString().equals(taskId)) {
            setMostWatchedLayout(recordingMostWatched);
            updateEmptyState(recordingMostWatched, recordingGrid, recordingAdapter, false,
                    R.string.no_search_result);
            recordingMostWatched.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recordingGrid.setVisibility(View.VISIBLE);
                }
            }, 200L);
            DebugLog.debug(LOG_TAG, "onQueryRecommendVODListSuccess mostWatchedLayout:" + recordingLabel);
        } else if (allMostWatched.getTag() != null && allMostWatched.getTag().toString().equals(taskId)) {
            setMostWatchedLayout(allMostWatched);
            updateEmptyState(allMostWatched, allGrid, allAdapter, false, R.string.no_search_result);
            allMostWatched.postDelayed(new Runnable() {
                @Override
                public void run() {
                    allGrid.setVisibility(View.VISIBLE);
                }
            }, 200L);
            DebugLog.debug(LOG_TAG, "onQueryRecommendVODListSuccess mostWatchedLayout:" + allLabel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every page-switch event reports the time since this moment, so the clock restarts each
        // time the fragment comes back.
        pageStartTime = SystemClock.elapsedRealtime();
        stayTimeTracker.setPageStartTime(pageStartTime);
        DebugLog.info(LOG_TAG, "onResume()");
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the touch to the grid for scrolling and item clicks.
        SearchTextHelper.setViewFocusable(categoryLayout, true);
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info(LOG_TAG, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The call order fixes the pager positions: all 0, video 1, channels 2, program 3, recording
     * 4. This matches the label id order, so a tab index and a page position always agree.
     */
    private void initViews() {
        initAllPage();
        initVodPage();
        initChannelPage();
        initProgramPage();
        initRecordingPage();
        initCategories();
        // Selecting tab 0 sets searchCategory to the all tab's text, replacing the category taken
        // from the arguments in initCategories.
        selectCategory(0);
        viewPager.setAdapter(pagerAdapter);
        // With a subject id the pager cannot be swiped; the tabs are hidden in setupView, so the
        // page stays where it is.
        viewPager.setCanScroll(TextUtils.isEmpty(getArguments().getString("subjectID")));
        // The proxy reports all search results, partial results, failures and exceptions back to
        // this fragment.
        searchTaskManager = new SearchProxy(this);
        recordingManager = new ChannelCodecLoader(getActivity());
        searchScope = new ArrayList<>();
    }

    /**
     * The all tab's total is the sum of content and PVR totals. For example, 35 content results
     * and 12 recordings give 47.
     */
    private int getTotalCount(String category) {
        return vodLabel.equalsIgnoreCase(category) ? vodTotal
                : channelLabel.equalsIgnoreCase(category) ? channelTotal
                : programLabel.equalsIgnoreCase(category) ? programTotal
                : recordingLabel.equalsIgnoreCase(category) ? recordingTotal : allContentTotal + pvrTotal;
    }

    /**
     * True only for a non-empty subject id equal to the film subject value in the session's
     * terminal configuration; such a subject gets a plain background colour in setupView.
     */
    private boolean isFilmSubject(String subjectId) {
        return !TextUtils.isEmpty(subjectId) && TextUtils.equals(SessionService.getInstance().getSession()
                .getTerminalConfigurationValue("filmSubjectID"), subjectId);
    }

    private void queryMostWatchedVodList(String taskId) {
        // A new control is created each time, replacing the one onDestroyView would cancel.
        recommendControl = new QueryRecommendVODListControl(this);
        QueryRecommendVODListRequest request = new QueryRecommendVODListRequest("8", "0", "4", "PLAYTIMES:DESC");
        request.setPageName(LOG_TAG);
        String recommendTaskId = recommendControl.queryRecommendVODList(request);
        DebugLog.debug(LOG_TAG, "queryMostWatchedVodList mostWatchedLayout:" + recommendTaskId);
        // The search task id is matched against the latest id of each category in turn. The
        // matching page's grid is hidden and its layout tagged with the recommendation task id. If
        // the task is no longer the latest of any category, the recommendation is still requested
        // but no layout is tagged, so its answer matches no page.
        if (taskId.equalsIgnoreCase(pendingTaskIds.get(vodLabel))) {
            vodGrid.setVisibility(View.INVISIBLE);
            vodMostWatched.setTag(recommendTaskId);
            DebugLog.debug(LOG_TAG, "queryMostWatchedVodList mostWatchedLayout:" + vodLabel);
        } else if (taskId.equalsIgnoreCase(pendingTaskIds.get(channelLabel))) {
            channelGrid.setVisibility(View.INVISIBLE);
            channelMostWatched.setTag(recommendTaskId);
            DebugLog.debug(LOG_TAG, "queryMostWatchedVodList mostWatchedLayout:" + channelLabel);
        } else if (taskId.equalsIgnoreCase(pendingTaskIds.get(programLabel))) {
            programGrid.setVisibility(View.INVISIBLE);
            programMostWatched.setTag(recommendTaskId);
            DebugLog.debug(LOG_TAG, "queryMostWatchedVodList mostWatchedLayout:" + programLabel);
        } else if (taskId.equalsIgnoreCase(pendingTaskIds.get(recordingLabel))) {
            recordingGrid.setVisibility(View.INVISIBLE);
            recordingMostWatched.setTag(recommendTaskId);
            DebugLog.debug(LOG_TAG, "queryMostWatchedVodList mostWatchedLayout:" + recordingLabel);
        } else if (taskId.equalsIgnoreCase(pendingTaskIds.get(allLabel))) {
            allGrid.setVisibility(View.INVISIBLE);
            allMostWatched.setTag(recommendTaskId);
            DebugLog.debug(LOG_TAG, "queryMostWatchedVodList mostWatchedLayout:" + allLabel);
        }
    }

    /**
     * An item whose type is CONTENT opens the first non-null of its VOD, channel and playbill, in
     * that order. Any other type is handled as a recording task.
     */
    private void onAllItemClick(int position) {
        SearchResultItem item = allAdapter.getItem(position);
        if (item != null) {
            if (item.getType().equalsIgnoreCase("CONTENT")) {
                Content content = item.getContent();
                if (content != null) {
                    VOD vod = content.getVOD();
                    Channel channel = content.getChannel();
                    Playbill playbill = content.getPlaybill();
                    DebugLog.debug(LOG_TAG, "onItemClick()");
                    if (vod != null) {
                        DebugLog.debug(LOG_TAG, "onItemClick()", "Switch to VODDetailActivity", "id=" + vod.getId());
                        VodHelper.startVodDetail(getActivity(), vod.getId(), null, null, vod.getCpId(), null);
                        ViewDetail detail = new ViewDetail();
                        detail.setContentCode(vod.getId());
                        detail.setBusinessType("1");
                        // Uses the time stamp the search broadcast stored for the all search, not
                        // the one for the video tab.
                        detail.setRecmActionId(String.valueOf(PreferenceStore.getInstance()
                                .getString("REPORT_TIME_STAMP_ALL", "")));
                        detail.setNumber(String.valueOf(position + 1));
                        detail.setSource("1");
                        MsaUBD.getInstance().recordBehavior(detail);
                    } else if (channel != null) {
                        startChannelDetailFromChannel(channel);
                    } else if (playbill != null) {
                        onPlaybillClick(playbill);
                    }
                }
            } else {
                PVRTask pvrTask = item.getPvrTask();
                if (pvrTask != null) {
                    onPvrTaskClick(pvrTask);
                }
            }
        }
    }

    private View.OnClickListener createCategoryClickListener(final int position) {
        // Ends the pull on the current category without marking it loaded, so its first-load flag
        // stays and it is searched again when selected. The page change then runs onPageSelected,
        // which selects the tab and loads it.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.info(LOG_TAG, "[Behavior]", "view.getId position is " + position);
                if (DealSecondClickUtil.isFastDoubleClick()) {
                    return;
                }
                LoadingDialog.resetAndDismiss();
                completeRefresh(searchCategory, false);
                viewPager.setCurrentItem(position);
            }
        };
    }

    /**
     * Restyles every tab and sets searchCategory from the selected tab's text, then passes it on
     * to the activity.
     */
    private void selectCategory(int position) {
        int childCount = categoryLayout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            TextView itemText = (TextView) categoryLayout.getChildAt(index)
                    .findViewById(R.id.search_category_item_textview);
            ImageView bottomLine = (ImageView) categoryLayout.getChildAt(index)
                    .findViewById(R.id.image_category_bottom);
            if (index == position) {
                itemText.setTypeface(Typeface.DEFAULT_BOLD);
                itemText.setTextColor(ColorHelper.getInstance()
                        .getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C2));
                itemText.setSelected(true);
                // Tab texts are upper-cased labels, which is why every label check uses
                // equalsIgnoreCase.
                searchCategory = itemText.getText().toString();
                ((SearchActivity) getActivity()).setSearchCategory(searchCategory);
                FontManager.getInstance().applyHeadline3(itemText, getContext());
                // The selected tab's text is underlined; setting the flags to 0 for the other tabs
                // also drops any other paint flags.
                itemText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                itemText.getPaint().setAntiAlias(true);
            } else {
                itemText.setTypeface(Typeface.DEFAULT);
                itemText.setTextColor(ColorHelper.getInstance()
                        .getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C5));
                itemText.setSelected(false);
                FontManager.getInstance().applyDefault(itemText, getContext());
                itemText.getPaint().setFlags(0);
                itemText.getPaint().setAntiAlias(true);
            }
            // The scroll position depends only on whether the last tab is selected. The call
            // repeats in every loop pass with the same arguments.
            if (position == childCount - 1) {
                categoryScroll.scrollTo(100, 0);
            } else {
                categoryScroll.scrollTo(0, 0);
            }
        }
    }

    /**
     * Starts the combined search for the all tab. Its single task id covers both the content and
     * the PVR part: PVR items arrive through onPartialResult and full pages through
     * onSearchSuccess.
     */
    private void searchAll() {
        DebugLog.info(LOG_TAG, "searchCategory is " + searchCategory);
        allFirstLoad = true;
        // The all page is pager position 0, so this keeps the pager on the tab being searched.
        viewPager.setCurrentItem(0);
        allMostWatched.setVisibility(View.GONE);
        LoadingDialog.show(getActivity());
        allAdapter.setData(new ArrayList<>());
        allGrid.updateNoData(false, false, R.string.no_search_result);
        SearchContentRequest request = buildSearchContentRequest(searchKeyword, searchCategory, "0");
        String taskId = searchTaskManager.searchAll(request, new SearchPVRRequest(searchKeyword, "20", "0"));
        // Stored under the tab text; the case-insensitive map lets the label lookups in
        // queryMostWatchedVodList find it.
        pendingTaskIds.put(searchCategory, taskId);
        // PVR items from the previous all search are dropped only after the new task id is stored,
        // so partial results of the old task are already ignored.
        pvrTaskList.clear();
    }

    private void searchChannel() {
        channelMostWatched.setVisibility(View.GONE);
        LoadingDialog.show(getActivity());
        channelAdapter.setData(new ArrayList<>());
        channelGrid.updateNoData(false, false, R.string.no_search_result);
        String taskId = searchTaskManager.searchContent(buildSearchContentRequest(searchKeyword, searchCategory, "0"));
        pendingTaskIds.put(searchCategory, taskId);
    }

    /**
     * Clears the video page and searches from offset 0. A fresh time stamp is stored so that
     * clicks on this keyword's VOD results report it.
     */
    private void searchVod() {
        vodMostWatched.setVisibility(View.GONE);
        LoadingDialog.show(getActivity());
        vodAdapter.setData(new ArrayList<>());
        vodGrid.updateNoData(false, false, R.string.no_search_result);
        String timeStamp = SearchConfig.createTimeStamp();
        PreferenceStore.getInstance().putString("REPORT_TIME_STAMP_ON_DEMAND", timeStamp);
        String taskId = searchTaskManager.searchContent(buildSearchContentRequest(searchKeyword, searchCategory, "0"));
        pendingTaskIds.put(searchCategory, taskId);
    }

    private void searchProgram() {
        programMostWatched.setVisibility(View.GONE);
        LoadingDialog.show(getActivity());
        programAdapter.setData(new ArrayList<>());
        programGrid.updateNoData(false, false, R.string.no_search_result);
        String taskId = searchTaskManager.searchContent(buildSearchContentRequest(searchKeyword, searchCategory, "0"));
        pendingTaskIds.put(searchCategory, taskId);
    }

    private void searchRecording() {
        recordingMostWatched.setVisibility(View.GONE);
        LoadingDialog.show(getActivity());
        recordingAdapter.setData(new ArrayList<>());
        recordingGrid.updateNoData(false, false, R.string.no_search_result);
        // Recordings come from a PVR search rather than a content search. A Search behavior event
        // is recorded with its own time stamp, which is not stored.
        String taskId = searchTaskManager.searchPvr(new SearchPVRRequest(searchKeyword, "20", "0"));
        pendingTaskIds.put(searchCategory, taskId);
        String timeStamp = SearchConfig.createTimeStamp();
        Search search = new Search();
        search.setKeyword(searchKeyword);
        search.setRecmActionId(timeStamp);
        MsaUBD.getInstance().recordBehavior(search);
    }

    /**
     * The order must match the page order in initViews, because tab index and pager position are
     * used interchangeably.
     */
    private int[] getCategoryLabelIds() {
        if (!SearchConfig.isRecordingSearchEnabled()) {
            return new int[]{R.string.all_search, R.string.video_search,
                    R.string.channels_search, R.string.program_search};
        }
        return new int[]{R.string.all_search, R.string.video_search,
                R.string.channels_search, R.string.program_search,
                R.string.recording_search};
    }

    /**
     * Rebuilds the first request of the selected category at offset 0: the combined search for
     * all, a PVR search for recordings, and a content search for the rest.
     */
    private String retrySearch() {
        return allLabel.equalsIgnoreCase(searchCategory)
                ? searchTaskManager.searchAll(buildSearchContentRequest(searchKeyword, searchCategory, "0"),
                        new SearchPVRRequest(searchKeyword, "20", "0", LOG_TAG))
                : recordingLabel.equalsIgnoreCase(searchCategory)
                ? searchTaskManager.searchPvr(new SearchPVRRequest(searchKeyword, "20", "0", LOG_TAG))
                : searchTaskManager.searchContent(buildSearchContentRequest(searchKeyword, searchCategory, "0"));
    }

    /**
     * Builds the all page, pager position 0, laid out like the other pages.
     */
    private void initAllPage() {
        View pageView = LayoutInflater.from(getActivity()).inflate(R.layout.search_content_layout, null);
        allGrid = (PullToRefreshGridView) pageView.findViewById(R.id.search_content_grid_view);
        allMostWatched = (RelativeLayout) pageView.findViewById(R.id.search_result_most_watched_layout);
        if (DeviceInfo.isPad()) {
            allGrid.setNumComlumns(2);
            allGrid.setPreLoadItemNum(8);
        } else {
            allGrid.setNumComlumns(1);
            allGrid.setPreLoadItemNum(8);
        }
        allAdapter = new SearchAllAdapter(getActivity());
        allGrid.getRefreshableView().setAdapter(allAdapter);
        allGrid.getRefreshableView()
                .setSelector(DrawableHelper.getInstance()
                .getDrawable(OTTSDK.getApplicationContext().getResources(), R.color.C15));
        allGrid.updateNoData(false, false, R.string.no_search_result);
        pageViews.add(pageView);
    }

    @SuppressWarnings("unchecked")
    private void initBroadcast() {
        DebugLog.debug(LOG_TAG, "initBroadcast()");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.ott.search");
        filter.addAction("com.huawei.ott.user.action.create.pvr.periodic");
        filter.addAction("com.huawei.ott.user.action.create.pvr.single");
        filter.addAction("com.huawei.ott.user.action.cancel.pvr.single.playbillid");
        searchReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = IntentMining.getAction(intent);
                DebugLog.info(LOG_TAG, "[NOTIFICATION]_RECEIVE", "action=" + IntentMining.getAction(intent));
                if ("com.huawei.ott.search".equals(action)) {
                    // The keyword arrives encrypted and is decrypted before use.
                    searchKeyword = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(intent, "searchKey"));
                    searchFields = (ArrayList<SearchField>) IntentMining.getSerializableExtra(intent, "searchFields");
                    searchCharge = IntentMining.getStringExtra(intent, "search_charge");
                    searchEpisode = IntentMining.getStringExtra(intent, "search_episode");
                    contentType = IntentMining.getStringExtra(intent, "contentType");
                    searchKeyword = limitKeywordLength(searchKeyword);
                    // With a subject id the category from the arguments is kept; otherwise every
                    // new keyword starts on the all tab.
                    if (TextUtils.isEmpty(getArguments().getString("subjectID"))) {
                        searchCategory = allLabel;
                    }
                    // Totals, first-load flags and adapters are reset before anything is searched,
                    // so loadCurrentCategory below sees every category as not yet searched.
                    resetSearchState();
                    searchScope.clear();
                    searchScope.add("ALL");
                    DebugLog.info(LOG_TAG,
                            "scope is " + Arrays.toString(searchScope.toArray()) + " searchCategory is "
                                    + searchCategory);
                    categoryLabelIds = getCategoryLabelIds();
                    // Recording search became available: add the recording category and page
                    if (SearchConfig.isRecordingSearchEnabled() && categoryLabelIds.length != pageViews.size()) {
                        initCategories();
                        selectCategory(0);
                        pageViews.add(currentCategoryView);
                        pagerAdapter.notifyDataSetChanged();
                    }
                    DebugLog.debug(LOG_TAG, "currentItem:" + viewPager.getCurrentItem());
                    // ViewPager does not call onPageSelected when the current item is set to the
                    // page already shown, so on page 0 the search is started directly. On any
                    // other page, moving to 0 triggers onPageSelected, which loads the all tab.
                    if (viewPager.getCurrentItem() == 0) {
                        loadCurrentCategory();
                        viewPager.setCurrentItem(0);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                    String timeStamp = SearchConfig.createTimeStamp();
                    Search search = new Search();
                    search.setKeyword(searchKeyword);
                    search.setRecmActionId(timeStamp);
                    MsaUBD.getInstance().recordBehavior(search);
                    // Stored for the all tab's VOD clicks, which report it as their recommendation
                    // action id.
                    PreferenceStore.getInstance().putString("REPORT_TIME_STAMP_ALL", timeStamp);
                } else if ("com.huawei.ott.user.action.create.pvr.periodic".equals(action)
                        || "com.huawei.ott.user.action.create.pvr.single".equals(action)
                        || "com.huawei.ott.user.action.cancel.pvr.single.playbillid".equals(action)) {
                    DebugLog.debug(LOG_TAG, "pvr data changed");
                    // Only redraws the all and program lists so their rows can show the changed
                    // recording state; no search is made.
                    onPvrDataChanged(intent);
                }
            }
        };
        DebugLog.info(LOG_TAG, "[Notification]", "registerReceiver");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(searchReceiver, filter);
    }

    /**
     * Builds the channel page, pager position 2, laid out like the other pages.
     */
    private void initChannelPage() {
        View pageView = LayoutInflater.from(getActivity()).inflate(R.layout.search_content_layout, null);
        channelGrid = (PullToRefreshGridView) pageView.findViewById(R.id.search_content_grid_view);
        channelMostWatched = (RelativeLayout) pageView.findViewById(R.id.search_result_most_watched_layout);
        if (DeviceInfo.isPad()) {
            channelGrid.setNumComlumns(2);
            channelGrid.setPreLoadItemNum(8);
        } else {
            channelGrid.setNumComlumns(1);
            channelGrid.setPreLoadItemNum(8);
        }
        channelAdapter = new SearchChannelAdapter(getActivity());
        channelGrid.getRefreshableView().setAdapter(channelAdapter);
        channelGrid.getRefreshableView()
                .setSelector(DrawableHelper.getInstance()
                .getDrawable(OTTSDK.getApplicationContext().getResources(), R.color.C15));
        channelGrid.updateNoData(false, false, R.string.no_search_result);
        pageViews.add(pageView);
    }

    @Override
    protected int getLayoutId() {
        DebugLog.info(LOG_TAG, "getLayoutResId()");
        return R.layout.fragment_search_content;
    }

    /**
     * May be called before setupView has built the adapter, hence the null check; only the all
     * list is emptied.
     */
    public void clearAllResult() {
        SearchAllAdapter adapter = this.allAdapter;
        if (adapter != null) {
            adapter.setData(new ArrayList<>(0));
        }
    }

    /**
     * Tries the TV guide first and stops if it handled the playbill. Otherwise it opens the
     * program detail screen with the playbill id and times and records a page switch.
     */
    private void startProgramDetail(Playbill playbill) {
        String channelId = playbill.getChannel() != null ? playbill.getChannel().getId() : "";
        if (PlaybackUtils.launchTvGuide(getActivity(), channelId, playbill.getId(), playbill.getStartTime())) {
            DebugLog.info(LOG_TAG, "Channel is Subscribe And PlaybillStartTime >= -7 && PlaybillStartTime < NtpTime");
            return;
        }
        DebugLog.debug(LOG_TAG, "onItemClick()", "Switch to PadProgramDetailActivity", "id=" + playbill.getId());
        Intent intent = new Intent();
        intent.setClassName(getActivity(), "com.huawei.ott.module.tv.activity.PadProgramDetailActivity");
        intent.putExtra("play_bill_id", playbill.getId());
        intent.putExtra("start_time", playbill.getStartTime());
        intent.putExtra("end_time", playbill.getEndTime());
        startActivity(intent);
        SwitchPage page = new SwitchPage();
        page.setPageFrom(LOG_TAG);
        page.setPageTo(PadProgramDetailActivity.class.getSimpleName());
        // Stay time in whole seconds, truncated; for example, 75400 ms since resume is reported as
        // "75".
        page.setStayTime("" + (SystemClock.elapsedRealtime() - pageStartTime) / 1000L);
        MsaUBD.getInstance().recordBehavior(page);
        DebugLog.info(LOG_TAG, "[PAGE_SWITCH]", LOG_TAG, "com.huawei.ott.module.tv.activity.PadProgramDetailActivity");
    }

    /**
     * The all tab's count is the all adapter's rows, which include any PVR items already appended.
     */
    private int getLoadedCount(String category) {
        return vodLabel.equalsIgnoreCase(category) ? vodAdapter.getCount()
                : channelLabel.equalsIgnoreCase(category) ? channelAdapter.getCount()
                : programLabel.equalsIgnoreCase(category) ? programAdapter.getCount()
                : recordingLabel.equalsIgnoreCase(category) ? recordingAdapter.getCount() : allAdapter.getCount();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        DebugLog.info(LOG_TAG, "onPullUpToRefresh()");
        int loadedCount = getLoadedCount(searchCategory);
        int totalCount = getTotalCount(searchCategory);
        DebugLog.debug(LOG_TAG, "Search more ", "onPullUpToRefresh=" + loadedCount, "total=" + totalCount);
        if (searchCategory.equalsIgnoreCase(allLabel)) {
            if (loadedCount < totalCount) {
                int contentTotal = allContentTotal;
                String taskId;
                // The all list holds content first, then recordings. Example: contentTotal 45 and
                // 20 rows loaded gives a content search at offset 20. With 53 rows loaded, 8 of
                // them recordings, the result is a PVR search at offset 53 - 45 = 8.
                if (loadedCount < contentTotal) {
                    taskId = searchTaskManager.searchContent(
                            buildSearchContentRequest(searchKeyword, searchCategory, String.valueOf(loadedCount)));
                } else {
                    SearchPVRRequest request = new SearchPVRRequest(searchKeyword, "20",
                            String.valueOf(loadedCount - contentTotal));
                    request.setPageName(LOG_TAG);
                    taskId = searchTaskManager.searchPvr(request);
                }
                // Replaces the tab's latest task id, so a response to an earlier request for the
                // same tab is then ignored.
                pendingTaskIds.put(searchCategory, taskId);
            }
        } else if (searchCategory.equalsIgnoreCase(recordingLabel)) {
            if (loadedCount < totalCount) {
                SearchPVRRequest request = new SearchPVRRequest(searchKeyword, "20", String.valueOf(loadedCount));
                request.setPageName(LOG_TAG);
                String taskId = searchTaskManager.searchPvr(request);
                pendingTaskIds.put(searchCategory, taskId);
            }
        } else if (loadedCount < totalCount) {
            String taskId = searchTaskManager.searchContent(
                    buildSearchContentRequest(searchKeyword, searchCategory, String.valueOf(loadedCount)));
            pendingTaskIds.put(searchCategory, taskId);
        }
    }

    /**
     * Keywords longer than 128 UTF-16 characters are cut to the first 128; null and empty values
     * are returned unchanged.
     */
    public String limitKeywordLength(String keyword) {
        return !TextUtils.isEmpty(keyword) && keyword.length() > 128 ? keyword.substring(0, 128) : keyword;
    }

    /**
     * Besides returning the pager, this records whether the tabs should be focusable after the
     * next page selection.
     */
    public ViewPager getViewPager(boolean categoryScrollable) {
        this.categoryScrollable = categoryScrollable;
        return viewPager;
    }

    /**
     * Builds a content search at the given offset with types chosen by category. Channels give
     * CHANNEL, programs PROGRAM and TVOD, and all four types are used for the all tab. With a
     * subject id in the arguments, or for the video tab, only VOD is searched. The configured
     * karaoke subject id is added as a subject id for the all and VOD cases when it is set.
     */
    public SearchContentRequest buildSearchContentRequest(String keyword, String category, String offset) {
        List<String> contentTypes = new ArrayList<>();
        List<String> subjectIds = new ArrayList<>();
        String subjectId = getArguments().getString("subjectID");
        if (!vodLabel.equalsIgnoreCase(category) && TextUtils.isEmpty(getArguments().getString("subjectID"))) {
            if (channelLabel.equalsIgnoreCase(category)) {
                contentTypes.add("CHANNEL");
            } else if (programLabel.equalsIgnoreCase(category)) {
                contentTypes.add("PROGRAM");
                contentTypes.add("TVOD");
            } else {
                contentTypes.add("VOD");
                contentTypes.add("CHANNEL");
                contentTypes.add("PROGRAM");
                contentTypes.add("TVOD");
                String karaokeSubjectId = SessionService.getInstance().getSession()
                        .getTerminalConfigurationValue("karaok_subject_id");
                if (!TextUtils.isEmpty(karaokeSubjectId)) {
                    subjectIds.add(karaokeSubjectId);
                }
            }
        } else {
            contentTypes.add("VOD");
            String karaokeSubjectId = SessionService.getInstance().getSession()
                    .getTerminalConfigurationValue("karaok_subject_id");
            if (!TextUtils.isEmpty(karaokeSubjectId)) {
                subjectIds.add(karaokeSubjectId);
            }
        }
        // The scope list is the shared field, so it is the one the last search broadcast filled.
        DebugLog.info(LOG_TAG, "scope is " + Arrays.toString(searchScope.toArray()));
        SearchContentRequest request = new SearchContentRequest(keyword, "20", offset, contentTypes, "RELEVANCE",
                searchScope, subjectIds, searchFields);
        SearchFilter filter = SearchFieldUtils.buildSearchFilter(contentType, searchEpisode);
        // The all and program searches also set a channel scope on the filter built from the
        // broadcast's content type and episode values.
        if (allLabel.equalsIgnoreCase(category) || programLabel.equalsIgnoreCase(category)) {
            filter.setChannelScope("1");
        }
        request.setFilter(filter);
        request.setPageName(LOG_TAG);
        // A subject id from the arguments limits the search to that subject.
        if (!TextUtils.isEmpty(subjectId)) {
            request.setSubjectId(subjectId);
        }
        return request;
    }

    @Override
    public void onSearchSuccess(SearchResult result, BaseRequest request, String taskId) {
        if (taskId.equalsIgnoreCase(pendingTaskIds.get(searchCategory))) {
            DebugLog.info(LOG_TAG, "onSearchContentSuccess()");
            LoadingDialog.dismissLoading();
            completeRefresh(searchCategory, true);
            resultLayout.setVisibility(View.VISIBLE);
            // Totals must be updated before showSearchResult, because updatePullLoad compares the
            // new row count with them.
            updateTotalCount(result.getResultCount());
            List<VOD> vods = new ArrayList<>();
            List<Channel> channels = new ArrayList<>();
            List<Playbill> playbills = new ArrayList<>();
            List<PVRTask> pvrTasks = new ArrayList<>();
            List<SearchResultItem> items = new ArrayList<>();
            // A null or empty result list becomes an empty list, which leads to the most-watched
            // query in checkEmptyResult.
            if (!CollectionUtil.isEmpty(result.getResultList())) {
                items = result.getResultList();
            }
            // Splits items into typed lists; a content item that carries several objects adds to
            // each matching list. Recording items go only to the PVR list.
            for (SearchResultItem item : items) {
                if ("CONTENT".equalsIgnoreCase(item.getType())) {
                    Content content = item.getContent();
                    VOD vod = content.getVOD();
                    if (vod != null) {
                        vods.add(vod);
                    }
                    Channel channel = content.getChannel();
                    if (channel != null) {
                        channels.add(channel);
                    }
                    Playbill playbill = content.getPlaybill();
                    if (playbill != null) {
                        playbills.add(playbill);
                    }
                } else if ("PVR_TASK".equalsIgnoreCase(item.getType())) {
                    pvrTasks.add(item.getPvrTask());
                }
            }
            showSearchResult(vods, channels, playbills, pvrTasks, items, taskId);
        }
    }

    @Override
    protected void setupView(View view) {
        DebugLog.info(LOG_TAG, "onSetupView()");
        allLabel = StringHelper.getInstance().getString(getActivity().getResources(), R.string.all_search);
        vodLabel = StringHelper.getInstance().getString(getActivity().getResources(), R.string.video_search);
        channelLabel = StringHelper.getInstance().getString(getActivity().getResources(), R.string.channels_search);
        programLabel = StringHelper.getInstance().getString(getActivity().getResources(), R.string.program_search);
        recordingLabel = StringHelper.getInstance()
                .getString(getActivity().getResources(), R.string.recording_search);
        resultLayout = (RelativeLayout) view.findViewById(R.id.search_result_fragment_layout);
        viewPager = (CustomViewPager) view.findViewById(R.id.view_pager);
        resultLayout.setVisibility(View.VISIBLE);
        categoryLayout = (LinearLayout) view.findViewById(R.id.search_category_layout);
        categoryScroll = (HorizontalScrollView) view.findViewById(R.id.search_category_hor_scrollview);
        // With a subject id the tab strip is hidden, and the pager is locked in initViews.
        if (!TextUtils.isEmpty(getArguments().getString("subjectID"))) {
            categoryScroll.setVisibility(View.GONE);
        }
        if (isFilmSubject(getArguments().getString("subjectID"))) {
            viewPager.setBackgroundColor(getResources().getColor(R.color.wl_C1));
            viewPager.setDrawingCacheBackgroundColor(getResources().getColor(R.color.wl_C1));
            int[] colors = {getResources().getColor(R.color.wl_C1), getResources().getColor(R.color.wl_C1)};
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            viewPager.setBackground(drawable);
        }
        categoryLabelIds = getCategoryLabelIds();
        // Keeps every page alive; with five labels the pager keeps four pages around the current
        // one, so grid contents survive tab switches.
        viewPager.setOffscreenPageLimit(categoryLabelIds.length - 1);
        stayTimeTracker = new SearchResultAdapter();
        initViews();
        initBroadcast();
        initListeners();
    }

    /**
     * Ends the pull-up on the category's grid and, when loaded is true, marks the category as
     * searched. The all tab is not handled here; showSearchResult ends its pull and clears its
     * flag.
     */
    private void completeRefresh(String category, boolean loaded) {
        if (vodLabel.equalsIgnoreCase(category)) {
            vodGrid.onPullUpRefreshComplete();
            if (loaded) {
                vodFirstLoad = false;
            }
        } else if (channelLabel.equalsIgnoreCase(category)) {
            channelGrid.onPullUpRefreshComplete();
            if (loaded) {
                channelFirstLoad = false;
            }
        } else if (programLabel.equalsIgnoreCase(category)) {
            programGrid.onPullUpRefreshComplete();
            if (loaded) {
                programFirstLoad = false;
            }
        } else if (recordingLabel.equalsIgnoreCase(category)) {
            recordingGrid.onPullUpRefreshComplete();
            if (loaded) {
                recordingFirstLoad = false;
            }
        }
    }

    private void onPvrDataChanged(Intent intent) {
        allAdapter.notifyDataSetChanged();
        programAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the empty or failed state to the selected category's page; any category text other
     * than the four labels goes to the all page.
     */
    private void showNoData(boolean failed, int messageRes) {
        if (vodLabel.equalsIgnoreCase(searchCategory)) {
            updateEmptyState(vodMostWatched, vodGrid, vodAdapter, failed, messageRes);
        } else if (channelLabel.equalsIgnoreCase(searchCategory)) {
            updateEmptyState(channelMostWatched, channelGrid, channelAdapter, failed, messageRes);
        } else if (programLabel.equalsIgnoreCase(searchCategory)) {
            updateEmptyState(programMostWatched, programGrid, programAdapter, failed, messageRes);
        } else if (recordingLabel.equalsIgnoreCase(searchCategory)) {
            updateEmptyState(recordingMostWatched, recordingGrid, recordingAdapter, failed, messageRes);
        } else {
            updateEmptyState(allMostWatched, allGrid, allAdapter, failed, messageRes);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        DebugLog.info(LOG_TAG, "onPullDownToRefresh()", "refreshView.getId()=" + refreshView.getId());
    }

    /**
     * Single categories take the reported total as it is. For the all tab each of the two totals
     * only rises: with contentTotal 45 already stored, a later response reporting 0 content keeps
     * 45.
     */
    private void updateTotalCount(SearchCounts counts) {
        if (vodLabel.equalsIgnoreCase(searchCategory)) {
            vodTotal = counts.getTotal();
        } else if (channelLabel.equalsIgnoreCase(searchCategory)) {
            channelTotal = counts.getTotal();
        } else if (programLabel.equalsIgnoreCase(searchCategory)) {
            programTotal = counts.getTotal();
        } else if (recordingLabel.equalsIgnoreCase(searchCategory)) {
            recordingTotal = counts.getTotal();
        } else {
            if (counts.getContentTotal() > allContentTotal) {
                allContentTotal = counts.getContentTotal();
            }
            if (counts.getPvrTotal() > pvrTotal) {
                pvrTotal = counts.getPvrTotal();
            }
        }
    }

    /**
     * Opens the pad or phone channel detail for the playbill's channel and program, with the
     * program date as yyyyMMdd. That date is also stored in preferences.
     */
    private void startChannelDetailFromPlaybill(Playbill playbill) {
        DebugLog.debug(LOG_TAG, "onItemClick()", "id=" + playbill.getId());
        Intent intent = new Intent();
        FragmentActivity activity = getActivity();
        boolean pad = DeviceInfo.isPad();
        String padActivityName = "com.huawei.ott.module.tv.activity.PadChannelDetailActivity";
        intent.setClassName(activity,
                pad ? "com.huawei.ott.module.tv.activity.PadChannelDetailActivity"
                : "com.huawei.ott.module.tv.activity.ChannelDetailActivity");
        Channel channel = playbill.getChannel();
        boolean isExpiredTvod;
        if (channel != null) {
            intent.putExtra("ChannelId", channel.getId());
            // isExpiredTvod is true only for a TVOD playbill for which isWithinCutvLength holds
            // for the channel detail and the start time. Without a channel it is false.
            if (PlaybillTimeUtil.isTvodPlaybill(playbill)
                    && PlaybackUtils.isWithinCutvLength(ChannelDetailTool.fillChannelDetail(channel.getId()),
                    OTTFormat.convertSimpleLong(playbill.getStartTime()))) {
                isExpiredTvod = true;
            } else {
                isExpiredTvod = false;
            }
        } else {
            isExpiredTvod = false;
        }
        intent.putExtra("ProgramId", playbill.getId());
        intent.putExtra("ProgramDate",
                DateCalendarUtils.formatDate(OTTFormat.convertSimpleLong(playbill.getStartTime()), "yyyyMMdd"));
        PreferenceStore.setProgramDate(DateCalendarUtils.formatDate(OTTFormat.convertSimpleLong(playbill.getStartTime()),
                "yyyyMMdd"));
        intent.putExtra("isExpiredTvod", isExpiredTvod);
        startActivity(intent);
        SwitchPage page = new SwitchPage();
        page.setPageFrom(LOG_TAG);
        page.setPageTo(DeviceInfo.isPad() ? "PadChannelDetailActivity" : "ChannelDetailActivity");
        page.setStayTime("" + (SystemClock.elapsedRealtime() - pageStartTime) / 1000L);
        MsaUBD.getInstance().recordBehavior(page);
        DebugLog.info(LOG_TAG, "[PAGE_SWITCH]", LOG_TAG,
                !DeviceInfo.isPad() ? "com.huawei.ott.module.tv.activity.ChannelDetailActivity" : padActivityName);
    }

    @Override
    public void onPartialResult(SearchResult result, BaseRequest request, String taskId) {
        if (taskId.equalsIgnoreCase(pendingTaskIds.get(searchCategory))) {
            List<SearchResultItem> items = result.getResultList();
            if (!CollectionUtil.isEmpty(items)) {
                DebugLog.info(LOG_TAG, "onSearchPVRInAll()" + items.size());
                for (SearchResultItem item : items) {
                    if (!pvrTaskList.contains(item) && "PVR_TASK".equalsIgnoreCase(item.getType())) {
                        pvrTaskList.add(item);
                    }
                }
                DebugLog.info(LOG_TAG, "pvrInAllList()" + pvrTaskList.size());
            }
        }
    }

    @Override
    public void onFail(ErrorMessage message, ResultResponse response, BaseRequest request,
            String taskId) {
        if (message == null) {
            queryMostWatchedVodList(taskId);
            return;
        }
        if (taskId.equalsIgnoreCase(pendingTaskIds.get(searchCategory))) {
            DebugLog.error(LOG_TAG, "onSearchContentFail() taskId is " + taskId + " " + response.returnCodeIsSuccess());
            LoadingDialog.dismissLoading();
            completeRefresh(searchCategory, true);
            if (response.returnCodeIsSuccess()) {
                queryMostWatchedVodList(taskId);
            } else {
                ToastManager.showToast(message.getMessage());
                showNoData(true, R.string.search_result_failed);
            }
        }
    }

    /**
     * Appends the typed lists to the selected category's current adapter data, so pages add up
     * over successive pull-ups. It then decides between the most-watched query and hiding the all
     * layout, and sets pull-up from the new size.
     */
    @SuppressWarnings("unchecked")
    private void showSearchResult(List<VOD> vods, List<Channel> channels, List<Playbill> playbills,
            List<PVRTask> pvrTasks, List<SearchResultItem> allResults, String taskId) {
        completeRefresh(searchCategory, true);
        if (vodLabel.equalsIgnoreCase(searchCategory)) {
            List<VOD> vodList = vodAdapter.getData();
            vodList.addAll(vods);
            vodAdapter.setData(vodList);
            checkEmptyResult(vodList, taskId);
            updatePullLoad(vodList.size(), vodGrid);
        } else if (channelLabel.equalsIgnoreCase(searchCategory)) {
            List<Channel> channelList = channelAdapter.getData();
            channelList.addAll(channels);
            channelAdapter.setData(channelList);
            checkEmptyResult(channelList, taskId);
            updatePullLoad(channelList.size(), channelGrid);
        } else if (programLabel.equalsIgnoreCase(searchCategory)) {
            List<Playbill> playbillList = programAdapter.getData();
            playbillList.addAll(playbills);
            checkEmptyResult(playbillList, taskId);
            programAdapter.setData(playbillList);
            updatePullLoad(playbillList.size(), programGrid);
        } else if (recordingLabel.equalsIgnoreCase(searchCategory)) {
            List<PVRTask> pvrTaskItems = recordingAdapter.getData();
            pvrTaskItems.addAll(pvrTasks);
            checkEmptyResult(pvrTaskItems, taskId);
            recordingAdapter.setData(pvrTaskItems);
            updatePullLoad(pvrTaskItems.size(), recordingGrid);
        } else {
            DebugLog.debug(LOG_TAG, "allListAdapter:" + allAdapter.getData().size());
            // Only CONTENT items not already present are added; recording items reach this list
            // only from pvrTaskList.
            List allItems = allAdapter.getData();
            for (SearchResultItem item : allResults) {
                if (!allItems.contains(item)) {
                    if ("CONTENT".equalsIgnoreCase(item.getType())) {
                        allItems.add(item);
                    }
                } else {
                    DebugLog.info(LOG_TAG, "getPVRContentType is " + item.getType());
                }
            }
            checkEmptyResult(allItems, taskId);
            DebugLog.info(LOG_TAG, "templist:" + allItems.size() + ":" + allContentTotal);
            // PVR tasks are appended once all content results are loaded
            if (allItems.size() >= allContentTotal) {
                Collections.sort(allItems);
                for (SearchResultItem pvrItem : pvrTaskList) {
                    if (!allItems.contains(pvrItem)) {
                        allItems.add(pvrItem);
                    }
                }
            }
            allAdapter.setData(allItems);
            allGrid.onPullUpRefreshComplete();
            // Only the first page of a new all search scrolls back to the top; later pages keep
            // the position.
            if (allFirstLoad) {
                allGrid.getRefreshableView().setSelection(0);
            }
            updatePullLoad(allItems.size(), allGrid);
            allFirstLoad = false;
        }
    }

    /**
     * An empty list triggers the most-watched query for the task. A non-empty one hides only the
     * all page's most-watched layout, whatever the category.
     */
    private void checkEmptyResult(Collection items, String taskId) {
        if (CollectionUtil.isEmpty(items)) {
            queryMostWatchedVodList(taskId);
        } else {
            allMostWatched.setVisibility(View.GONE);
        }
    }

    /**
     * Example: 40 rows against a total of 47 keeps pull-up on; 47 or more turns it off.
     */
    private void updatePullLoad(int loadedCount, PullToRefreshGridView gridView) {
        if (loadedCount < getTotalCount(searchCategory)) {
            gridView.setPullLoadEnabled(true);
        } else {
            gridView.setPullLoadEnabled(false);
        }
    }

    /**
     * The most-watched layout is hidden when there are no recommendations, when the adapter has
     * rows, or on failure. Otherwise it keeps its current visibility. The grid then shows its
     * no-data state for an empty adapter, and a retry listener is attached to it.
     */
    private void updateEmptyState(RelativeLayout mostWatchedLayout, PullToRefreshGridView gridView,
            BaseAdapter adapter, boolean failed, int messageRes) {
        if (getActivity() == null) {
            DebugLog.error(LOG_TAG, "No Activity associated");
            return;
        }
        if (CollectionUtil.isEmpty(mostWatchedItems) || adapter.getCount() > 0 || failed) {
            DebugLog.error(LOG_TAG, "No data fetched from server");
            mostWatchedLayout.setVisibility(View.GONE);
        }
        gridView.updateNoData(adapter.getCount() <= 0, failed, messageRes);
        setRetryListener(failed, gridView);
    }

    /**
     * The no-data view always gets a click listener, but the click only retries when the state was
     * a failure; a plain empty result just restores tab focus.
     */
    private void setRetryListener(final boolean failed, PullToRefreshGridView gridView) {
        gridView.findViewById(R.id.no_data_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                DebugLog.info(LOG_TAG, "[Behavior]", "view.getId()=" + clickedView.toString());
                SearchTextHelper.setViewFocusable(categoryLayout, true);
                if (DealSecondClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (failed) {
                    LoadingDialog.show(getActivity());
                    clickedView.setVisibility(View.GONE);
                    // On a pad the selected category's most-watched layout is hidden before
                    // retrying; recording and all both hide the all page's layout.
                    if (DeviceInfo.isPad()) {
                        if (vodLabel.equalsIgnoreCase(searchCategory)) {
                            vodMostWatched.setVisibility(View.GONE);
                        } else if (channelLabel.equalsIgnoreCase(searchCategory)) {
                            channelMostWatched.setVisibility(View.GONE);
                        } else if (programLabel.equalsIgnoreCase(searchCategory)) {
                            programMostWatched.setVisibility(View.GONE);
                        } else {
                            allMostWatched.setVisibility(View.GONE);
                        }
                    }
                    // The retry's task id replaces the latest one, so only its response is
                    // accepted.
                    String taskId = retrySearch();
                    pendingTaskIds.put(searchCategory, taskId);
                }
            }
        });
    }

    /**
     * On a pad, a playbill not airing now opens the program detail, or shows a toast for a filler
     * program. A playbill airing now, and any playbill on a phone, opens the channel detail.
     */
    private void onPlaybillClick(Playbill playbill) {
        if (playbill != null) {
            if (DeviceInfo.isPad() && !isNowInRange(OTTFormat.convertSimpleLong(playbill.getStartTime()),
                    OTTFormat.convertSimpleLong(playbill.getEndTime()))) {
                if (PlaybillMining.isFillProgram(playbill)) {
                    ToastManager.showToast(StringHelper.getInstance()
                            .getString(OTTSDK.getApplicationContext().getResources(), R.string.fill_program_click));
                } else {
                    startProgramDetail(playbill);
                }
            } else {
                startChannelDetailFromPlaybill(playbill);
            }
        }
    }

    private void onPvrTaskClick(final PVRTask pvrTask) {
        if (pvrTask == null) {
            DebugLog.error(LOG_TAG, "pvrTask is null");
            return;
        }
        // Tasks with status OTHER, PART_SUCCESS, SUCCESS (these three ignoring case) or exactly
        // RECORDING are played after the channel's codecs are fetched. Every other status opens
        // the recording detail, which gets the task as encrypted JSON.
        if (!pvrTask.getStatus().equalsIgnoreCase("OTHER") && !pvrTask.getStatus().equalsIgnoreCase("PART_SUCCESS")
                && !pvrTask.getStatus().equalsIgnoreCase("SUCCESS") && !pvrTask.getStatus().equals("RECORDING")) {
            Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
            intent.putExtra("current_play_pvr", OTTMemorySecurity.encrypt(JsonParse.toJsonString(pvrTask)));
            intent.putExtra("com.huawei.ott.module.mytv.recording.detail.where.from", "search");
            startActivity(intent);
            DebugLog.info(LOG_TAG, "[PAGE_SWITCH]", LOG_TAG, RecordDetailActivity.class.getName());
        } else {
            recordingManager.fetchCodecs(pvrTask.getChannelId(), new ChannelCodecLoader.CodecCallback() {
                @Override
                public void onCodecsReady(String channelCode, String mediaCode) {
                    PlayHelper.getInstance().startPvrPlayActivityDefault(getActivity(), pvrTask, channelCode, mediaCode);
                }
            });
        }
    }

    /**
     * Both ends are inclusive and the clock is NTP time: a playbill from 20:00 to 21:00 counts as
     * now at exactly 21:00.
     */
    private boolean isNowInRange(long startTime, long endTime) {
        long now = NTPTime.queryNtpTime();
        return now >= startTime && now <= endTime;
    }

    /**
     * Opens the pad or phone channel detail for the channel. When the channel carries a current
     * playbill, its id, date and TVOD flag are added as well, computed as in
     * startChannelDetailFromPlaybill.
     */
    private void startChannelDetailFromChannel(Channel channel) {
        if (channel != null) {
            DebugLog.debug(LOG_TAG, "startChannelDetailActivityFromChannel()", "id=" + channel.getId());
            Intent intent = new Intent();
            FragmentActivity activity = getActivity();
            boolean pad = DeviceInfo.isPad();
            String padActivityName = "com.huawei.ott.module.tv.activity.PadChannelDetailActivity";
            intent.setClassName(activity,
                    pad ? "com.huawei.ott.module.tv.activity.PadChannelDetailActivity"
                    : "com.huawei.ott.module.tv.activity.ChannelDetailActivity");
            intent.putExtra("ChannelId", channel.getId());
            PlaybillLite playbillLite = channel.getPlaybillLite();
            if (playbillLite != null) {
                intent.putExtra("ProgramId", playbillLite.getId());
                intent.putExtra("ProgramDate",
                        DateCalendarUtils.formatDate(OTTFormat.convertSimpleLong(playbillLite.getStartTime()),
                        "yyyyMMdd"));
                intent.putExtra("isExpiredTvod",
                        PlaybillTimeUtil.isTvodPlaybillLite(playbillLite)
                        && PlaybackUtils.isWithinCutvLength(ChannelDetailTool.fillChannelDetail(channel.getId()),
                        OTTFormat.convertSimpleLong(playbillLite.getStartTime())));
            }
            startActivity(intent);
            SwitchPage page = new SwitchPage();
            page.setPageFrom(LOG_TAG);
            page.setPageTo(DeviceInfo.isPad() ? "PadChannelDetailActivity" : "ChannelDetailActivity");
            page.setStayTime("" + (SystemClock.elapsedRealtime() - pageStartTime) / 1000L);
            MsaUBD.getInstance().recordBehavior(page);
            DebugLog.info(LOG_TAG, "[PAGE_SWITCH]", LOG_TAG,
                    !DeviceInfo.isPad() ? "com.huawei.ott.module.tv.activity.ChannelDetailActivity" : padActivityName);
        }
    }

    /**
     * Creates a new adapter for each call and shows the layout. The same view id is a horizontal
     * list on a pad and a grid on a phone. Both send clicks to onItemClick, which recognises the
     * id, and the shared recommendation items are set last.
     */
    private void setMostWatchedLayout(RelativeLayout mostWatchedLayout) {
        if (getActivity() == null) {
            DebugLog.error(LOG_TAG, "No Activity associated");
            return;
        }
        DebugLog.debug(LOG_TAG, "setMostWatchedLayout mostWatchedLayout");
        MostWatchedAdapter adapter = new MostWatchedAdapter(getActivity());
        mostWatchedLayout.setVisibility(View.VISIBLE);
        if (DeviceInfo.isPad()) {
            HorizontalListView listView = (HorizontalListView) mostWatchedLayout
                    .findViewById(R.id.search_result_most_watched_list);
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);
        } else {
            GridView gridView = (GridView) mostWatchedLayout.findViewById(R.id.search_result_most_watched_list);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        }
        adapter.setItems(mostWatchedItems, false);
    }
}
