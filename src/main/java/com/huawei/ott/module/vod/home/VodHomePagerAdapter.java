/*
 * Serves an array of VodHomeFragment pages to a ViewPager and lets the array be swapped at
 * runtime. Page ids are itemIdBase plus position, and each swap advances the base by the old page
 * count, so FragmentPagerAdapter, which tags its cached fragments by item id, creates new pages
 * instead of reusing old ones. getItemPosition reports fragments missing from the current array as
 * POSITION_NONE so they are removed, and destroyItem resets the data of a page as it leaves.
 */
package com.huawei.ott.module.vod.home;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.huawei.ott.sdk.log.DebugLog;

public class VodHomePagerAdapter extends FragmentPagerAdapter
{
    private final String TAG = VodHomePagerAdapter.class.getSimpleName();
    private VodHomeFragment[] fragments = null;
    private long itemIdBase = 0;

    public VodHomePagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    public VodHomePagerAdapter(FragmentManager fm, VodHomeFragment[] fragments)
    {
        super(fm);
        this.fragments = fragments;
    }

    public void updateFragments(VodHomeFragment[] fragments)
    {
        // Example: swapping four old pages for three new ones moves the base from 0 to 4, so the
        // new pages get ids 4, 5 and 6.
        itemIdBase += (this.fragments == null ? 0 : this.fragments.length);
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return fragments == null ? 0 : fragments.length;
    }

    @Override
    public long getItemId(int position)
    {
        return itemIdBase + position;
    }

    @Override
    public int getItemPosition(Object object)
    {
        if (fragments != null)
        {
            for (int i = 0; i < fragments.length; i++)
            {
                if (fragments[i] == object)
                {
                    return i;
                }
            }
        }
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position)
    {
        // An out-of-range position falls back to the first page, so the array must be non-empty.
        if ((position >= 0) && (position < fragments.length))
        {
            return fragments[position];
        }
        else
        {
            return fragments[0];
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Fragment fragment = getItem(position);
        DebugLog.info(TAG, "fragment: "+fragment+" ,position: "+position);
        if(fragment == null)
        {
            DebugLog.info(TAG, "getItem is null");
            return null;
        }
        else 
        {
            return super.instantiateItem(container, position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The superclass is called only with a non-null object. The destroyed fragment resets its
        // data; without one, an in-range fragment does.
        if(object != null)
        {
            super.destroyItem(container, position, object);
        }
        if (object instanceof VodHomeFragment)
        {
            ((VodHomeFragment) object).resetData();
        }
        else if ((position >= 0) && (position < fragments.length))
        {
            fragments[position].resetData();
        }
    }
}
