/*
 * Lists trailer media files in a RecyclerView, each with a poster and a duration, and highlights
 * the item at currentIndex. onBindViewHolder paints that item with season_selector and remembers
 * its background layout. setCurrentIndex repaints the remembered layout as normal before rebinding
 * only the new index. Clicks go through the adapter itself, which reads the position from the
 * item's tag and forwards it to the ItemMoveListener.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.module.vod.listener.ItemMoveListener;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.VODMediaFileMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class TrailerAdapter extends RecyclerView.Adapter<TrailerAdapter.TrailerHolder> implements View.OnClickListener {

    private List<VODMediaFile> mediaFiles = new ArrayList<>(0);
    private Context context;
    private ItemMoveListener listener;
    /**
     * -1 means no item is highlighted, since no position equals it.
     */
    private int currentIndex = -1;
    //Background layout of the currently highlighted item
    private RelativeLayout selectedRelativeLayout;

    public TrailerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the adapter; callers have to refresh after replacing the files.
     */
    public void setFiles(List<VODMediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    @Override
    public int getItemCount() {
        return mediaFiles != null ? mediaFiles.size() : 0;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The tag holds the position stored in onBindViewHolder, unboxed to int; the second
            // argument is always 0.
            listener.onItemMoved(view, 0, (int) view.getTag());
        }
    }


    public void setCurrentIndex(int index) {
        // The old item is not rebound, so its background is reset through the stored layout before
        // the new index is rebound. Moving from 2 to 5 repaints item 2 as normal, then rebinding 5
        // paints it with season_selector.
        if (null != selectedRelativeLayout) {
            selectedRelativeLayout.setBackgroundResource(R.drawable.trailer_mnormal);
        }
        currentIndex = index;
        notifyItemChanged(index);
    }


    /**
     * Set up item click listener
     */
    public void setOnItemClickListener(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public TrailerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pad_trilers_view_item, parent, false);
        TrailerHolder holder = new TrailerHolder(view);
        // One listener instance serves every item and tells them apart by the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(TrailerHolder holder, int position) {
        // Both branches set the background because a recycled holder may still carry the highlight
        // from another position.
        if (currentIndex == position) {
            holder.background.setBackgroundResource(R.drawable.season_selector);
            selectedRelativeLayout = holder.background;
        } else {
            holder.background.setBackgroundResource(R.drawable.trailer_mnormal);
        }
        VODMediaFile file = mediaFiles.get(position);
        new OTTGlide().display(context, holder.poster, VODMediaFileMining.getPoster(file), VODMediaFileMining.getHCSSlaveAddressList(file), R.drawable.default_image_128);
        // The elapsed time is converted to int and formatted by DateCalendarUtils.mmss.
        holder.duration.setText(DateCalendarUtils.mmss(OTTFormat.convertInt(file.getElapseTime())));
        // The tag is reset on every bind so a click reports the position this holder shows now.
        holder.itemView.setTag(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static public class TrailerHolder extends RecyclerView.ViewHolder {
        ImageViewExt poster;
        TextViewExt duration;
        RelativeLayout background;

        public TrailerHolder(View itemView) {
            super(itemView);
            poster = (ImageViewExt) itemView.findViewById(R.id.imageview_trailer);
            duration = (TextViewExt) itemView.findViewById(R.id.textview_duration);
            background = (RelativeLayout) itemView.findViewById(R.id.setting_background_layout);
        }
    }
}
