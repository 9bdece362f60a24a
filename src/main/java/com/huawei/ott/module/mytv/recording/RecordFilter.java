/*
 * Builds a filter bar for recordings with three independent choices: a sort order (latest or
 * oldest first) and two rows of filter labels built from FilterItem lists. Each choice keeps a
 * selected view, styled in the selected colour with an underline, and a selected FilterItem. Every
 * effective change reports all three items through FilterCallback. The expected call order is
 * setRecordFilterCallback and setDefaultSelectView first, then setFilterData. That method rebuilds
 * both rows on a later UI pass; setOriginState and isDefaultState read the views and defaults it
 * caches.
 */
package com.huawei.ott.module.mytv.recording;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.log.DebugLog;

import java.lang.ref.WeakReference;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class RecordFilter extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = RecordFilter.class.getSimpleName();

    /**
     * Both colours are static, so every instance shares them, and each construction re-resolves
     * and overwrites them in initViews.
     */
    private static int unselectedColor = 0;
    private static int selectedColor = 0;

    private FilterCallback filterCallback;

    private Context context;

    /**
     * FilterItem reported as the order choice when the latest label is selected; its name can be
     * replaced by setOrderLabels.
     */
    private FilterItem latestItem;

    private FilterItem oldestItem;

    private TextViewExt latestTextView;

    private TextViewExt oldestTextView;

    /**
     * The currently selected order label; onClick compares a tapped view's id with this one's to
     * skip taps on the already chosen order.
     */
    private TextViewExt selectedTextView;

    private LinearLayoutExt firstFilterLayout;

    private LinearLayoutExt secondFilterLayout;

    private ImageViewExt firstDivider;

    private HorizontalScrollView firstFilterScrollview;

    private ImageViewExt secondDivider;

    private HorizontalScrollView secondFilterScrollview;

    /**
     * Index into the second filter list that populateFilter highlights; it is only stored by
     * setDefaultSelectView, so it must be called before setFilterData's posted work runs.
     */
    private int secondDefaultIndex;

    /**
     * Current order item; it starts as latestItem from initOrderItems and changes through onClick,
     * setDefaultSelectView and setOriginState.
     */
    private FilterItem orderFilter;

    /**
     * Current first-row item, set only when a first-row label is selected. Until then it is null,
     * and a tap on a first-row label dereferences it in the click listener.
     */
    private FilterItem firstFilter;

    private FilterItem secondFilter;

    private TextViewExt firstSelectedView;

    private TextViewExt secondSelectedView;

    /**
     * Child 0 of each row as cached by setFilterData; setOriginState returns the first row to this
     * view and isDefaultState treats it as the default.
     */
    private TextViewExt defaultFirstView;

    private TextViewExt defaultSecondView;

    private FilterItem defaultFirstItem;

    /**
     * The second list as last passed to setFilterData; setOriginState indexes it with
     * secondFocusIndex to pick the reported item.
     */
    private List<FilterItem> secondItems;

    public RecordFilter(Context context) {
        // The context field is assigned before initViews because that method's style and font
        // calls read it. Listeners are bound only after inflation has created the two order
        // labels.
        super(context);
        this.context = context;
        initViews();
        bindClickListeners();
        initOrderItems();
    }

    public RecordFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        bindClickListeners();
        initOrderItems();
    }

    public RecordFilter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        bindClickListeners();
        initOrderItems();
    }

    /**
     * Each order label gets both a TapClickListener, which turns a quick tap into performClick,
     * and this class as its click handler. A quick tap therefore reaches onClick below.
     */
    private void bindClickListeners() {
        latestTextView.setOnTouchListener(new TapClickListener(latestTextView));
        oldestTextView.setOnTouchListener(new TapClickListener(oldestTextView));
        latestTextView.setOnClickListener(this);
        oldestTextView.setOnClickListener(this);
    }

    public HorizontalScrollView getFirstFilterHorizontalScrollview( ) {
        return firstFilterScrollview;
    }

    public HorizontalScrollView getSecondFilterHorizontalScrollview( ) {
        return secondFilterScrollview;
    }

    @Override
    public void onClick(View v) {
        DebugLog.info(TAG, "v.getId=" + v.getId());
        if (v.getId() != selectedTextView.getId()) {
            selectedTextView.setTextColor(unselectedColor);
            selectedTextView.setTextAppearance(context, R.style.T231);
            FontManager.getInstance().setNormalTypeface(selectedTextView, context);
            selectedTextView.getPaint().setFlags(0);
            selectedTextView.getPaint().setAntiAlias(true);
            selectedTextView = (TextViewExt) v;
            selectedTextView.setTextColor(selectedColor);
            selectedTextView.setTextAppearance(context, R.style.T232);
            FontManager.getInstance().setSelectedTypeface(selectedTextView, context);
            selectedTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            selectedTextView.getPaint().setAntiAlias(true);

            switch (v.getId()) {
                case R.id.textview_record_order_latest:
                    orderFilter = latestItem;
                    break;

                case R.id.textview_record_order_oldest:
                    orderFilter = oldestItem;
                    break;

                default:
                    break;
            }
            filterCallback.onFilterChanged(orderFilter, firstFilter, secondFilter);
        }
    }

    /**
     * A non-zero defaultIndex switches the order to oldest first and restyles both labels; zero
     * leaves the current order untouched. The two row indices are only stored, for populateFilter
     * to use. For example, (1, 2, 0) followed by setFilterData gives oldest first, the third
     * first-row label highlighted and the first second-row label highlighted.
     */
    public void setDefaultSelectView(int defaultIndex, int firstDefaultIndex, int secondDefaultIndex) {
        if (defaultIndex != 0) {
            selectedTextView = oldestTextView;
            orderFilter = oldestItem;
            latestTextView.setTextColor(unselectedColor);
            latestTextView.setTextAppearance(context, R.style.T231);
            latestTextView.getPaint().setFlags(0);
            latestTextView.getPaint().setAntiAlias(true);

            oldestTextView.setTextColor(selectedColor);
            oldestTextView.setTextAppearance(context, R.style.T232);
            oldestTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            oldestTextView.getPaint().setAntiAlias(true);
            FontManager.getInstance().setNormalTypeface(latestTextView, context);
            FontManager.getInstance().setSelectedTypeface(oldestTextView, context);
        }
        this.secondDefaultIndex = secondDefaultIndex;
        this.firstDefaultIndex = firstDefaultIndex;
    }

    public void setFilterData(final List<FilterItem> firstFilterItems, final List<FilterItem> secondFilterItems) {
        // View.post queues the rebuild on the UI thread. The rows, firstFilter, secondFilter and
        // the cached defaults are therefore only updated after this method returns. An empty first
        // list makes get(0) throw inside the posted work.
        post(new Runnable() {
            public void run() {
                // Old labels are removed first so repeated calls replace the rows instead of
                // appending to them.
                firstFilterLayout.removeAllViews();
                secondFilterLayout.removeAllViews();
                populateFilter(firstFilterItems, firstFilterLayout, "RecordFilter_first");
                populateFilter(secondFilterItems, secondFilterLayout, "RecordFilter_second");

                secondItems = secondFilterItems;
                defaultFirstItem = firstFilterItems.get(0);
                defaultFirstView = (TextViewExt)firstFilterLayout.getChildAt(0);
                defaultSecondView = (TextViewExt)secondFilterLayout.getChildAt(0);
            }
        });
    }

    /**
     * Resets all three choices: order to latest, first row to its cached child-0 view and item 0,
     * and second row to the child at secondFocusIndex. It then fires the callback once. It expects
     * setFilterData's posted work to have run and both rows to already have a selected view, since
     * firstSelectedView and secondSelectedView are restyled without null checks.
     */
    public void setOriginState(int secondFocusIndex){
        selectedTextView = latestTextView;
        orderFilter = latestItem;
        latestTextView.setTextColor(selectedColor);
        latestTextView.setTextAppearance(context,R.style.T232);
        FontManager.getInstance().setSelectedTypeface(latestTextView,context);
        latestTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        latestTextView.getPaint().setAntiAlias(true);

        oldestTextView.setTextColor(unselectedColor);
        oldestTextView.setTextAppearance(context,R.style.T231);
        FontManager.getInstance().setNormalTypeface(oldestTextView,context);
        oldestTextView.getPaint().setFlags(0);
        oldestTextView.getPaint().setAntiAlias(true);

        firstSelectedView.setTextColor(unselectedColor);
        firstSelectedView.setTextAppearance(context,R.style.T231);
        FontManager.getInstance().setNormalTypeface(firstSelectedView,context);
        firstSelectedView.getPaint().setFlags(0);
        firstSelectedView.getPaint().setAntiAlias(true);
        defaultFirstView.setTextColor(RecordFilter.selectedColor);
        defaultFirstView.setTextAppearance(context, R.style.T232);
        FontManager.getInstance().setSelectedTypeface(defaultFirstView, context);
        defaultFirstView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        defaultFirstView.getPaint().setAntiAlias(true);
        firstSelectedView = defaultFirstView;
        firstFilter = defaultFirstItem;

        // secondFocusIndex must be a valid child index; getChildAt returns null for an
        // out-of-range index, and the restyling below would then throw.
        TextViewExt defaultThirdView = (TextViewExt) secondFilterLayout.getChildAt(secondFocusIndex);
        secondSelectedView.setTextColor(unselectedColor);
        secondSelectedView.setTextAppearance(context,R.style.T231);
        FontManager.getInstance().setNormalTypeface(secondSelectedView,context);
        secondSelectedView.getPaint().setFlags(0);
        secondSelectedView.getPaint().setAntiAlias(true);
        defaultThirdView.setTextColor(RecordFilter.selectedColor);
        defaultThirdView.setTextAppearance(context, R.style.T232);
        FontManager.getInstance().setSelectedTypeface(defaultThirdView, context);
        defaultThirdView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        defaultThirdView.getPaint().setAntiAlias(true);
        secondSelectedView = defaultThirdView;

        // The item comes from the same index of the list, which matches the child only when
        // populateFilter skipped no null items before that position.
        secondFilter = secondItems.get(secondFocusIndex);
        filterCallback.onFilterChanged(orderFilter, firstFilter, secondFilter);

    }

    public void setRecordFilterCallback(FilterCallback callback) {
        filterCallback = callback;
    }

    /**
     * Ids "RecordFilter_oldest" and "RecordFilter_latest" identify the order items. Latest is the
     * starting order, matching the label highlighted in initViews.
     */
    private void initOrderItems() {
        oldestItem = new FilterItem();
        oldestItem.setId("RecordFilter_oldest");
        oldestItem.setName(StringResolver.getInstance().resolveString(getResources(),R.string.oldest_first));
        latestItem = new FilterItem();
        latestItem.setId("RecordFilter_latest");
        latestItem.setName(StringResolver.getInstance().resolveString(getResources(),R.string.latest_first));
        orderFilter = latestItem;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as the root attaches the layout's views directly under this
        // RelativeLayout, so the findViewById calls below find them.
        inflater.inflate(R.layout.view_record_filter, this);

        latestTextView = (TextViewExt)findViewById(R.id.textview_record_order_latest);
        oldestTextView = (TextViewExt) findViewById(R.id.textview_record_order_oldest);
        firstFilterLayout = (LinearLayoutExt) findViewById(R.id.linearlayout_record_filter_first);
        secondFilterLayout = (LinearLayoutExt) findViewById(R.id.linearlayout_record_filter_second);
        firstDivider = (ImageViewExt) findViewById(R.id.image_view_divide_first);
        firstFilterScrollview = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview_first);
        secondDivider = (ImageViewExt) findViewById(R.id.image_view_divide_second);
        secondFilterScrollview = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview_second);

        unselectedColor = ColorResolver.getInstance().resolveColor(getResources(), R.color.wl_C5);
        selectedColor = ColorResolver.getInstance().resolveColor(getResources(), R.color.wl_C2);

        selectedTextView = latestTextView;
        selectedTextView.setTextColor(selectedColor);
        // The text appearance is skipped in the layout editor preview, where isInEditMode() is
        // true. Colour, font and underline are still applied.
        if (!isInEditMode()) {
            selectedTextView.setTextAppearance(context, R.style.T232);
        }
        FontManager.getInstance().setSelectedTypeface(selectedTextView, context);
        selectedTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        selectedTextView.getPaint().setAntiAlias(true);

        // Both dividers start hidden; hideFirstFilter and hideSecondFilter hide them again along
        // with their rows.
        firstDivider.setVisibility(View.GONE);
        secondDivider.setVisibility(View.GONE);
    }

    /**
     * A row counts as default when it is hidden or has no selected view; otherwise its selection
     * must be the very view cached as child 0 (View.equals is identity). For example, a visible
     * first row whose third label was tapped returns false even if the second row is hidden.
     */
    public boolean isDefaultState() {
        boolean defaultState = true;

        if (firstFilterScrollview.getVisibility() != View.VISIBLE || firstSelectedView == null) { // if first not visible or first has no record, we consider it as default status.

        }else if (!firstSelectedView.equals(defaultFirstView)) {
            return false;
        }

        if (secondFilterScrollview.getVisibility() != View.VISIBLE || secondSelectedView == null) {

        }else if (!secondSelectedView.equals(defaultSecondView)) {
            return false;
        }
        return defaultState;
    }

    /**
     * Creates one centred, px-sized label per non-null item, each with its own tap and click
     * listeners. Null items are skipped entirely, so the list index i can run ahead of the child
     * index.
     */
    private void populateFilter(final List<FilterItem> data, final LinearLayout layout, final String type) {

        // getDimension returns pixels as a float; the int cast truncates, so 12.7 px becomes 12.
        int txtMargion = (int) getResources().getDimension(R.dimen.my_record_filter_txt_margin);
        int txtSpacing = (int) getResources().getDimension(R.dimen.my_record_filter_txt_spacing);
        for (int i = 0; i < data.size(); i++) {
            final FilterItem filterItem = data.get(i);
            if (filterItem != null) {
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

                TextViewExt textView = new TextViewExt(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setText(filterItem.getName());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t231));
                textView.setIncludeFontPadding(false);
                params.setMargins(0,0,txtSpacing,0);
                textView.setPadding(txtMargion,0,txtMargion,0);
                textView.setOnTouchListener(new TapClickListener(textView));
                textView.setOnClickListener(getViewOnClickListener(filterItem, type));

                // The second row is matched against secondDefaultIndex and every other type
                // against firstDefaultIndex. A matching label becomes that row's selected view and
                // item, so firstFilter and secondFilter are first set here.
                if (("RecordFilter_second".equals(type)) && i == secondDefaultIndex
                        || (i == firstDefaultIndex) && !("RecordFilter_second".equals(type))){
                    textView.setTextColor(selectedColor);
                    textView.setTextAppearance(context, R.style.T232);
                    FontManager.getInstance().setSelectedTypeface(textView, context);
                    setSelectedView(textView, filterItem, type);
                }else{
                    textView.setTextColor(unselectedColor);
                    textView.setTextAppearance(context, R.style.T231);
                    FontManager.getInstance().setNormalTypeface(textView, context);
                }

                layout.addView(textView,params);
            }
        }

    }

    /**
     * Moves a row's selection: the previous view, if any, loses colour, font and underline, and
     * the new view and item take its place. An unrecognised type changes nothing and only logs.
     */
    private void setSelectedView(TextViewExt view, FilterItem item, String type) {
        switch (type) {
            case "RecordFilter_first":
                if (firstSelectedView != null) {
                    firstSelectedView.setTextColor(unselectedColor);
                    firstSelectedView.setTextAppearance(context,R.style.T231);
                    FontManager.getInstance().setNormalTypeface(firstSelectedView, context);
                    firstSelectedView.getPaint().setFlags(0);
                    firstSelectedView.getPaint().setAntiAlias(true);
                }
                firstSelectedView = view;
                firstFilter = item;
                firstSelectedView.setTextColor(selectedColor);
                firstSelectedView.setTextAppearance(context,R.style.T232);
                FontManager.getInstance().setSelectedTypeface(firstSelectedView, context);
                firstSelectedView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                firstSelectedView.getPaint().setAntiAlias(true);
                break;

            case "RecordFilter_second":
                if (secondSelectedView != null) {
                    secondSelectedView.setTextColor(unselectedColor);
                    secondSelectedView.setTextAppearance(context,R.style.T231);
                    FontManager.getInstance().setNormalTypeface(secondSelectedView, context);
                    secondSelectedView.getPaint().setFlags(0);
                    secondSelectedView.getPaint().setAntiAlias(true);
                }
                secondSelectedView = view;
                secondFilter = item;
                secondSelectedView.setTextColor(selectedColor);
                secondSelectedView.setTextAppearance(context,R.style.T232);
                FontManager.getInstance().setSelectedTypeface(secondSelectedView, context);
                secondSelectedView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                secondSelectedView.getPaint().setAntiAlias(true);
                break;

            default:
                DebugLog.info(TAG,"setSelectedView()|default");
                break;
        }
    }

    /**
     * The listener captures its item and row type, and both branches fire the callback only when
     * the tapped item differs by id from the row's current item. Items with a null id are ignored.
     * The second row also ignores taps while secondFilter is still null, whereas the first row
     * requires firstFilter to be set.
     */
    private View.OnClickListener getViewOnClickListener(final FilterItem item, final String type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case "RecordFilter_first":
                        if (item != null && item.getId() != null && !item.getId().equals(firstFilter.getId())) {
                            setSelectedView((TextViewExt) view, item, type);

                            filterCallback.onFilterChanged(orderFilter, firstFilter, secondFilter);
                        }
                        break;

                    case "RecordFilter_second":
                        if (item != null && item.getId() != null && secondFilter != null && !item.getId().equals(secondFilter.getId())) {
                            setSelectedView((TextViewExt) view, item, type);

                            filterCallback.onFilterChanged(orderFilter, firstFilter, secondFilter);
                        }
                        break;

                    default:
                        DebugLog.info(TAG, "getViewOnClickListener()|default");
                        break;
                }

            }
        };
    }

    /**
     * After hiding, isDefaultState ignores this row's selection.
     */
    public void hideFirstFilter(){
        firstDivider.setVisibility(View.GONE);
        firstFilterScrollview.setVisibility(View.GONE);
    }

    public void hideSecondFilter(){
        secondDivider.setVisibility(View.GONE);
        secondFilterScrollview.setVisibility(View.GONE);
    }

    /**
     * Item names and visible text are updated together, so later callbacks carry the same labels
     * the user sees.
     */
    public void setOrderLabels(String textOldestFirst, String textLatestFirst) {
        latestItem.setName(textLatestFirst);
        latestTextView.setText(textLatestFirst);
        oldestTextView.setText(textOldestFirst);
        oldestItem.setName(textOldestFirst);
    }

    /**
     * Callers in this class pass the order item first, then the first-row item and then the
     * second-row item, whatever the parameter names suggest.
     */
    public interface FilterCallback {
        void onFilterChanged(FilterItem firstLevelItem, FilterItem secondLevelItem, FilterItem thirdLevelItem);
    }

    /**
     * Stays 0, the first list position, until setDefaultSelectView sets it.
     */
    private int firstDefaultIndex;
    /**
     * Holds its view only weakly and reports whether it consumed each touch event. A press
     * released within 500 ms of ACTION_DOWN is turned into performClick and consumed. For example,
     * down at 1000 ms and up at 1300 ms clicks, while up at 1600 ms returns false and leaves the
     * event to the view's own touch handling.
     */
    private static class TapClickListener implements View.OnTouchListener {
        private WeakReference<TextViewExt> viewRef;

        private long lastTapTime;
        TapClickListener(TextViewExt view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumedEvent = false;
            if (viewRef != null) {
                TextViewExt view = viewRef.get();
                if (view != null) {
                    // ACTION_DOWN only records the time and returns false, so the view still
                    // receives the press.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastTapTime = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (System.currentTimeMillis() - lastTapTime < 500) {
                            view.performClick();
                            consumedEvent = true;
                        }
                    }
                }
            }
            return consumedEvent;
        }
    }

}
