/*
 * Shows up to three rows of clickable text filters and reports the current choice in each row to a
 * FilterCallback. setFilterList stores three lists and posts a rebuild, which adds one text view
 * per non-null item and selects the item at index 0 of each row. A click on a different item in a
 * row restyles the row and passes all three current items to the callback. The fast flag is set on
 * each change and blocks clicks until the caller clears it with setFast(false). The row of the
 * list that holds the clicked item decides which selection changes.
 */
package com.huawei.ott.module.mytv.purchase;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class PurchasedFilter extends RelativeLayout implements View.OnClickListener
{
    private static final String TAG = PurchasedFilter.class.getSimpleName();

    /**
     * Static, so all instances share the two colors; each constructor resolves them again from
     * resources.
     */
    private static int unselectedColor = 0;

    private static int selectedColor = 0;

    /**
     * Set to true on each reported change and ignored clicks while true; only setFast or direct
     * field access clears it.
     */
    public boolean fast = false;

    private LinearLayoutExt firstLayout, secondLayout, thirdLayout;

    private TextViewExt firstSelectedView, secondSelectedView, thirdSelectedView;

    /**
     * The current item per row; null until that row first selects something, and a null here makes
     * clicks in that row do nothing.
     */
    private FilterItem firstFilterItem, secondFilterItem, thirdFilterItem;

    private List<FilterItem> firstList, secondList, thirdList;

    private FilterCallback filterCallback;

    private Context context;

    public PurchasedFilter(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }

    public PurchasedFilter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PurchasedFilter(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Finds the row by list membership, checking the first, second and third lists in order, so an
     * item equal to entries of several lists counts for the first. The old selection in that row
     * is restyled as unselected, and the given view becomes selected, underlined, with the
     * headline1 font.
     */
    private void setSelectedView(TextViewExt selectedView)
    {
        FilterItem selectedItem = (FilterItem)selectedView.getTag();
        if (firstList.contains(selectedItem))
        {
            if (firstSelectedView != null)
            {
                firstSelectedView.setTextColor(unselectedColor);
                firstSelectedView.setTextAppearance(getContext(), R.style.T231);
                FontManager.getInstance().applyHeadline2(firstSelectedView, context);
                // setFlags(0) also clears anti-aliasing along with the underline, so it is turned
                // back on right after.
                firstSelectedView.getPaint().setFlags(0);
                firstSelectedView.getPaint().setAntiAlias(true);
            }
            firstSelectedView = selectedView;
            firstFilterItem = selectedItem;
            selectedView.setTextColor(selectedColor);
            firstSelectedView.setTextAppearance(getContext(), R.style.T232);
            FontManager.getInstance().applyHeadline1(firstSelectedView, context);
            firstSelectedView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            firstSelectedView.getPaint().setAntiAlias(true);
        }
        else if (secondList.contains(selectedItem))
        {
            if (secondSelectedView != null)
            {
                secondSelectedView.setTextColor(unselectedColor);
                secondSelectedView.setTextAppearance(getContext(), R.style.T231);
                FontManager.getInstance().applyHeadline2(secondSelectedView, context);
                secondSelectedView.getPaint().setFlags(0);
                secondSelectedView.getPaint().setAntiAlias(true);
            }
            secondSelectedView = selectedView;
            secondFilterItem = selectedItem;
            selectedView.setTextColor(selectedColor);
            secondSelectedView.setTextAppearance(getContext(), R.style.T232);
            FontManager.getInstance().applyHeadline1(secondSelectedView, context);
            secondSelectedView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            secondSelectedView.getPaint().setAntiAlias(true);
        }
        else if (thirdList.contains(selectedItem))
        {
            if (thirdSelectedView != null)
            {
                thirdSelectedView.setTextColor(unselectedColor);
                thirdSelectedView.setTextAppearance(getContext(), R.style.T231);
                FontManager.getInstance().applyHeadline2(thirdSelectedView, context);
                thirdSelectedView.getPaint().setFlags(0);
                thirdSelectedView.getPaint().setAntiAlias(true);
            }
            thirdSelectedView = selectedView;
            thirdFilterItem = selectedItem;
            selectedView.setTextColor(selectedColor);
            thirdSelectedView.setTextAppearance(getContext(), R.style.T232);
            FontManager.getInstance().applyHeadline1(thirdSelectedView, context);
            thirdSelectedView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            thirdSelectedView.getPaint().setAntiAlias(true);
        }
        else
        {
            // An item in none of the lists changes nothing and is only logged.
            DebugLog.info(TAG, "filter: " + selectedItem);
        }
    }

    @Override
    public void onClick(View view)
    {
        // While fast is true, clicks are dropped, so a second tap cannot start another change
        // before the caller finishes handling the first.
        if(!fast)
        {
            FilterItem selectedItem = (FilterItem)view.getTag();
            if (firstList.contains(selectedItem))
            {
                notifyFilterChange(selectedItem, view, firstFilterItem);
            }
            else if (secondList.contains(selectedItem))
            {
                notifyFilterChange(selectedItem, view, secondFilterItem);
            }
            else if (thirdList.contains(selectedItem))
            {
                notifyFilterChange(selectedItem, view, thirdFilterItem);
            }
            else
            {
                DebugLog.info(TAG, "filter: " + selectedItem);
            }
        }
    }

    public void setFast(boolean fast)
    {
        this.fast = fast;
    }

    public void setFilterCallback(FilterCallback filterCallback)
    {
        this.filterCallback = filterCallback;
    }

    /**
     * The lists are kept by reference and read when the posted rebuild runs, so all three must be
     * non-null by then; an empty or null list just leaves its row empty.
     */
    public void setFilterList(List<FilterItem> firstList, List<FilterItem> secondList, List<FilterItem> thirdList)
    {
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        refreshFilters();
    }

    /**
     * Resets every row to its first child view and its list's first item. It needs all three
     * selected views set and all three lists non-empty. Child 0 matches list index 0 only when
     * that item is non-null, since null items get no view.
     */
    public void setOriginState()
    {
        firstSelectedView.setTextColor(unselectedColor);
        firstSelectedView.setTextAppearance(getContext(), R.style.T231);
        FontManager.getInstance().applyHeadline2(firstSelectedView, context);
        firstSelectedView.getPaint().setFlags(0);
        firstSelectedView.getPaint().setAntiAlias(true);

        firstSelectedView = (TextViewExt) firstLayout.getChildAt(0);
        firstFilterItem = firstList.get(0);
        firstSelectedView.setTextColor(selectedColor);
        firstSelectedView.setTextAppearance(getContext(), R.style.T232);
        FontManager.getInstance().applyHeadline1(firstSelectedView, context);
        firstSelectedView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        firstSelectedView.getPaint().setAntiAlias(true);

        secondSelectedView.setTextColor(unselectedColor);
        secondSelectedView.setTextAppearance(getContext(), R.style.T231);
        FontManager.getInstance().applyHeadline2(secondSelectedView, context);
        secondSelectedView.getPaint().setFlags(0);
        secondSelectedView.getPaint().setAntiAlias(true);

        secondSelectedView = (TextViewExt) secondLayout.getChildAt(0);
        secondFilterItem = secondList.get(0);
        secondSelectedView.setTextColor(selectedColor);
        secondSelectedView.setTextAppearance(getContext(), R.style.T232);
        FontManager.getInstance().applyHeadline1(secondSelectedView, context);
        secondSelectedView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        secondSelectedView.getPaint().setAntiAlias(true);

        thirdSelectedView.setTextColor(unselectedColor);
        thirdSelectedView.setTextAppearance(getContext(), R.style.T231);
        FontManager.getInstance().applyHeadline2(thirdSelectedView, context);
        thirdSelectedView.getPaint().setFlags(0);
        thirdSelectedView.getPaint().setAntiAlias(true);

        thirdSelectedView = (TextViewExt) thirdLayout.getChildAt(0);
        thirdFilterItem = thirdList.get(0);
        thirdSelectedView.setTextColor(selectedColor);
        thirdSelectedView.setTextAppearance(getContext(), R.style.T232);
        FontManager.getInstance().applyHeadline1(thirdSelectedView, context);
        thirdSelectedView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        thirdSelectedView.getPaint().setAntiAlias(true);
    }

    /**
     * Inflates the layout into this view and caches the three row containers; the container with
     * id ll_second is hidden, while its row is still filled and tracked.
     */
    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_purchase_filter, this);
        firstLayout = (LinearLayoutExt) findViewById(R.id.layout_purchased_filter_first);
        secondLayout = (LinearLayoutExt) findViewById(R.id.layout_purchased_filter_second);
        thirdLayout = (LinearLayoutExt) findViewById(R.id.layout_purchased_filter_third);
        findViewById(R.id.ll_second).setVisibility(View.GONE);
        unselectedColor = ColorResolver.getInstance().getColor(getResources(), R.color.wl_C5);
        selectedColor = ColorResolver.getInstance().getColor(getResources(), R.color.wl_C2);
    }

    /**
     * Deferred through post so the rebuild runs on the UI thread after the current call returns;
     * several setFilterList calls before it runs all rebuild from the latest lists.
     */
    private void refreshFilters()
    {
        this.post(new Runnable()
        {
            @Override
            public void run()
            {
                addFilterItems(firstList, firstLayout);
                addFilterItems(secondList, secondLayout);
                addFilterItems(thirdList, thirdLayout);
            }
        });
    }

    public boolean isFast()
    {
        return fast;
    }

    /**
     * Clears the row first, so a rebuild never keeps views from an earlier list.
     */
    private void addFilterItems(List<FilterItem> filterItems, LinearLayout filterLayout)
    {
        filterLayout.removeAllViews();
        if (CollectionUtil.isEmpty(filterItems))
        {
            return;
        }

        // One params object is shared by every view in the row; setMargins gives each the same
        // right margin taken from the dimension resource.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        final int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.my_purchased_padding_left_other);
        for (int i = 0; i < filterItems.size(); i++)
        {
            FilterItem filterItem = filterItems.get(i);

            if (filterItem == null)
            {
                continue;
            }
            TextViewExt textView = new TextViewExt(getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(filterItem.getName());
            textView.setTextAppearance(getContext(), R.style.T231);
            textView.setIncludeFontPadding(false);
            textView.setTag(filterItem);
            textView.setOnClickListener(this);

            // Selection is tied to index 0, not to the first view added, so when item 0 is null no
            // item in the row is selected. For a list [A, B, C], A is selected and underlined
            // while B and C get the unselected color.
            if (i == 0)
            {
                textView.setTextColor(selectedColor);
                setSelectedView(textView);
            }
            else
            {
                textView.setTextColor(unselectedColor);
                FontManager.getInstance().applyHeadline2(textView, context);
                textView.getPaint().setFlags(0);
                textView.getPaint().setAntiAlias(true);
            }

            params.setMargins(0, 0, dimensionPixelSize, 0);
            filterLayout.addView(textView, params);
        }
    }

    /**
     * Reports a change only when both items are non-null and their ids differ; TextUtils.equals
     * treats two null ids as equal. For example, with a current id "all" and a clicked id "movie",
     * the selection moves and the callback receives movie together with the other two current
     * items.
     */
    private void notifyFilterChange(FilterItem selectedItem, View view, FilterItem previousFilterItem)
    {
        if (selectedItem != null && previousFilterItem != null)
        {
            if (!TextUtils.equals(selectedItem.getId(), previousFilterItem.getId()))
            {
                // Set before the callback so the callback already sees fast as true and can clear
                // it with setFast(false) when its work is done.
                fast = true;
                setSelectedView((TextViewExt) view);
                filterCallback.onFilterChange(firstFilterItem, secondFilterItem, thirdFilterItem);
                DebugLog.info(TAG, "in onFilterChange bIsFast: " + fast);
            }
        }
    }

    /**
     * Receives the current item of each row after a change; a row that never selected anything
     * passes null.
     */
    public interface FilterCallback
    {
        public void onFilterChange(FilterItem first, FilterItem second, FilterItem third);
    }
}
