/*
 * Pages TimeBarFragment instances for a fixed itemCount and caches each built fragment in an
 * ArrayMap keyed by position. The two full constructors decide whether new fragments get the
 * activity with mode 1, or a PadTVGuideFragment data holder with a caller-given mode. getItem
 * reuses or builds a fragment, destroyItem empties its slot, and rotateFragments moves the first
 * fragment to the end and redraws it. release tears down added fragments and drops the cache.
 */
package com.huawei.ott.tvguide.adapter;

import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.huawei.ott.module.tv.activity.PadTVGuideActivity;
import com.huawei.ott.module.tv.activity.PadTVGuideFragment;
import com.huawei.ott.module.tv.activity.TimeBarFragment;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.Iterator;
import java.util.Set;

/**
 * PadTimeBarAdapter
 * 
 */
public class PadTVGuideTimeBarAdapter extends FragmentStatePagerAdapter
{
    /**
     * Page count returned by getCount; getItem rejects positions at or beyond it.
     */
    private int itemCount = 0;
    
    /**
     * Passed to each new fragment through setMode; the activity constructor fixes it at 1.
     */
    private int viewType = 0;
    
    private PadTVGuideActivity activity;
    
    private PadTVGuideFragment callback;
    
    /**
     * Position to fragment; a null value marks a slot that getItem must rebuild.
     */
    private ArrayMap<Integer, TimeBarFragment> fragments;
    
    private ViewGroup container;
    
    /**
     * Activity-backed variant: new fragments get this activity and mode 1.
     */
    public PadTVGuideTimeBarAdapter(PadTVGuideActivity activity, FragmentManager manager, int itemCount)
    {
        this(manager);
        this.itemCount = itemCount;
        this.viewType = 1;
        this.activity = activity;
        fragments = new ArrayMap<Integer, TimeBarFragment>();
    }
    
    /**
     * Data-holder variant: new fragments get the callback and the given viewType.
     */
    public PadTVGuideTimeBarAdapter(int viewType, PadTVGuideFragment callback, FragmentManager manager, int itemCount)
    {
        this(manager);
        this.itemCount = itemCount;
        this.viewType = viewType;
        this.callback = callback;
        fragments = new ArrayMap<Integer, TimeBarFragment>();
    }
    
    /**
     * Instantiates a new pad time bar adapter.
     * 
     * @param manager the fragment manager
     */
    public PadTVGuideTimeBarAdapter(FragmentManager manager)
    {
        // Used alone, this leaves fragments null and itemCount at 0, so getItem returns null for
        // every position.
        super(manager);
    }
    
    @Override
    public TimeBarFragment getItem(int selectedDate)
    {
        // Returns null for positions outside itemCount, and also after release.
        if (selectedDate < 0 || selectedDate >= itemCount)
        {
            return null;
        }
        if (null == fragments)
        {
            return null;
        }
        TimeBarFragment fragment = null;
        if (selectedDate < fragments.size() && fragments.get(selectedDate) != null)
        {
            fragment = fragments.get(selectedDate);
        }
        if (null == fragment)
        {
            fragment = new TimeBarFragment();
            // When both an activity and a callback are set, only the activity is passed on.
            if(null != activity)
            {
                fragment.setActivity(activity);
            }
            else if(null != callback)
            {
                fragment.setGuideDataHolder(callback);
            }
            fragment.setMode(viewType);
            fragment.setPosition(selectedDate);
            fragments.put(selectedDate, fragment);
        }
        return fragment;
    }
    
    /**
     * Returns the key whose cached fragment equals the object, probing keys 0 to size-1, or
     * POSITION_NONE so the pager rebuilds that page.
     */
    @Override
    public int getItemPosition(Object object)
    {
        TimeBarFragment fragment = null;
        for (int i = 0; i < fragments.size(); i++)
        {
            fragment = fragments.get(i);
            if (fragment != null && fragment.equals(object))
            {
                return i;
            }
        }
        return POSITION_NONE;
    }
    
    /**
     * release
     * 
     */
    public void release()
    {
        // Added fragments go through destroyItem; a fragment that is not added, or whose
        // destroyItem throws IllegalStateException, just has its slot set to null.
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
                                DebugLog.debug("PadTVGuideTimeBarFragmentAdapter", "destroyItem is IllegalStateException");
                            }
                            
                        }
                        else
                        {
                            DebugLog.debug("PadTVGuideTimeBarFragmentAdapter", "fragment is not add fragment manager");
                            this.fragments.put(pos, null);
                        }
                    }
                    
                }
            }
        }
        // With fragments set to null, getItem returns null from now on.
        fragments = null;
        this.container = null;
    }
    
    /**
     * Example with slots A, B, C: they become B, C, A, and A redraws its time cells. Nothing moves
     * when the cache is null or slot 0 is empty.
     */
    public void rotateFragments()
    {
        if (fragments != null)
        {
            TimeBarFragment first = fragments.get(0);
            if (first != null)
            {
                for (int i = 0; i < fragments.size() - 1; i++)
                {
                    fragments.put(i, fragments.get(i + 1));
                }
                fragments.put(fragments.size() - 1, first);
                first.drawTimeCells();
            }
            
        }
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        
        // The fragment view's children are removed before the base class detaches it.
        View view = ((Fragment)object).getView();
        if (null != view)
        {
            ((ViewGroup)view).removeAllViews();
            
        }
        super.destroyItem(container, position, object);
        // Checked because release sets fragments to null.
        if (null != this.fragments)
        {
            this.fragments.put(position, null);
        }
        
        if (this.container != null && view != null)
        {
            this.container.removeView(view);
        }
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Records the container so release can pass it to destroyItem later.
        this.container = container;
        return super.instantiateItem(container, position);
    }
    
    @Override
    public int getCount()
    {
        return itemCount;
    }
    
}
