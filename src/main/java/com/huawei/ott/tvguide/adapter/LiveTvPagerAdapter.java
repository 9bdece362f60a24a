/*
 * Builds ViewPager pages for live TV subjects, creating each page's fragment lazily in getItem and
 * caching it in an array that parallels the subject list. A subject with id "-1" gets a what's-on
 * page seeded with channelPlaybills, useNowPlaying and selectedIndex. A subject with id
 * "DefaultClientFavoriteChannel" gets a program list page whose type depends on the display mode,
 * and any other id gets FavoriteChannelFragment. The setters must run before that what's-on page
 * is first created, because later values never reach a cached fragment. addSubjects grows both the
 * subject list and the cache. reset destroys the attached fragments and empties both.
 */
package com.huawei.ott.tvguide.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.channel.util.ChannelRequestUtil;
import com.huawei.ott.model.gw.node.LiveTVHomeSubject;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.module.tv.activity.BaseListFragment;
import com.huawei.ott.module.tv.activity.FavoriteChannelFragment;
import com.huawei.ott.module.tv.activity.ProgramPostListFragment;
import com.huawei.ott.module.tv.activity.TvHomePlayFragment;
import com.huawei.ott.module.tv.activity.TvHomeWhatOnFragment;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveTvPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter
{
    private static final String TAG = "c";

    private List<LiveTVHomeSubject> subjects = new ArrayList<LiveTVHomeSubject>();

    /** Fragment cached for each page */
    private BaseListFragment[] fragments;

    /** Channel playbills passed to the what's-on page */
    private List<ChannelPlaybill> channelPlaybills = new ArrayList<ChannelPlaybill>();

    /** Selected channel index passed to the what's-on page */
    private int selectedIndex = 0;

    /** Flag passed to the what's-on page, false by default */
    private boolean useNowPlaying = false;

    private ViewPager viewPager;

    public LiveTvPagerAdapter(FragmentManager fm, ViewPager viewPager)
    {
        super(fm);
        this.viewPager = viewPager;

    }

    /**
     * Stores the caller's list without copying it; only a what's-on page created after this call
     * receives it.
     */
    public void setChannelPlaybills(List<ChannelPlaybill> channelPlaybills)
    {
        this.channelPlaybills = channelPlaybills;
    }

    /**
     * Methods of adding new data
     */
    public void addSubjects(List<LiveTVHomeSubject> liveTVHomeSubjectList)
    {
        if (liveTVHomeSubjectList != null)
        {
            this.subjects.addAll(liveTVHomeSubjectList);

            // The new cache length equals the subject count. For example, 3 cached pages plus 2
            // new subjects gives an array of 5, whose last two slots stay null until getItem fills
            // them.
            int length = this.subjects.size();
            DebugLog.debug(TAG, "liveTVHomeSubjectList is not null");
            // The cache gets one slot per subject, keeping fragments already cached.
            fragments = (fragments == null) ? new BaseListFragment[length] : Arrays.copyOf(fragments, length);
        }
        // Runs even when the argument is null, so the pager still refreshes.
        notifyDataSetChanged();
    }

    /**
     * The method of getting the new page fragment
     */
    @Override
    public Fragment getItem(int position)
    {
        DebugLog.debug(TAG, "getItem == " + position);
        // Positions outside the cache give null.
        if ((fragments == null) || (fragments.length == 0) || (position >= fragments.length) || (position < 0))
        {
            DebugLog.debug(TAG, "fragment is null or length 0 ");
            return null;
        }
        BaseListFragment fragment = null;
        // Each branch reuses the cached fragment for the position and creates and caches one only
        // when the slot is null.
        if ("-1".equals(subjects.get(position).getId()))
        {
            fragment = this.fragments[position];
            DebugLog.debug(TAG, "getItem===" + " " + position);
            if (fragment == null)
            {
                DebugLog.debug(TAG, "getItem===" + " " + position + "TVHomeItemWhatOnFragment is null");
                TvHomeWhatOnFragment whatonPageFragment = new TvHomeWhatOnFragment();
                whatonPageFragment.setCurrentSubject(subjects.get(position), position);
                // The what's-on page gets the adapter's current playbills, flag and selected index
                // only at creation time.
                whatonPageFragment.setPlaybills(channelPlaybills, useNowPlaying, selectedIndex);
                fragment = whatonPageFragment;
                this.fragments[position] = fragment;
            }
        }
        else
        {
            if ("DefaultClientFavoriteChannel".equals(subjects.get(position).getId()))
            {
                fragment = this.fragments[position];
                DebugLog.debug(TAG, "getItem===" + " " + position);
                if (fragment == null)
                {
                    DebugLog.debug(TAG, "getItem===" + " " + position + "TVHomeItemPlayFragment is null");
                    // Display mode "0" gets TvHomePlayFragment; any other mode, including null,
                    // gets ProgramPostListFragment.
                    if (!"0".equals(ChannelRequestUtil.getProgramListDisplayMode()))
                    {
                        fragment = new ProgramPostListFragment();
                    }
                    else
                    {
                        fragment = new TvHomePlayFragment();
                    }
                    fragment.setUserVisibleHint(true);
                    fragment.setCurrentSubject(subjects.get(position), position);
                    this.fragments[position] = fragment;
                }
            }
            else
            {
                fragment = this.fragments[position];
                DebugLog.debug(TAG, "getItem===" + " " + position);
                if (fragment == null)
                {
                    DebugLog.debug(TAG, "getItem===" + " " + position + "TVHomeItemListFragment is null");
                    fragment = new FavoriteChannelFragment();
                    fragment.setUserVisibleHint(true);
                    fragment.setCurrentSubject(subjects.get(position), position);
                    this.fragments[position] = fragment;
                }
            }
        }
        return fragment;
    }

    /**
     * Only affects a what's-on page created after this call.
     */
    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Resets entire adapter.
     */
    public void reset()
    {
        // onDestroyView is called on every cached fragment. Only fragments that are still added
        // are destroyed, through super.destroyItem so the keep rules of the override do not apply.
        // An IllegalStateException is only logged.
        if (fragments != null)
        {
            for (int i = 0; i < fragments.length; i++)
            {
                if (fragments[i] != null)
                {
                    fragments[i].onDestroyView();
                    if (fragments[i] == null || false == fragments[i].isAdded())
                    {
                        DebugLog.debug(TAG, "fragment is not add fragment manager");
                    }
                    else
                    {
                        try
                        {
                            super.destroyItem(viewPager, i, fragments[i]);
                        }
                        catch (IllegalStateException e)
                        {
                            DebugLog.debug(TAG, "destroyItem is IllegalStateException");
                        }
                    }
                }
            }
        }
        // With the cache set to null, getItemPosition returns POSITION_NONE for every old
        // fragment, so notifyDataSetChanged drops all pages.
        subjects = new ArrayList<LiveTVHomeSubject>();
        fragments = null;
        notifyDataSetChanged();
    }

    public void setUseNowPlaying(boolean useNowPlaying)
    {
        this.useNowPlaying = useNowPlaying;
    }

    @Override
    public int getCount()
    {
        return CollectionUtil.isEmpty(subjects) ? 0 : subjects.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {

        // A page is destroyed only in display mode "0" and only if it is not the what's-on page;
        // every other page stays attached. A position past the end of subjects, as after reset, is
        // only logged.
        if (subjects.size() > position)
        {
            if ("0".equals(ChannelRequestUtil.getProgramListDisplayMode())
                && !"-1".equals(subjects.get(position).getId()))
            {
                DebugLog.debug(TAG, "destroyItem " + position);
                super.destroyItem(container, position, object);
            }
        }
        else
            DebugLog.debug(TAG, "destroyItem liveTVHomeSubjectList");
    }

    @Override
    public int getItemPosition(Object object)
    {
        // position of a cached fragment, otherwise POSITION_NONE so notifyDataSetChanged() reloads it
        if (fragments != null)
        {
            // Matches with equals against the cache and returns the first matching index.
            for (int i = 0; i < fragments.length; i++)
            {
                if (fragments[i] != null)
                {
                    if (fragments[i].equals(object))
                    {
                        return i;
                    }
                }
            }
        }
        return POSITION_NONE;
    }
}
