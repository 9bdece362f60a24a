/*
 * Pages through a list of ready-made views, one per page, which setViews replaces as a whole.
 */
package com.huawei.ott.module.vod.topic.topicstyletwo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TopicStyleTwoPagerAdapter extends androidx.viewpager.widget.PagerAdapter
{
    /**
     * Starts empty so getCount works before setViews runs.
     */
    private List<View> views = new ArrayList<View>();

    public TopicStyleTwoPagerAdapter(Context context)
    {}

    public void setViews(List<View> views)
    {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object)
    {
        int index = views.indexOf(object);
        // Returns POSITION_NONE for a view missing from the current list, so after setViews the
        // pager drops the stale pages and instantiates the new ones.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removes the page's own view, since setViews may have replaced the list.
        container.removeView((View) object);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The page key is the view itself, which isViewFromObject and getItemPosition compare
        // against.
        container.addView(views.get(position));
        return views.get(position);
    }

}
