/*
 * Builds a filter bar: four fixed sort options (top, hot, new, preference) and three rows (genre,
 * area, year) filled with text views from lists given at runtime. Each row, and the sort, keeps
 * its current choice as a view plus its FilterItem. selectFilter or onClick moves the highlight
 * with updateViewState, and a change then reports all four choices through FilterCallback. Rows
 * are built in a posted runnable, then autoScrollToSelected waits for the next layout to bring the
 * selected genre into view, using the scroll offset that MovieFilterScrollView reports back
 * through onScrollPositionChanged. setFilterCallback must be called before the user changes any
 * choice, because those paths call the callback without a check.
 */
package com.huawei.ott.composite.moviefilter.view;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ott.dimen2.Dimen;
import com.huawei.ott.dimen2.StringRes;
import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;

import java.util.List;

public class MovieFilter extends RelativeLayout implements View.OnClickListener, MovieFilterScrollListener {

    private static final String TAG = MovieFilter.class.getSimpleName();

    /**
     * Static, so shared by every MovieFilter instance; both colors stay 0 until setDynamicOff
     * loads them, and any updateViewState call before that sets text color 0.
     */
    private static int normalTextColor = 0;

    private static int selectedTextColor = 0;

    /**
     * Always gets all four current choices together; a row with no choice yet passes null, while
     * sort starts as the top item from initSortItems.
     */
    public interface FilterCallback {
        public void onFilterChanged(FilterItem sort, FilterItem genre, FilterItem area, FilterItem year);
    }

    private int screenWidth;

    private Context context;

    private LayoutInflater inflater;

    private TextViewExt selectedGenreView;

    private FilterItem selectedGenre;

    private TextViewExt selectedAreaView;

    private FilterItem selectedArea;

    private TextViewExt selectedYearView;

    private FilterItem selectedYear;

    private TextViewExt selectedSortView;

    private FilterItem selectedSort;

    private FilterCallback filterCallback;

    private LinearLayout genreContainer;

    private LinearLayout areaContainer;

    private LinearLayout yearContainer;

    private MovieFilterScrollView scrollView;

    /**
     * Last horizontal offset of the genre scroll view, kept by onScrollPositionChanged;
     * autoScrollToSelected adds it to screenWidth to find the right edge of the visible range.
     */
    private int scrollX;

    private TextViewExt preferenceView;

    private TextViewExt topView;

    private TextViewExt hotView;

    private TextViewExt newView;

    private FilterItem preferenceItem;

    private FilterItem topItem;

    private FilterItem hotItem;

    private FilterItem newItem;

    /**
     * Package-private and true by default; when false, a selected view keeps the normal text
     * appearance and only its color, underline and font change.
     */
    boolean dynamic = true;

    /**
     * Style for unselected items and for selected ones when dynamic is off.
     */
    private int normalTextAppearance = R.style.T231;

    private int selectedTextAppearance = R.style.T232;

    public MovieFilter(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // initViews must run first: bindClickListeners and the default sort choice depend on the
        // views it looks up.
        initViews();
        bindClickListeners();
        initSortItems();

    }

    @Override
    public void onClick(View clickView) {
        DebugLog.info(TAG, "clickView.getId()=" + clickView.getId() + "selectedSortView.getId()="
                + selectedSortView.getId());

        // A tap on the sort view already selected does nothing and does not call the callback.
        if (clickView.getId() != selectedSortView.getId()) {
            updateViewState(selectedSortView, false);
            selectedSortView = (TextViewExt) clickView;
            updateViewState(selectedSortView, true);

            // bindClickListeners attaches this listener only to the four sort views, so one of
            // these four branches always matches.
            if (clickView.getId() == R.id.textview_vod_filter_top) {
                selectedSort = topItem;
            }

            if (clickView.getId() == R.id.textview_vod_filter_hot) {
                selectedSort = hotItem;
            }
            if (clickView.getId() == R.id.textview_vod_filter_new) {
                selectedSort = newItem;
            }
            if (clickView.getId() == R.id.textview_vod_filter_preference) {
                selectedSort = preferenceItem;
            }

            // Throws if setFilterCallback has not been called yet.
            filterCallback.onFilterChanged(selectedSort, selectedGenre, selectedArea, selectedYear);
        }
    }

    public void setDynamicOff(boolean dynamicFlag) {
        this.dynamic = dynamicFlag;

        // Both branches load the same two color resources, so only the dynamic flag differs
        // between them.
        if (dynamicFlag) {
            normalTextColor = ColorResolver.getInstance().getColor(getResources(), R.color.wl_C5);
            selectedTextColor = ColorResolver.getInstance().getColor(getResources(), R.color.wl_C2);
        } else {
            normalTextColor = ColorResolver.getInstance().getColor(getResources(), R.color.wl_C5);
            selectedTextColor = ColorResolver.getInstance().getColor(getResources(), R.color.wl_C2);
        }
        // applyTextColors paints all four sort views in the normal color, so the selected one is
        // highlighted again afterwards.
        applyTextColors();
        updateViewState(selectedSortView, true);
    }

    public void setFilterCallback(FilterCallback callback) {
        this.filterCallback = callback;
    }

    public void setFilterData(final List<FilterItem> genreList, final List<FilterItem> areaList,
            final List<FilterItem> yearList, final FilterItem selected) {

        // Deferred to the UI message queue, so the rows are built after the current work and not
        // during this call. Each call adds more children to the three containers and does not
        // remove those already there.
        post(new Runnable() {
            @Override
            public void run() {
                // With no preselected item the first genre is selected; otherwise the genre whose
                // name matches selected is.
                if (selected == null) {
                    populateItems(genreList, genreContainer, "genre");
                } else {
                    populateSelectedItems(genreList, genreContainer, "genre", selected);
                }

                populateItems(areaList, areaContainer, "area");
                populateItems(yearList, yearContainer, "year");
            }
        });
    }

    /**
     * Scrolls only when the selected genre's right edge is past the visible range. Example: left
     * 900 and width 120 give right 1020. With screenWidth 1000 and scrollX 0 that is past the
     * edge, and with scrollView.getLeft() 40 it scrolls to 1020 - 960 = 60. The listener is added
     * on every call and removes itself after the next layout pass.
     */
    private void autoScrollToSelected() {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before the null checks, so it runs for one layout pass even when it
                // returns early.
                scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (scrollView != null && selectedGenreView != null) {
                    int right = selectedGenreView.getLeft() + selectedGenreView.getMeasuredWidth();
                    if (right > screenWidth + scrollX) {
                        int x = right - (screenWidth - scrollView.getLeft());
                        scrollView.smoothScrollTo(x, 0);
                    }
                }
            }
        });
    }

    private void bindClickListeners() {
        preferenceView.setOnClickListener(this);
        topView.setOnClickListener(this);
        hotView.setOnClickListener(this);
        newView.setOnClickListener(this);
    }

    private void initSortItems() {
        topItem = new FilterItem();
        // These key strings reach the callback as the sort FilterItem; the names come from string
        // resources.
        topItem.setKey("AVGSCORE:DESC");
        topItem.setName(StringResolver.getInstance().getString(getResources(), StringRes.type_top));

        hotItem = new FilterItem();
        hotItem.setKey("PLAYTIMES:DESC");
        hotItem.setName(StringResolver.getInstance().getString(getResources(), StringRes.type_hot));

        newItem = new FilterItem();
        newItem.setKey("STARTTIME:DESC");
        newItem.setName(StringResolver.getInstance().getString(getResources(), StringRes.type_new));

        preferenceItem = new FilterItem();
        preferenceItem.setKey("PERSONAL");
        preferenceItem.setName(StringResolver.getInstance().getString(getResources(), StringRes.sort_type_preference));

        // Matches selectedSortView = topView in initViews, so the highlighted view and the
        // reported sort agree from the start.
        selectedSort = topItem;
    }

    private void initViews() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_vod_filter, this);

        scrollView = (MovieFilterScrollView) findViewById(R.id.vod_filter_genre_scrollview);

        genreContainer = (LinearLayout) view.findViewById(R.id.linearlayout_vod_filter_genre_container);
        areaContainer = (LinearLayout) view.findViewById(R.id.linearlayout_vod_filter_area_container);
        yearContainer = (LinearLayout) view.findViewById(R.id.linearlayout_vod_filter_year_container);

        topView = (TextViewExt) view.findViewById(R.id.textview_vod_filter_top);
        hotView = (TextViewExt) view.findViewById(R.id.textview_vod_filter_hot);
        newView = (TextViewExt) view.findViewById(R.id.textview_vod_filter_new);
        preferenceView = (TextViewExt) view.findViewById(R.id.textview_vod_filter_preference);
        selectedSortView = topView;
        // Read once at construction; autoScrollToSelected uses it as the visible width.
        screenWidth = DensityUtil.getScreenWidth(context);

        // Every scroll of the genre row now updates scrollX through onScrollPositionChanged.
        scrollView.setOnScrollViewListener(this);

        // The genre scroll view and the two other horizontal scroll views start hidden.
        scrollView.setVisibility(View.GONE);

        View scrollviewYear = findViewById(R.id.hor_scrollview);
        scrollviewYear.setVisibility(View.GONE);

        View scrollviewYearDate = findViewById(R.id.hor_scroll_view_year);
        scrollviewYearDate.setVisibility(View.GONE);

    }

    private void applyTextColors() {
        preferenceView.setTextColor(normalTextColor);
        topView.setTextColor(normalTextColor);
        hotView.setTextColor(normalTextColor);
        newView.setTextColor(normalTextColor);

        FontManager.getInstance().applyDefault(preferenceView, context);
        FontManager.getInstance().applyDefault(topView, context);
        FontManager.getInstance().applyDefault(hotView, context);
        FontManager.getInstance().applyDefault(newView, context);
    }

    private void updateViewState(TextViewExt view, boolean selected) {
        // Defaults for the unselected case; selection changes the color always and the appearance
        // only when dynamic is true.
        int appearanceId = normalTextAppearance;
        int textColor = normalTextColor;

        if (selected) {
            textColor = selectedTextColor;
            if (dynamic) {
                appearanceId = selectedTextAppearance;
            }
        }

        // Color is set after the appearance so that any color in the style does not override it.
        view.setTextAppearance(context, appearanceId);
        view.setTextColor(textColor);

        if (selected) {
            // setFlags replaces every paint flag, so antialiasing is turned back on after it in
            // both branches.
            view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            view.getPaint().setAntiAlias(true);
            FontManager.getInstance().applyHeadline1(view, context);
        } else {
            view.getPaint().setFlags(0);
            view.getPaint().setAntiAlias(true);
            FontManager.getInstance().applyDefault(view, context);
        }

    }

    /**
     * Like populateItems, but the item whose name equals filterItem's name is selected instead of
     * the first one; filterItem must not be null.
     */
    private void populateSelectedItems(List<FilterItem> list, LinearLayout container, String type,
            FilterItem filterItem) {
        LinearLayout.LayoutParams wcParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams paramsAll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        float by = getResources().getDimension(Dimen.moviefilter_txt_margin);
        int margin = (int) by;

        // A null list leaves the container untouched and skips auto scrolling.
        if (list == null) {
            return;
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            FilterItem item = list.get(i);
            // Null entries are skipped, so later indexes can exceed the container's child count.
            if (item == null)
                continue;

            TextViewExt tView = new TextViewExt(context);
            tView.setGravity(Gravity.CENTER_VERTICAL);
            tView.setText(item.getName());
            tView.setTextAppearance(context, normalTextAppearance);
            // the item whose name matches the given one starts out selected
            if (TextUtils.equals(item.getName(), filterItem.getName())) {
                // If several names match, each call to selectFilter unhighlights the previous one,
                // so the last match stays selected.
                tView.setIncludeFontPadding(false);
                int IncomeFundfilterall_txt_maxwidth = getResources().getDimensionPixelOffset(
                        Dimen.moviefilter_all_width);
                tView.setMinWidth(IncomeFundfilterall_txt_maxwidth);
                updateViewState(tView, true);
                wcParams.setMargins(margin, 0, margin, 2);
                tView.setPadding(margin, 0, margin, 2);
                // Records this view and item as the row's choice. Example: names All, Action,
                // Drama with Action preselected give All the plain first-item style and Action the
                // selected state as selectedGenre.
                selectFilter(tView, item, type);
                tView.setOnClickListener(createFilterClickListener(item, type));
                // Clamped because skipped nulls make i larger than the child count. Example: list
                // A, null, C into an empty container puts C at index 1, not 2.
                container.addView(tView, Math.min(i, container.getChildCount()), wcParams);
            } else if (i == 0) {
                tView.setIncludeFontPadding(false);
                int IncomeFundfilterall_txt_maxwidth = getResources().getDimensionPixelOffset(
                        Dimen.moviefilter_all_width);
                tView.setMinWidth(IncomeFundfilterall_txt_maxwidth);
                updateViewState(tView, false);
                tView.setPadding(margin, 0, margin, 2);
                tView.setOnClickListener(createFilterClickListener(item, type));
                container.addView(tView, i, paramsAll);
            } else {
                // wcParams is one object shared by all these children, so changes to it apply to
                // each of them.
                wcParams.width = LayoutParams.WRAP_CONTENT;
                wcParams.setMargins(margin, 0, margin, 2);
                tView.setPadding(margin, 0, margin, 0);
                updateViewState(tView, false);
                tView.setOnClickListener(createFilterClickListener(item, type));
                container.addView(tView, Math.min(i, container.getChildCount()), wcParams);
            }
        }
        // Runs once after the whole row is built, whichever row this is.
        autoScrollToSelected();

    }

    @Override
    public void onScrollPositionChanged(MovieFilterScrollView scrollView, int l, int t, int oldl, int oldt) {
        // Uses the scroll view's own offset instead of l; the other arguments are not read.
        this.scrollX = scrollView.getScrollX();
    }

    /**
     * Fills one row and selects its first entry; if that entry is null, the row is left with no
     * selection.
     */
    private void populateItems(List<FilterItem> list, LinearLayout container, String type) {
        LinearLayout.LayoutParams wcParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams paramsAll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        float by = getResources().getDimension(Dimen.moviefilter_txt_margin);
        int margin = (int) by;

        if (list == null) {
            return;
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            FilterItem item = list.get(i);
            if (item == null)
                continue;

            TextViewExt tView = new TextViewExt(context);
            tView.setGravity(Gravity.CENTER_VERTICAL);
            tView.setText(item.getName());
            tView.setTextAppearance(context, normalTextAppearance);
            // Index 0 always gets the minimum width, the selected state and the row's choice
            // through selectFilter.
            if (i == 0) {
                tView.setIncludeFontPadding(false);
                int IncomeFundfilterall_txt_maxwidth = getResources().getDimensionPixelOffset(
                        Dimen.moviefilter_all_width);
                tView.setMinWidth(IncomeFundfilterall_txt_maxwidth);
                updateViewState(tView, true);
                tView.setPadding(margin, 0, margin, 2);
                selectFilter(tView, item, type);
                tView.setOnClickListener(createFilterClickListener(item, type));
                container.addView(tView, i, paramsAll);
            } else {
                wcParams.width = LayoutParams.WRAP_CONTENT;
                wcParams.setMargins(margin, 0, margin, 2);
                tView.setPadding(margin, 0, margin, 0);
                updateViewState(tView, false);
                tView.setOnClickListener(createFilterClickListener(item, type));
                // Same clamp as in populateSelectedItems, for lists with null entries.
                container.addView(tView, Math.min(i, container.getChildCount()), wcParams);
            }
        }
        autoScrollToSelected();
    }

    /**
     * Swaps the highlight within one row: clears the old view, then records and highlights the new
     * view and item. Only genre, area and year are handled.
     */
    private void selectFilter(TextViewExt tView, FilterItem item, String type) {

        switch (type) {
        case "genre":
            if (selectedGenreView != null) {
                updateViewState(selectedGenreView, false);
            }
            selectedGenreView = tView;
            selectedGenre = item;
            updateViewState(tView, true);
            break;
        case "area":
            if (selectedAreaView != null) {
                updateViewState(selectedAreaView, false);
            }
            selectedAreaView = tView;
            selectedArea = item;
            updateViewState(tView, true);
            break;
        case "year":
            if (selectedYearView != null) {
                updateViewState(selectedYearView, false);
            }
            selectedYearView = tView;
            selectedYear = item;
            updateViewState(tView, true);
            break;
        // An unknown type changes no state.
        default:
            DebugLog.info(TAG, "setSelectedView()|default");
        }
    }

    /**
     * Builds one listener per item; the item and the row type are captured when the view is
     * created.
     */
    private OnClickListener createFilterClickListener(final FilterItem item, final String type) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                case "genre":
                    // With no genre selected yet, any genre with a key can be selected.
                    if (null == item || null == item.getKey()
                            || (null != selectedGenre && item.getKey().equals(selectedGenre.getKey())))
                        return;

                    // Items are compared by key, not by name, so a different view with the same
                    // key counts as the current choice.
                    selectFilter((TextViewExt) v, item, type);
                    // Called after selectFilter, so the callback receives the item just chosen.
                    filterCallback.onFilterChanged(selectedSort, selectedGenre, selectedArea, selectedYear);
                    break;
                case "area":
                    if (null == item || null == item.getKey() || null == selectedArea
                            || item.getKey().equals(selectedArea.getKey()))
                        return;

                    selectFilter((TextViewExt) v, item, type);
                    filterCallback.onFilterChanged(selectedSort, selectedGenre, selectedArea, selectedYear);
                    break;
                case "year":
                    // With no year selected yet, any year with a key can be selected.
                    if (null == item || null == item.getKey()
                            || (null != selectedYear && item.getKey().equals(selectedYear.getKey())))
                        return;

                    selectFilter((TextViewExt) v, item, type);
                    // Reports the new year together with the current sort, genre and area.
                    filterCallback.onFilterChanged(selectedSort, selectedGenre, selectedArea, selectedYear);
                    break;
                default:
                    DebugLog.info(TAG, "getViewOnClickListener()|default");
                }
            }
        };
    }

    /**
     * Returns true so that any touch no child has handled stops here and does not pass up to the
     * parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

}
