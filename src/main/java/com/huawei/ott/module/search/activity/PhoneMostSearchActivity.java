/*
 * Shows three "most searched" boards (series, movies and programs) as swipeable pages under tabs,
 * each page a grid list filled from a hot-keyword search request. onCreate builds the pages and
 * tabs, wires one result adapter per page, and asks for the Series board. Switching pages asks for
 * a board only while its adapter is still empty. Answers come back through the SearchHotKeyControl
 * callbacks: a success is trimmed, filtered and handed to the adapter named by the request's board
 * type, and a failure offers a retry only when the failed board is the one pendingKeywords still
 * names. Tapping a result returns its name as the activity result and closes the screen.
 */
package com.huawei.ott.module.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.composite.recycleview.GridSpacingDecoration;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.model.vsp.control.SearchHotKeyControl;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.SearchHotKeyRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.SearchHotKeyResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.InterfaceParamCheckUtil;
import com.huawei.ott.service.mining.PlaybillMining;
import com.huawei.ott.service.mining.VODMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import nl.tmobiletv.vinson.R;

/**
 * Shows the most searched series, movies and programs.
 **/
public class PhoneMostSearchActivity extends BaseActivity implements SearchHotKeyControl.Callback,
        PageNavigateListener
{
    private static final String TAG = "PhoneMostSearchActivity";

    /**
     * Matched with a case-sensitive contains, while PROGRAM_TYPE is compared with
     * equalsIgnoreCase.
     */
    private static final String VOD_TYPE = "VOD";

    private static final String PROGRAM_TYPE = "PROGRAM";

    /**
     * Created in loadHotSearch and shared by the first load, page changes and retries; its answers
     * arrive through this activity's Callback methods.
     */
    private SearchHotKeyControl hotKeyControl;

    /**
     * Activity-wide view shown when a board answers with nothing usable, as opposed to
     * hotErrorDataView, which offers a retry after a failure.
     */
    private NoDataView hotNoDataView;

    private LayoutInflater layoutInflater;

    /**
     * The three inflated pages in tab order: series, movies, programs.
     */
    private List<View> pageViews = new ArrayList<>();

    private ViewPager viewPager;

    /**
     * Titles in the same order as pageViews, since getPageTitle reads them by index.
     */
    private List<String> tabTitles = new ArrayList<>();

    private TabLayout tabLayout;

    private View secondPage;

    private View firstPage;

    private View thirdPage;

    /**
     * Tab category to be loaded
     */
    private List<String> pendingKeywords = new ArrayList<>();

    /**
     * Bound to pages 0, 1 and 2; an empty adapter is what makes onPageSelected request its board.
     */
    private SearchResultAdapter seriesAdapter, moviesAdapter, programAdapter;

    /**
     * Read before the lists are built, because setupGridLayout passes it to every spacing
     * decoration.
     */
    private int posterPadding = 0;

    private NoDataView hotErrorDataView;

    /**
     * Navigation bar
     */
    private PageNavigate pageNavigate;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order below matters: initTabs inflates the pages and finds the tab layout that
        // setupResultLists reads, and loadHotSearch creates the hotKeyControl that the page
        // listener later calls.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_most_search_phone);
        posterPadding = getResources().getDimensionPixelSize(R.dimen.poster_padding);
        initTabs();
        // Create the three result lists.
        setupResultLists();
        loadHotSearch();
        initView();
    }

    private void loadHotSearch() {
        // Seeds pendingKeywords with "Series" so that a failure of this first request matches the
        // first page in showRetryFor, and the retry button asks for Series again; this request
        // passes "10" where page changes and retries pass "20".
        hotKeyControl = new SearchHotKeyControl(this);
        pendingKeywords.add("Series");
        hotKeyControl.searchHotKey(new SearchHotKeyRequest(
                pendingKeywords.get(0),
                "10",
                "0",
                "PhoneMostSearchActivity"));

    }

    private void setupResultLists() {
        // Each page uses the same layout, so the lookup runs inside that page's own view to get
        // its own list.
        RecyclerView firstList =  ((RecyclerView) firstPage.findViewById(R.id.search_result_list));
        RecyclerView secondList =  ((RecyclerView) secondPage.findViewById(R.id.search_result_list));
        RecyclerView thirdList =  ((RecyclerView) thirdPage.findViewById(R.id.search_result_list));
        seriesAdapter = new SearchResultAdapter(this);
        moviesAdapter = new SearchResultAdapter(this);
        programAdapter = new SearchResultAdapter(this);
        firstList.setAdapter(seriesAdapter);
        secondList.setAdapter(moviesAdapter);
        thirdList.setAdapter(programAdapter);
        // Series and movies get three columns, programs two; the count also decides which rows
        // span the full width in setupGridLayout.
        setupGridLayout(firstList, 3);
        setupGridLayout(secondList, 3);
        setupGridLayout(thirdList, 2);
        // Called before the page listener is added, so it triggers no onPageSelected; the first
        // tab is styled by hand below instead.
        viewPager.setCurrentItem(0);
        // The tab strip is the TabLayout's first child, and inside each tab view the second child
        // is taken as the title TextView; onPageSelected relies on the same layout.
        final ViewGroup tabStrip = (ViewGroup)this.tabLayout.getChildAt(0);
        TextView tab = (TextView)((ViewGroup)tabStrip.getChildAt(0)).getChildAt(1);
        // Clears the backgrounds of the three tab views, so the selection shows through the text
        // colour and weight set by setTabSelected.
        tabStrip.getChildAt(0).setBackground(null);
        tabStrip.getChildAt(1).setBackground(null);
        tabStrip.getChildAt(2).setBackground(null);
        setTabSelected(tab);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {

            /**
             * Updates the tab styles and loads the board of the selected page
             * if that page has no results yet.
             *
             * @param position
             *            target page
             */
            @Override
            public void onPageSelected(int position)
            {
                // The list is cleared on every page change, so retry always re-requests the page
                // now shown. It stays empty for a page that already has results, so a late failure
                // shows no retry there.
                pendingKeywords.clear();
                DebugLog.info(TAG, "position is " + position);
                // Restyles every tab, so exactly the tab at the new position looks selected.
                for(int i = 0; i < tabStrip.getChildCount(); i++) {
                    TextView innerTab = (TextView)((ViewGroup)tabStrip.getChildAt(i)).getChildAt(1);
                    if(i == position) {
                        setTabSelected(innerTab);
                    } else {
                        setTabUnselected(innerTab);
                    }
                }

                // A board is queued only while its adapter is empty. For example, swiping back to
                // Series after it has loaded adds nothing, so no request is sent and
                // pendingKeywords stays empty.
                if (0 == position)
                {
                    if (seriesAdapter.getItemCount() < 1) {
                        pendingKeywords.add("Series");
                    }
                }
                else if (1 == position)
                {
                    if (moviesAdapter.getItemCount() < 1) {
                        pendingKeywords.add("Movies");
                    }
                }
                else if (2 == position)
                {
                    if (programAdapter.getItemCount() < 1) {
                        pendingKeywords.add("Program");
                    }
                }
                else
                {
                    DebugLog.debug(TAG, "Currently we just have 3 pages");
                }
                if (pendingKeywords.size() > 0)
                {
                    // The dialog is released by whichever callback answers this request.
                    LoadingDialog.showLoading(PhoneMostSearchActivity.this);
                    hotKeyControl.searchHotKey(new SearchHotKeyRequest(
                            pendingKeywords.get(0),
                            "20",
                            "0",
                            "PhoneMostSearchActivity"));
                }
                // Both overlays belong to the whole activity, so they are hidden on every page
                // change; an answer that is still outstanding can show them again.
                hotErrorDataView.setVisibility(View.GONE);
                hotNoDataView.setVisibility(View.GONE);
            }

        });

    }

    /**
     * Create the pageView and titles for tabView
     */
    private void initTabs()
    {
        // Finds the pager, tabs and both overlay views that the other methods use later.
        viewPager = (ViewPager)this.findViewById(R.id.result_pages);
        tabLayout = (TabLayout)this.findViewById(R.id.categories);
        hotNoDataView = (NoDataView)this.findViewById(R.id.hot_no_data);
        hotErrorDataView = (NoDataView)this.findViewById(R.id.hot_error_data);

        hotErrorDataView.setTopDrawableForTextView(
                ViewBackgrounds.getInstance().
                        getDrawable(getResources(),R.drawable.special_body));

        layoutInflater = LayoutInflater.from(this);

        // The three pages are inflated without a parent; CategoryPagerAdapter attaches them to the
        // pager when asked.
        firstPage = layoutInflater.inflate(R.layout.page_category, null);

        secondPage = layoutInflater.inflate(R.layout.page_category, null);

        thirdPage = layoutInflater.inflate(R.layout.page_category, null);

        pageViews.add(firstPage);

        pageViews.add(secondPage);

        pageViews.add(thirdPage);

        // Titles are upper-cased with a fixed English locale, so the result does not depend on the
        // device locale.
        tabTitles.add(getResources().getString(R.string.search_series).toUpperCase(Locale.ENGLISH));

        tabTitles.add(getResources().getString(R.string.search_movies).toUpperCase(Locale.ENGLISH));

        tabTitles.add(getResources().getString(R.string.program_search).toUpperCase(Locale.ENGLISH));

        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(pageViews);

        viewPager.setAdapter(pagerAdapter);

        // Links tab taps and pager swipes, with tab labels taken from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    private void showRetry()
    {
        // Each call replaces the click listener. A click asks again for the first entry of
        // pendingKeywords, read at click time, and does nothing if a later page change emptied the
        // list.
        hotErrorDataView.setVisibility(View.VISIBLE);
        hotErrorDataView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                if (!CollectionUtil.isEmpty(pendingKeywords))
                {
                    hotErrorDataView.setVisibility(View.GONE);
                    LoadingDialog.showLoading(PhoneMostSearchActivity.this);
                    hotKeyControl.searchHotKey(new SearchHotKeyRequest(
                            pendingKeywords.get(0),
                            "20",
                            "0",
                            "PhoneMostSearchActivity"));
                }
            }
        });
    }

    private void initView() {
        // Covers the request that loadHotSearch has just sent; a callback of that request releases
        // it.
        LoadingDialog.showLoading(this);
        pageNavigate = this.findViewById(R.id.top_navigator_bar);
        // Only the left back image is handled, in onClickNavigationView.
        pageNavigate.setNavigationViewOnClickListener(this);
    }

    /**
     * Navigation bar click response
     */
    @Override
    public void onClickNavigationView(View view)
    {
        // Left back button click
        if (view.getId() == R.id.page_navigate_left_img)
        {
            finish();
        }
    }

    @Override
    public void onException(String tag, Exception e, BaseRequest request, String taskID)
    {
        // Treated like a failed answer: the loading dialog is released and, for a hot-key request,
        // the retry check runs for its board.
        DebugLog.error(TAG, "errorMessage : " + tag);
        LoadingDialog.releaseLoading();
        DebugLog.error(TAG, e.getMessage());
        if (request instanceof SearchHotKeyRequest)
        {
            showRetryFor(((SearchHotKeyRequest) request).getBoardType());
        }
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaAccessRequest, MsaAccessResponse<? extends BaseResponse> msaAccessResponse)
    {
        // Hands every request and response pair to the SQM reporting middleware.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(msaAccessRequest, msaAccessResponse);
    }

    /**
     * Response when getting hot information failed.
     *
     * @param errorMessage
     *            error message
     * @param response
     *            response body
     * @param taskID
     *            task id
     */
    @Override
    public void onSearchHotKeyFail(ErrorMessage errorMessage, SearchHotKeyResponse response,
            SearchHotKeyRequest param, String taskID)
    {
        // The request's board type decides whether the retry view is shown at all.
        DebugLog.error(TAG, "errorMessage : " + errorMessage);
        LoadingDialog.releaseLoading();
        DebugLog.error(TAG, errorMessage.getMessage());
        showRetryFor(param.getBoardType());
    }

    /**
     * Offers a retry, hiding the no-data view, only when the failed board is the one shown.
     */
    private void showRetryFor(String boardType)
    {
        // Returns when the failure is stale. For example, if Series fails after the user has
        // swiped to Movies, pendingKeywords holds "Movies" (or nothing, if Movies already had
        // results), so no retry appears.
        if (CollectionUtil.isEmpty(pendingKeywords) || !pendingKeywords.get(0).equalsIgnoreCase(boardType))
        {
            return;
        }
        showRetry();
        // Hidden so the error view and the no-data view never show together.
        hotNoDataView.setVisibility(View.GONE);
    }

    /**
     * Response when getting hot information successfully
     *
     * @param response
     *            response body
     * @param param
     *            hot request
     * @param taskID
     *            task id
     */
    @Override
    public void onSearchHotKeySuccess(SearchHotKeyResponse response, SearchHotKeyRequest param,
            String taskID)
    {
        // Both overlays are hidden first, so a success clears an earlier error or empty message.
        LoadingDialog.releaseLoading();
        hotErrorDataView.setVisibility(View.GONE);
        hotNoDataView.setVisibility(View.GONE);
        List<Content> list = response.getHotcontent();
        String total = response.getTotal();
        DebugLog.info(TAG, "taskId is " + taskID + " , count is " + total);
        // Needs both a non-empty content list and a non-empty total; the total itself is only
        // logged.
        if (!CollectionUtil.isEmpty(list) && !TextUtils.isEmpty(total))
        {
            // The board comes from the request, not from the page now shown, so a late answer
            // still fills its own adapter.
            String type = param.getBoardType();
            // There are at most 10 results we can show.
            if (list.size() > 10) {
                // For example, 15 returned items are cut to the first 10 before filtering.
                list = list.subList(0, 10);
            }
            // Filtering happens after the cut. For example, if 2 of the first 10 items have no
            // content type, 8 rows are shown, not 10.
            List<Content> contentList = new ArrayList<>();
            for (int i = 0; i < list.size(); ++i) {
                if (!TextUtils.isEmpty(list.get(i).getContentType())) {
                    contentList.add(list.get(i));
                }
            }
            // Only items with a content type are shown.
            if (contentList.isEmpty())
            {
                DebugLog.info(TAG, "No valid content");
                // Every item lacked a type, so the no-data view is shown and the adapter keeps its
                // previous data.
                hotNoDataView.setVisibility(View.VISIBLE);
                return;
            }
            fillResults(type, contentList);
        }
        else
        {
            DebugLog.error(TAG, "getHotcontent is empty !");
            // Covers an empty list and an empty total alike.
            hotErrorDataView.setVisibility(View.GONE);
            hotNoDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onFastDoubleClick() {}

    /**
     * One instance per board; it holds that board's rows and the index where the plain ranked rows
     * start.
     */
    private class SearchResultAdapter extends
            RecyclerView.Adapter<SearchRankViewHolder> {

        private LayoutInflater inflater;

        /**
         * Replaced wholesale by setData; it starts empty, so a page counts as unloaded until
         * fillResults runs.
         */
        private List<Content> items = new ArrayList<>();
        private OTTGlide imageLoader;
        /**
         * Returned for an item with no content type. It starts at -1, which onCreateViewHolder
         * maps to the plain row layout.
         */
        private int lastViewType = -1;
        /**
         * Position of the first plain row: 3 for series and movies, 4 for programs, as set by
         * fillResults.
         */
        private int highlightIndex;
        private Context context;

        SearchResultAdapter(Context context)
        {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.imageLoader = new OTTGlide();
        }

        /**
         * With 10 items and highlightIndex 3, row 3 hides its top line, rows 4 to 9 show theirs,
         * and only row 9 shows a bottom line. A board with 3 items shows no bottom line, because
         * its last position, 2, is below 3.
         */
        private void updateItemVisibility(SearchRankViewHolder holder, int position) {
            if (null != holder.bottomLine) {
                if (position >= highlightIndex && position == items.size() - 1) {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomLine.setVisibility(View.GONE);
                }
            }
            if (null != holder.topLine) {
                if (position == highlightIndex) {
                    holder.topLine.setVisibility(View.GONE);
                } else {
                    holder.topLine.setVisibility(View.VISIBLE);
                }
            }

        }

        /**
         * Stores the caller's list itself and redraws every row, which also makes getItemCount
         * nonzero so the page is not requested again.
         */
        public void setData(List<Content> items, int highlightIndex) {
            this.items = items;
            this.highlightIndex = highlightIndex;
            DebugLog.info(TAG, "Content is " + Arrays.toString(this.items.toArray()));
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, which the emptiness checks in onPageSelected treat as
            // unloaded.
            if (null == items) {
                return 0;
            }
            return items.size();
        }

        /**
         * First three VOD -> 1, first four PROGRAM -> 2, other typed items -> 0;
         * an item without type keeps the previous view type.
         */
        @Override
        public int getItemViewType(int position) {
            // For example, a "VOD" item at position 2 gives 1, the same item at position 5 gives
            // 0, and a "program" item at position 3 gives 2, because that check ignores case.
            Content item = items.get(position);
            if (null != item && null != item.getContentType()) {
                if (item.getContentType().contains(VOD_TYPE)
                        && position < 3) {
                    lastViewType = 1;
                } else if (item.getContentType().equalsIgnoreCase(
                        PROGRAM_TYPE) && position < 4) {
                    lastViewType = 2;
                } else {
                  lastViewType = 0;
                }
            }
            return lastViewType;
        }

        @Override
        public SearchRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DebugLog.info(TAG, "viewType is " + viewType);
            View view = null;
            // View type 1 uses the top-VOD layout, 2 the top-program layout, and anything else,
            // including -1, the plain ranked row.
            if (1 == viewType) {
                view = this.inflater.inflate(R.layout.search_most_watched_item, parent, false);
            } else if (2 == viewType) {
                view = this.inflater.inflate(R.layout.search_most_programs_item, parent, false);
            } else {
                view = this.inflater.inflate(R.layout.search_hot_item_phone, parent, false);
            }
            return new SearchRankViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(SearchRankViewHolder holder, int position) {
            // Every row gets a rank drawable, but only plain rows also get the number as text. For
            // example, position 5 shows "6".
            Drawable rankDrawable = getRankDrawable(position);
            holder.rankNumber.setBackgroundDrawable(rankDrawable);
            if (0 == getItemViewType(position)) {
                holder.rankNumber.setText(String.valueOf(position + 1));
            }
            Content content = items.get(position);
            String keyWord = null;
            // A null item gets no name, click handling or line updates, and its recycled view
            // keeps whatever it showed before.
            if (null != content) {
                setRankIcon(holder, content);
                // VOD rows read the name and poster from the VOD node; the poster needs both a VOD
                // type and a non-null VOD.
                if (content.getContentType().contains(VOD_TYPE)
                        && null != content.getVOD()) {
                    keyWord = content.getVOD().getName();
                    holder.nameText.setText(keyWord);
                    if (null != holder.posterImage) {
                        // Tablets and phones use different placeholder images while the poster
                        // loads.
                        if (DeviceInfo.isPad()) {
                            imageLoader.display(context, holder.posterImage,
                                    VODMining.getPoster(content.getVOD()), VODMining.getHCSSlaveAddressList(content.getVOD()),
                                    R.drawable.default_image_vertical_168);
                        } else {
                            imageLoader.display(context, holder.posterImage,
                                    VODMining.getPoster(content.getVOD()), VODMining.getHCSSlaveAddressList(content.getVOD()),
                                    R.drawable.default_image_96_2);
                        }
                    }
                } else if (content.getContentType().equalsIgnoreCase(
                        PROGRAM_TYPE)
                        && null != content.getPlaybill()) {
                    keyWord = content.getPlaybill().getName();
                    holder.nameText.setText(keyWord);
                    if (null != holder.posterImage) {
                        if (DeviceInfo.isPad()) {
                            imageLoader.display(context, holder.posterImage,
                                    PlaybillMining.getPoster(content.getPlaybill()), PlaybillMining.getHCSSlaveAddressList(content.getPlaybill()),
                                    R.drawable.default_image_vertical_168);
                        } else {
                            imageLoader.display(context, holder.posterImage,
                                    PlaybillMining.getPoster(content.getPlaybill()), PlaybillMining.getHCSSlaveAddressList(content.getPlaybill()),
                                    R.drawable.default_image_96_2);
                        }
                    }
                }

                // keyWord stays null when the item matches neither branch; it is copied into a
                // final local so the click listener can capture it.
                final String finalKeyWord = keyWord;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a keyword that passes InterfaceParamCheckUtil's check returns a
                        // result. That result carries code 1, the keyword under "searchKey" after
                        // OTTMemorySecurity.encrypt, and the all-search label under
                        // "searchCategory".
                        if (InterfaceParamCheckUtil.isCheckInputContent(finalKeyWord)) {
                            Intent intent = new Intent();
                            intent.putExtra("searchKey", OTTMemorySecurity.encrypt(finalKeyWord));
                            intent.putExtra("searchCategory", StringResolver.getInstance().resolve(getResources(),R.string.all_search));
                            setResult(1, intent);
                            finish();
                        }
                    }
                });
                updateItemVisibility(holder, position);
            }
        }

        /**
         * Get most viewed item drawable.
         * 0 -> first_64, 1 -> second_64, 2 -> third_64, 3 -> fourth_64 if it is a top program, others -> fourth
         */
        private Drawable getRankDrawable(int position) {
            // Positions 0 to 2 get the first, second and third medals. Position 3 gets fourth_64
            // only when item 3 has view type 2, such as a program in the programs board; every
            // other position, including 3 on the series board, gets the plain fourth drawable.
            return position == 0 ? ViewBackgrounds.getInstance().
                    getDrawable(getResources(), R.drawable.first_64) : position == 1 ? ViewBackgrounds.getInstance().
                    getDrawable(getResources(),R.drawable.second_64) : position == 2 ? ViewBackgrounds.getInstance().
                    getDrawable(getResources(),R.drawable.third_64) : (position == 3 && 2 == getItemViewType(3)) ?
                    ViewBackgrounds.getInstance().
                            getDrawable(getResources(),R.drawable.fourth_64) :
                    ViewBackgrounds.getInstance().
                            getDrawable(getResources(),R.drawable.fourth);
        }

        private void setRankIcon(SearchRankViewHolder holder, Content content) {
            // Tendency "0" maps to still, "1" to up and "2" to down. Any other non-empty value is
            // only logged. An empty value clears the icon, so a recycled row shows none.
            String tendency = content.getTendency();
            if (TextUtils.isEmpty(tendency)) {
                holder.rankUpIcon.setImageResource(0);
                return;
            }
            // Stays -1 for an unrecognised tendency, which sends the second switch to its logging
            // branch.
            int order = -1;
            switch (tendency) {
                case "0":
                    order = 2;
                    break;
                case "1":
                    order = 1;
                    break;
                case "2":
                    order = 0;
                    break;
                default:
                    break;
            }
            switch (order) {
                case 0:
                    holder.rankUpIcon.setImageResource(R.drawable.rank_down);
                    break;
                case 1:
                    holder.rankUpIcon.setImageResource(R.drawable.rank_up);
                    break;
                case 2:
                    holder.rankUpIcon.setImageResource(R.drawable.rank_still);
                    break;
                default:
                    DebugLog.error(TAG, "Wrong order " + tendency);
                    break;
            }
        }
    }

    /**
     * Serves the three pre-inflated pages by index, so the pager never creates page views itself.
     */
    class CategoryPagerAdapter extends PagerAdapter
    {
        private List<View> pages;

        public CategoryPagerAdapter(List<View> pages)
        {
            this.pages = pages;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The same view object is attached each time, and destroyItem only detaches it, so the
            // list and adapter of a page survive being scrolled off screen.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public int getCount()
        {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(pages.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Reads the activity's tabTitles by the same index as pages, so both lists must stay
            // in the same order.
            return tabTitles.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }

    }
    /**
     * Unselected tabs use colour C42 and normal weight.
     */
    private void setTabUnselected(TextView mTab) {
        mTab.setSelected(false);
        mTab.setTextColor(ColorResolver.getInstance().resolveColor(getResources(), R.color.C42));
        mTab.getPaint().setFakeBoldText(false);
    }
    /**
     * Selected tabs use colour C41 and synthetic bold.
     */
    private void setTabSelected(TextView mTab) {

        mTab.setTextColor(ColorResolver.getInstance().resolveColor(getResources(), R.color.C41));
        mTab.getPaint().setFakeBoldText(true);
        mTab.setSelected(true);
    }


    /**
     * Builds a grid of spanCount columns in which the top rows share a line and later plain rows
     * take a whole line.
     */
    private void setupGridLayout(RecyclerView recy, final int spanCount) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 3 columns, items 0 to 2 share the first row and every plain item after them
                // fills a row alone. With 2 columns, top programs at positions 2 and 3 still take
                // one cell each, so they form a second shared row.
                if (position >= spanCount && recy.getAdapter().getItemViewType(position) == 0) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
        recy.setLayoutManager(gridLayoutManager);
        // Passes 4 for the two-column program list and 3 for the others, the same numbers
        // fillResults uses as highlight indexes.
        if (spanCount == 2) {
            recy.addItemDecoration(new GridSpacingDecoration(posterPadding, spanCount, 4));
        } else {
            recy.addItemDecoration(new GridSpacingDecoration(posterPadding, spanCount, 3));
        }
        // Row heights change with the layout chosen per view type, so the list is not treated as
        // fixed in size.
        recy.setHasFixedSize(false);
    }

    /**
     * Picks the adapter by the case-insensitive board name; a name matching none of the three is
     * ignored.
     */
    private void fillResults(String type, List<Content> contentList) {
        if (type.equalsIgnoreCase("Series")) {
            // A highlight index of 3 lines up with the three top VOD rows from getItemViewType.
            seriesAdapter.setData(contentList, 3);
        }
        if (type.equalsIgnoreCase("Movies")) {
            moviesAdapter.setData(contentList, 3);
        }
        if (type.equalsIgnoreCase("Program")) {
            // A highlight index of 4 lines up with the four top program rows.
            programAdapter.setData(contentList, 4);
        }
    }
}
