/*
 * List adapter for a mixed search list in which each SearchResultItem is either a recording task
 * or a content entry (a VOD, channel or program). Each row inflates one layout holding all four
 * sub-layouts. The base-class bind methods wire them once per new view, and the holder is kept in
 * the view tag for recycled rows. On phones, the program and recording button areas carry the row
 * position as their tag and send clicks to onClick, which opens either the recording detail or the
 * program detail.
 */
package com.huawei.ott.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.ott.search.SearchResultItem;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class SearchAllAdapter extends SearchResultAdapter implements View.OnClickListener {
    
    private static final String TAG = SearchAllAdapter.class.getSimpleName();
    /**
     * setData swaps in the caller's list, and getData hands that same list back.
     */
    private List<SearchResultItem> items = new ArrayList<SearchResultItem>();
    private LayoutInflater inflater;
    
    public SearchAllAdapter(Activity activity) {
        context = activity;
        inflater = LayoutInflater.from(activity);
    }
    
    public List<SearchResultItem> getData() {
        return items;
    }
    
    @Override
    public int getCount() {
        return CollectionUtil.isEmpty(items) ? 0 : items.size();
    }
    
    /**
     * Views are looked up only when a row is first inflated. Recycled rows reuse the holder from
     * the tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        DebugLog.info(TAG, "getView()", "position=" + position);
        ResultViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_all, parent, false);
            holder = new ResultViewHolder();
            
            holder.vodLayout = (LinearLayout) convertView.findViewById(R.id.item_search_vod_layout);
            bindVodViews(convertView, holder);
            
            holder.channelLayout = (LinearLayout) convertView.findViewById(R.id.item_search_channel_layout);
            bindChannelViews(convertView, holder);
            
            holder.programLayout = (LinearLayout) convertView.findViewById(R.id.item_search_program_layout);
            bindProgramViews(convertView, holder);
            
            holder.recordingLayout = (LinearLayout) convertView.findViewById(R.id.item_search_recording_layout);
            bindRecordingViews(convertView, holder);
            
            convertView.setTag(holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }
        
        // Click wiring happens only on non-pad devices. The tag is rewritten on every bind because
        // a recycled view can now show a different position.
        if (!DeviceInfo.isPad()) {
            holder.programButtonLayout.setOnClickListener(this);
            holder.programButtonLayout.setTag(position);
            
            holder.recordingButtonLayout.setOnClickListener(this);
            holder.recordingButtonLayout.setTag(position);
        }
        SearchResultItem item = getItem(position);
        if (null != item) {
            // getType() is called directly, so each item must carry a non-null type.
            if (item.getType().equals("PVR_TASK")) {
                PVRTask pvrTask = item.getPvrTask();
                if (null != pvrTask) {
                    fillRecordingItem(position, holder, pvrTask, true);
                }
            } else if (item.getType().equals("CONTENT")) {
                // content
                Content content = item.getContent();
                if (null != content) {
                    // VOD and CHANNEL are matched with contains, and PROGRAM must match exactly.
                    // Any other content type fills nothing.
                    if (content.getContentType().contains("VOD")) {
                        // vod
                        fillVodItem(position, holder, content.getVOD(), true);
                    } else if (content.getContentType().contains("CHANNEL")) {
                        // channel
                        fillChannelItem(position, holder, content.getChannel(), true);
                    } else if ("PROGRAM".equals(content.getContentType())) {
                        // program
                        fillPlaybillItem(position, holder, content.getPlaybill(), true);
                    }
                }
            }
        }
        return convertView;
    }
    
    @Override
    public void onClick(View v) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
        
        // A second click arriving too quickly after the last one is ignored.
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        
        // The position comes from the tag set in getView, which only phone rows receive.
        int position = (Integer) v.getTag();
        
        SearchResultItem item = getItem(position);
        if (item != null) {
            if (item.getType().equals("PVR_TASK")) {
                // recording
                openRecordDetail(item.getPvrTask());
            } else {
                // program
                openProgramDetail(item.getContent().getPlaybill(), position);
            }
        }
    }
    
    public void setData(List<SearchResultItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    @Override
    public SearchResultItem getItem(int position) {
        // Returns null for an empty list. Otherwise the position must be inside the list.
        return CollectionUtil.isEmpty(items) ? null : items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
}
