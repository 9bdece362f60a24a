/*
 * Pages ProgramListFragment instances, one per day start in dayStarts, and caches each built
 * fragment in an ArrayMap keyed by page index. getItem reuses a cached fragment or builds one
 * covering 24 hours from its day start; destroyItem empties that slot and detaches the fragment's
 * view. slideToNextDay moves the window one day forward and reuses the first fragment for the new
 * last day when every page is built. destroy tears down added fragments and drops the cache, after
 * which getItem returns null.
 */
package com.huawei.ott.tvguide.adapter;

import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.huawei.ott.module.tv.activity.ProgramListFragment;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * program communicate adapter
 * 
 */

public class PadTVGuideProgramListAdapter extends FragmentStatePagerAdapter
{
    
    /**
     * Start of each page's day in milliseconds; its size is the page count, and slideToNextDay
     * changes this caller-supplied list in place.
     */
    private List<Long> dayStarts;
    
    /**
     * Page index to fragment; a null value marks a slot that getItem must rebuild.
     */
    private ArrayMap<Integer, ProgramListFragment> fragments;
    
    private int displayMode = 1;
    
    private boolean compactMode = false;
    
    /**
     * The last container passed to instantiateItem; destroy and destroyItem use it to remove
     * fragment views.
     */
    private ViewGroup container;
    
    /**
     * Passed to each new fragment through setFromFavorite.
     */
    private boolean fullWidth = false;
    
    public PadTVGuideProgramListAdapter(FragmentManager fm, List<Long> dayStarts)
    {
        super(fm);
        this.dayStarts = dayStarts;
        fragments = new ArrayMap<Integer, ProgramListFragment>();
    }
    
    /**
     * Returns the index whose cached fragment equals the object, probing keys 0 to size-1, or
     * POSITION_NONE so the pager rebuilds that page after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object)
    {
        for (int i = 0; i < fragments.size(); i++)
        {
            
            ProgramListFragment fragment = fragments.get(i);
            
            if (fragment != null && fragment.equals(object))
            {
                return i;
            }
        }
        return POSITION_NONE;
    }
    
    /**
     * set display mode as compact mode
     * 
     * @param flag mode
     */
    public void setCompactMode(boolean flag)
    {
        compactMode = flag;
    }
    
    /**
     * set display mode
     * 
     * @param type mode
     */
    public void setDisplayMode(int type)
    {
        displayMode = type;
    }
    
    /**
     * clear the cells of every Fragment
     * 
     */
    public void refreshFragments()
    {
        // Calls clearCells(true) on each cached fragment that is not null.
        for (int i = 0; i < fragments.size(); i++)
        {
            ProgramListFragment fragment = fragments.get(i);
            if (fragment != null)
            {
                fragment.clearCells(true);
            }
        }
    }
    
    /**
     * revoke adapter
     * 
     */
    public void destroy()
    {
        // Added fragments go through destroyItem; fragments that are not added, or whose
        // destroyItem throws IllegalStateException, just have their slot set to null.
        if (fragments != null)
        {
            Set<Integer> keys = fragments.keySet();
            Iterator<Integer> iterator = keys.iterator();
            
            while (iterator.hasNext())
            {
                int pos = iterator.next();
                if (fragments.get(pos) != null)
                {
                    if (fragments.get(pos) != null)
                    {
                        if (fragments.get(pos).isAdded())
                        {
                            try
                            {
                                this.destroyItem(container, pos, fragments.get(pos));
                            }
                            catch (IllegalStateException e)
                            {
                                this.fragments.put(pos, null);
                                DebugLog.debug("PadTVGuideProgramListFragmentAdapter", "destroyItem is IllegalStateException");
                            }
                            
                        }
                        else
                        {
                            this.fragments.put(pos, null);
                            DebugLog.debug("PadTVGuideProgramListFragmentAdapter", "fragment is not add fragment manager");
                        }
                    }
                }
                
            }
        }
        // With fragments set to null, getItem returns null from now on.
        container = null;
        fragments = null;
    }
    
    /**
     * Example with seven day starts D0 to D6 and seven built fragments F0 to F6: D0 is dropped and
     * D7 is appended; F0 is cleared and given D7's range; slots become F1 to F6, then F0.
     */
    public void slideToNextDay()
    {
        // remove first day
        dayStarts.remove(0);
        
        // insert next day at end
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(dayStarts.get(dayStarts.size() - 1));
        // The zone is set before adding one day, so the step follows the DateCalendarUtils time
        // zone.
        cal.setTimeZone(DateCalendarUtils.getTimeZone());
        cal.add(Calendar.DATE, 1);
        dayStarts.add(cal.getTimeInMillis());
        
        // the first fragment should be used at end
        ProgramListFragment first = fragments.get(0);
        // fragments.size counts keys, including slots that are null. With only three slots for
        // seven days, slots 0 and 1 take the old slots 1 and 2, and slot 2 is left null for
        // getItem to rebuild.
        boolean allBuilt = fragments.size() == dayStarts.size();
        if (first != null && allBuilt)
        {
            first.clearCells(false);
            long start = dayStarts.get(dayStarts.size() - 1);
            first.setTimeRange(start, start + 86400000L);
        }
        
        // move all fragments except first
        for (int tmpPageId = 0; tmpPageId < fragments.size() - 1; tmpPageId++)
        {
            fragments.put(tmpPageId, fragments.get(tmpPageId + 1));
        }
        
        // insert first fragment at end, or leave the last cached slot empty when not all pages are built
        fragments.put(fragments.size() - 1, allBuilt ? first : null);
    }
    
    @Override
    public ProgramListFragment getItem(int pageId)
    {
        // Returns null for an index outside dayStarts or after destroy.
        if (pageId < 0 || pageId >= dayStarts.size())
        {
            return null;
        }
        if (null == fragments)
        {
            return null;
        }
        ProgramListFragment fragment = null;
        // A cached fragment is reused only if its slot holds one; otherwise a new fragment is
        // configured from the current mode flags.
        if (pageId < fragments.size() && fragments.get(pageId) != null)
        {
            fragment = fragments.get(pageId);
        }
        if (null == fragment)
        {
            fragment = new ProgramListFragment();
            fragment.setFromFavorite(fullWidth);
            fragment.setTimeLineType(displayMode);
            fragment.setPosition(pageId);
            fragment.setFixedTime(compactMode);
            fragment.setPageAdapter(this);
            
            long begin = dayStarts.get(pageId);
            // The range is a fixed 86400000 ms, which is 24 hours, after the day start.
            fragment.setTimeRange(begin, begin + 86400000L);
            fragments.put(pageId, fragment);
        }
        return fragment;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The fragment view's children are removed before the base class detaches it. The slot is
        // then set to null, so the next getItem for this position builds a new fragment.
        View view = ((Fragment)object).getView();
        if (null != view)
        {
            ((ViewGroup)view).removeAllViews();
        }
        
        super.destroyItem(container, position, object);
        this.fragments.put(position, null);
        if (this.container != null && view != null)
        {
            this.container.removeView(view);
        }
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Records the container so destroy can pass it to destroyItem later.
        this.container = container;
        return super.instantiateItem(container, position);
    }
    
    public void setFullWidth(boolean fullWidth)
    {
        this.fullWidth = fullWidth;
    }
    
    @Override
    public int getCount()
    {
        return dayStarts.size();
    }
    
}
