/*
 * Supplies a view pager with one ProgramListFragment2 page per channel id, creating each fragment
 * on first request and caching it in an array indexed by page. Program lists stored through
 * putPrograms and the selected index are read only when a page's fragment is first created, so
 * they must be set before that. getItemPosition looks pages up in the same array, which
 * setFragments can replace.
 */
package com.huawei.ott.tvguide.adapter;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.module.tv.activity.ProgramListFragment2;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaybillPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter
{
    private static final String TAG = "k";
	private int pageSize = 15;

	private List<Long> channelIds;

	/**
	 * Preloaded programs keyed by page index as text; a page without an entry is flagged to its
	 * fragment as not preloaded.
	 */
	private Map<String, List<PlaybillLite>> programsByPage = new HashMap<>();

    private int selectedIndex = -1;

    /**
     * Sized to the channel count at construction; a null slot means that page's fragment has not
     * been created yet.
     */
    private ProgramListFragment2[] fragments;

    private String channelName;

    private Handler handler;

    private ChannelDetail channelDetail;

	public PlaybillPagerAdapter(FragmentManager fm, List<Long> channelIds,
								String channelName, Handler handler, ChannelDetail channelDetail)
    {
        super(fm);
		pageSize = channelIds.size();
        fragments = new ProgramListFragment2[pageSize];
		this.channelIds = channelIds;
        this.channelName = channelName;
        this.handler = handler;
        this.channelDetail = channelDetail;
    }

    public ProgramListFragment2[] getFragments()
    {
        return fragments;
    }

    @Override
	public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so the pager removes any fragment no longer held in
        // the array.
        int i = -2;
        for (int index = 0; index < fragments.length; index++)
        {
            if (fragments[index] != null && fragments[index].equals(object))
            {
                i = index;
                break;
            }
        }
        return i;
    }

    @Override
    public ProgramListFragment2 getItem(int position)
    {
        DebugLog.debug(TAG, "getItem :" + position);
        ProgramListFragment2 item = fragments[position];
        if (null == item)
        {
            DebugLog.debug(TAG, "getItem is null :" + position);
            item = new ProgramListFragment2();
            item.configure(channelIds.get(position), channelName,
                    programsByPage.get(String.valueOf(position)), programsByPage
                            .containsKey(String.valueOf(position)), handler, channelDetail);
            // Only the page matching selectedIndex queries its programs by itself; the starting
            // value of -1 matches no page.
            item.setAutoQuery(selectedIndex != position ? false : true);
            fragments[position] = item;
        }
        return item;
    }

    public void setFragments(ProgramListFragment2[] fragments) {
        this.fragments = fragments;
    }
    
    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }

    public void putPrograms(int page, List<PlaybillLite> programs)
    {
        programsByPage.put(String.valueOf(page), programs);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        Fragment fragment = (ProgramListFragment2)object;
        // Only fragments still attached to the manager are handed to the superclass; an
        // IllegalStateException from removal is logged and ignored.
        if(fragment != null && fragment.isAdded()){
            try
            {
                super.destroyItem(container, position, object);
            }
            catch(IllegalStateException ex)
            {
                DebugLog.debug(TAG,"destroyItem is IllegalStateException");
            }
        }else{
            DebugLog.debug(TAG, "fragment is not add fragment manager");
        }
    }

    @Override
    public int getCount() {
        return channelIds.size();
    }
}
