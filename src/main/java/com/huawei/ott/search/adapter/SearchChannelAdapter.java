/*
 * Adapter that lists channel search results, one item_search_channel row per channel, filled by
 * the base class's fillChannelItem. It wires no click handling of its own.
 */
package com.huawei.ott.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class SearchChannelAdapter extends SearchResultAdapter {
    
    private static final String TAG = SearchChannelAdapter.class.getSimpleName();
    /**
     * Replaced by setData, and returned as the same instance by getData.
     */
    private List<Channel> items = new ArrayList<Channel>();
    private LayoutInflater inflater;
    
    public SearchChannelAdapter(Activity activity) {
        context = activity;
        inflater = LayoutInflater.from(activity);
    }
    
    public List<Channel> getData() {
        return items;
    }
    
    @Override
    public int getCount() {
        return CollectionUtil.isEmpty(items) ? 0 : items.size();
    }
    
    /**
     * The holder is built once per inflated row and taken from the tag on reuse. getItem gives
     * null for an empty list, and that null is passed on to fillChannelItem.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        DebugLog.info(TAG, "getView()", "position=" + position);
        ResultViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_channel, parent, false);
            holder = new ResultViewHolder();
            bindChannelViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }
        fillChannelItem(position, holder, getItem(position), false);
        
        return convertView;
    }
    
    /**
     * Stores the caller's list as it is and tells the attached list to redraw.
     */
    public void setData(List<Channel> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    @Override
    public Channel getItem(int position) {
        return CollectionUtil.isEmpty(items) ? null : items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
}
