package com.huawei.ott.gadget.tabbar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * A horizontally scrolling row of day tabs for the TV guide: each tab shows a main label, an
 * optional date line and an optional weekday, and the selected tab is underlined and kept in view.
 */
public class HorizontalScrollTabBar extends LinearLayout implements View.OnClickListener
{
    private static final String TAG = HorizontalScrollTabBar.class.getSimpleName();

    public interface OnItemClickListener
    {
        /**
         * @param id this bar's view id
         */
        void onItemClick(View view, int position, long id);
    }

    private final HorizontalScrollView scrollView;

    private final LinearLayout itemsLayout;

    private final List<View> tabs = new ArrayList<View>();

    private OnItemClickListener onItemClickListener;

    private int selectedPosition = -1;

    public HorizontalScrollTabBar(Context context)
    {
        this(context, null);
    }

    public HorizontalScrollTabBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.horizontal_scroll_date_tabbar, this, true);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        itemsLayout = (LinearLayout) findViewById(R.id.items_layout);
    }

    /**
     * Rebuilds the tabs, one per entry of mainList.
     *
     * @param mainList   the main label of each tab
     * @param dateList   the date line of each tab (may be null)
     * @param weekList   the weekday of each tab (may be null)
     * @param showDate   whether the date line is shown
     * @param todayIndex the tab of today, whose labels are bold
     */
    public void setNewTimeData(List<String> mainList, List<String> dateList, List<String> weekList,
            boolean showDate, int todayIndex)
    {
        itemsLayout.removeAllViews();
        tabs.clear();
        selectedPosition = -1;
        if (mainList == null)
        {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mainList.size(); i++)
        {
            View tab = inflater.inflate(R.layout.horizontal_scroll_date_tab_item, itemsLayout, false);
            TextView mainText = (TextView) tab.findViewById(R.id.textView_week);
            TextView dateText = (TextView) tab.findViewById(R.id.textView_week_new);
            TextView weekText = (TextView) tab.findViewById(R.id.week_textview);
            mainText.setText(mainList.get(i));
            setOptionalText(dateText, showDate ? dateList : null, i);
            setOptionalText(weekText, weekList, i);
            if (i == todayIndex)
            {
                mainText.setTypeface(Typeface.DEFAULT_BOLD);
                dateText.setTypeface(Typeface.DEFAULT_BOLD);
            }
            tab.findViewById(R.id.bottom_line_new).setVisibility(View.INVISIBLE);
            tab.setTag(Integer.valueOf(i));
            tab.setOnClickListener(this);
            tabs.add(tab);
            itemsLayout.addView(tab);
        }
    }

    private static void setOptionalText(TextView view, List<String> texts, int index)
    {
        if (texts != null && index < texts.size())
        {
            view.setText(texts.get(index));
            view.setVisibility(View.VISIBLE);
        }
        else
        {
            view.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.onItemClickListener = listener;
    }

    @Override
    public void onClick(View view)
    {
        int position = ((Integer) view.getTag()).intValue();
        DebugLog.info(TAG, "[Behavior]", "tab " + position + " clicked");
        if (onItemClickListener != null)
        {
            onItemClickListener.onItemClick(view, position, getId());
        }
    }

    /**
     * Underlines the tab at position (and no other) and scrolls it into the middle. A position
     * outside the tabs is ignored.
     */
    public void setSelection(int position)
    {
        if (position < 0 || position >= tabs.size())
        {
            DebugLog.debug(TAG, "no tab at " + position);
            return;
        }
        for (int i = 0; i < tabs.size(); i++)
        {
            View tab = tabs.get(i);
            tab.setSelected(i == position);
            tab.findViewById(R.id.bottom_line_new).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
        }
        selectedPosition = position;
        scrollToItem(position);
    }

    /**
     * Selects again after the bar was laid out anew (a rotation), so the scroll fits the new width.
     */
    public void refreshSelection(final int position)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                setSelection(position);
            }
        });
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
     * Scrolls so the tab at position sits in the middle of the bar, once it is laid out.
     */
    public void scrollToItem(final int position)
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
                int x = tab.getLeft() - (scrollView.getWidth() - tab.getWidth()) / 2;
                scrollView.smoothScrollTo(Math.max(0, x), 0);
            }
        });
    }
}
