/*
 * Adapter that lists recorded or scheduled search results, one item_search_recording row per
 * PVRTask, filled by the base class's fillRecordingItem. On phones, each row's recording button
 * area stores its position in the tag. onClick uses that position to open the recording detail,
 * skipping fast repeated clicks.
 */
package com.huawei.ott.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class SearchRecordingAdapter extends SearchResultAdapter implements View.OnClickListener {
    
    private static final String TAG = SearchRecordingAdapter.class.getSimpleName();
    /**
     * Replaced by setData and returned as the same list by getData.
     */
    private List<PVRTask> items = new ArrayList<PVRTask>();
    private LayoutInflater inflater;
    
    public SearchRecordingAdapter(Activity activity) {
        context = activity;
        inflater = LayoutInflater.from(activity);
    }
    
    public List<PVRTask> getData() {
        return items;
    }
    
    @Override
    public int getCount() {
        return CollectionUtil.isEmpty(items) ? 0 : items.size();
    }
    
    /**
     * Binding happens once per inflated row. A null task, which occurs when the list is empty,
     * leaves the row unfilled.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        DebugLog.info(TAG, "getView()", "position=" + position);
        ResultViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_recording, parent, false);
            holder = new ResultViewHolder();
            bindRecordingViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }
        
        // Listeners and position tags are set only on non-pad devices and refreshed on each bind
        // so recycled rows point to their current item.
        if (!DeviceInfo.isPad()) {
            holder.recordingButtonLayout.setOnClickListener(this);
            holder.recordingButtonLayout.setTag(position);
        }
        PVRTask task = getItem(position);
        if (task != null) {
            fillRecordingItem(position, holder, task, false);
        }
        return convertView;
    }
    
    @Override
    public void onClick(View v) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
        
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        
        // The tag was stored as an Integer in getView and is unboxed back to the row position.
        int position = ((Integer) v.getTag()).intValue();
        openRecordDetail(getItem(position));
    }
    
    /**
     * Stores the new list and notifies the view to redraw all rows.
     */
    public void setData(List<PVRTask> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    @Override
    public PVRTask getItem(int position) {
        return CollectionUtil.isEmpty(items) ? null : items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
}
