/*
 * Supplies a ViewPager with pages from a fragment list that the caller owns, one page per entry;
 * page 0 is never destroyed when it leaves the pager. releaseFragments destroys the pages that are
 * still attached, nulls every slot of the shared list and then drops it, after which getCount
 * returns 0.
 */
package com.huawei.ott.tvguide.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

public class ChannelPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter
{
    private static final String TAG = "b";

    private ViewPager viewPager;

    private List<BaseFragment> fragments;

    public ChannelPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, ViewPager viewPager)
    {
        super(fm);
        this.viewPager = viewPager;
        this.fragments = fragments;
    }

    @Override
    public int getCount()
    {
        return CollectionUtil.isEmpty(fragments) ? 0 : fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Page 0 is kept attached, so it keeps its state when swiped away.
        if (position == 0)
        {
            return;
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    /**
     * Calls super.destroyItem directly, which bypasses the page 0 rule above, so page 0 is also
     * destroyed. An IllegalStateException from the fragment manager is only logged. The caller's
     * list is changed too, since the adapter holds that same list.
     */
    public void releaseFragments()
    {
        if (fragments != null)
        {
            for (int i = 0; i < fragments.size(); i++)
            {
                if (fragments.get(i) != null)
                {
                    if (fragments.get(i) == null || false == fragments.get(i).isAdded())
                    {
                        DebugLog.debug(TAG, "fragment is not add fragment manager");
                    }
                    else
                    {
                        try
                        {
                            super.destroyItem(viewPager, i, fragments.get(i));
                        }
                        catch (IllegalStateException e)
                        {
                            DebugLog.debug(TAG, "destroyItem is IllegalStateException");
                        }
                    }
                    fragments.set(i, null);
                }
            }
        }
        fragments = null;
    }

}
