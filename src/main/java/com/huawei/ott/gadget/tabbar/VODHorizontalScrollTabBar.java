package com.huawei.ott.gadget.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ott.gadget.extview.helpers.ColorResolver;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * The scrolling title row over a view pager (VOD and TV home): one text tab per page, an indicator
 * line that follows the pager as it scrolls, and the selected tab kept in view.
 */
public class VODHorizontalScrollTabBar extends LinearLayout implements View.OnClickListener
{
    public interface OnTabSelectListener
    {
        /**
         * @param id this bar's view id
         */
        void onItemClick(View view, int position, long id);
    }

    private final HorizontalScrollView scrollView;

    private final LinearLayout itemsLayout;

    private final View indicator;

    private final List<TextView> tabs = new ArrayList<TextView>();

    private OnTabSelectListener onTabSelectListener;

    private int selectedPosition = -1;

    public VODHorizontalScrollTabBar(Context context)
    {
        this(context, null);
    }

    public VODHorizontalScrollTabBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.vod_horizontal_scroll_tabbar, this, true);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        itemsLayout = (LinearLayout) findViewById(R.id.items_layout);
        indicator = findViewById(R.id.scroll_indicator);
        indicator.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C15));
    }

    /**
     * Rebuilds the tabs from the page titles; nothing is selected until setSelection.
     */
    public void setVODList(List<String> titles)
    {
        itemsLayout.removeAllViews();
        tabs.clear();
        selectedPosition = -1;
        if (titles == null)
        {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < titles.size(); i++)
        {
            TextView tab = (TextView) inflater.inflate(R.layout.vod_horizontal_scroll_tab_item, itemsLayout, false);
            tab.setText(titles.get(i));
            tab.setTag(Integer.valueOf(i));
            tab.setOnClickListener(this);
            tabs.add(tab);
            itemsLayout.addView(tab);
        }
    }

    public void setOnItemClickListener(OnTabSelectListener listener)
    {
        this.onTabSelectListener = listener;
    }

    @Override
    public void onClick(View view)
    {
        if (onTabSelectListener != null)
        {
            onTabSelectListener.onItemClick(view, ((Integer) view.getTag()).intValue(), getId());
        }
    }

    /**
     * Marks the tab at position as selected (its text takes the selected state), puts the
     * indicator under it and scrolls it into view. A position outside the tabs is ignored.
     */
    public void setSelection(int position)
    {
        if (position < 0 || position >= tabs.size())
        {
            return;
        }
        for (int i = 0; i < tabs.size(); i++)
        {
            tabs.get(i).setSelected(i == position);
        }
        selectedPosition = position;
        onPageScrolled(position, 0f, 0);
        scrollToTab(position);
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public int getTabCount()
    {
        return tabs.size();
    }

    /**
     * Follows the pager: the indicator moves from the tab at position toward the next one by
     * offset (0 to 1), its width changing between the two tabs' widths.
     */
    public void onPageScrolled(int position, float offset, int offsetPixels)
    {
        if (position < 0 || position >= tabs.size())
        {
            return;
        }
        View from = tabs.get(position);
        View to = position + 1 < tabs.size() ? tabs.get(position + 1) : from;
        float left = from.getLeft() + (to.getLeft() - from.getLeft()) * offset;
        float width = from.getWidth() + (to.getWidth() - from.getWidth()) * offset;
        indicator.setTranslationX(left);
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.width = Math.round(width);
        indicator.setLayoutParams(params);
    }

    /**
     * Scrolls so the tab at position sits in the middle of the bar, once it is laid out.
     */
    public void scrollToTab(final int position)
    {
        if (position < 0 || position >= tabs.size())
        {
            return;
        }
        scrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (position >= tabs.size())
                {
                    return;
                }
                View tab = tabs.get(position);
                // Lay the indicator again now that the tabs have their sizes.
                if (position == selectedPosition)
                {
                    onPageScrolled(position, 0f, 0);
                }
                int x = tab.getLeft() - (scrollView.getWidth() - tab.getWidth()) / 2;
                scrollView.smoothScrollTo(Math.max(0, x), 0);
            }
        });
    }
}
