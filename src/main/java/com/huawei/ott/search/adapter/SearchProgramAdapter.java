/*
 * Adapter that lists program search results, one item_search_program row per playbill, filled by
 * the base class's fillPlaybillItem. On phones, the program button area of each row carries that
 * row's position as its tag. onClick reads it back and opens the program detail for that playbill,
 * ignoring fast repeated clicks.
 */
package com.huawei.ott.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class SearchProgramAdapter extends SearchResultAdapter implements View.OnClickListener {
    
    private static final String TAG = SearchProgramAdapter.class.getSimpleName();
    /**
     * Replaced wholesale by setData and shared with callers through getData.
     */
    private List<Playbill> items = new ArrayList<Playbill>();
    private LayoutInflater inflater;
    
    public SearchProgramAdapter(Activity activity) {
        context = activity;
        inflater = LayoutInflater.from(activity);
    }
    
    public List<Playbill> getData() {
        return items;
    }
    
    @Override
    public int getCount() {
        return CollectionUtil.isEmpty(items) ? 0 : items.size();
    }
    
    /**
     * The program views are bound only when a row is inflated. Recycled rows reuse the holder kept
     * in the view tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        DebugLog.info(TAG, "getView()", "position=" + position);

        ResultViewHolder holder = null;
        if (convertView == null) {
            DebugLog.info(TAG, "getView()", "null == convertView" + position);
            convertView = inflater.inflate(R.layout.item_search_program, parent, false);
            holder = new ResultViewHolder();
            bindProgramViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            DebugLog.info(TAG, "getView()", "null != convertView" + position);
            holder = (ResultViewHolder) convertView.getTag();
        }
        
        // Only non-pad rows get a click listener, and the position tag is refreshed on every bind
        // to follow recycling.
        if (!DeviceInfo.isPad()) {
            holder.programButtonLayout.setOnClickListener(this);
            holder.programButtonLayout.setTag(position);
        }
        fillPlaybillItem(position, holder, getItem(position), false);
        return convertView;
    }
    
    @Override
    public void onClick(View v) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
        
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        
        // The tag always holds an Integer position, because getView is the only place that sets
        // it.
        int position = (Integer) v.getTag();
        
        // The position is also passed to openProgramDetail along with the playbill at that
        // position.
        openProgramDetail(getItem(position), position);
        
    }
    
    /**
     * Swaps the list and notifies the view so every visible row is rebuilt.
     */
    public void setData(List<Playbill> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    @Override
    public Playbill getItem(int position) {
        return CollectionUtil.isEmpty(items) ? null : items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
}
