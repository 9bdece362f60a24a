/*
 * Drives a RecyclerView of at most 12 trailer cards, each showing a poster and a duration, with
 * one card marked as selected. setCurrentIndex resets the previously selected card's background,
 * stores the new index and rebinds that item. The bind then applies the selector background and
 * remembers the card in selectedLayout. The adapter is the click listener for every card: onClick
 * reads the position stored in the card's tag and forwards it to the ItemMoveListener.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.listener.ItemMoveListener;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.VODMediaFileMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/*****************trailer adapter******************/
public class TrailerAdapter2 extends RecyclerView.Adapter<TrailerAdapter2.TrailerViewHolder> implements
                                                                              View.OnClickListener {

    private final static String TAG = TrailerAdapter2.class.getSimpleName();

    private List<VODMediaFile> mediaFiles = new ArrayList<>(0);
    private int itemWidth;
    private ItemMoveListener itemClickListener;
    /**
     * -1 means nothing is selected, since it matches no bind position.
     */
    private int currentIndex = - 1;

    private Context context;

    /**
     * The only selected card this adapter remembers. setCurrentIndex resets it directly because it
     * does not rebind the old position.
     */
    private RelativeLayout selectedLayout;

    public TrailerAdapter2(Context context) {
        this.context = context;
        itemWidth = VodDetailUtil.getScreenLength();
    }

    public void setMediaFiles(List<VODMediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    @Override
    public int getItemCount() {
        if (mediaFiles != null) {
            // Caps the count at 12: 20 files give 12 items, 5 give 5, and null gives 0.
            return mediaFiles.size() > 12 ? 12 : mediaFiles.size();
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=");
        if (itemClickListener != null) {

            // The tag is the Integer position set in onBindViewHolder on this same root view; the
            // 0 argument is passed through as is.
            itemClickListener.onItemMoved(view, 0, (Integer) view.getTag());
        }
    }

    public void setCurrentIndex(int index) {
        if (selectedLayout != null) {
            // Resets the old card here because notifyItemChanged below rebinds only the new index.
            selectedLayout.setBackgroundResource(R.drawable.trailer_mnormal);
        }

        currentIndex = index;
        // Rebinding the new index lets onBindViewHolder apply the selector and update
        // selectedLayout.
        notifyItemChanged(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public TrailerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.vod_trailer_adapter_item, parent, false);
        TrailerViewHolder holder = new TrailerViewHolder(view);
        if (! DeviceInfo.isPad()) {
            ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
            // For example, a length of 1080 gives (1080 - 12) / 2 = 534 pixels per card, so two
            // cards fit with 12 pixels to spare. On pads the layout's own width is kept.
            int width = (itemWidth - 12) / 2;
            params.width = width;
            holder.layout.setLayoutParams(params);
        }
        view.setOnClickListener(this);
        return holder;
    }

    public void setOnItemClickListener(ItemMoveListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(TrailerAdapter2.TrailerViewHolder holder, int position) {
        // Only the first card shows the left image; others hide it so recycled holders do not keep
        // it.
        if (position == 0) {
            holder.leftImage.setVisibility(View.VISIBLE);
        } else {
            holder.leftImage.setVisibility(View.GONE);
        }
        if (currentIndex == position) {
            holder.contentLayout.setBackgroundResource(R.drawable.season_selector);
            selectedLayout = holder.contentLayout;
        } else {
            // The normal background is set explicitly because a recycled holder may still carry
            // the selector.
            holder.contentLayout.setBackgroundResource(R.drawable.trailer_mnormal);
        }
        // getItemCount caps the count at 12, so positions past the twelfth file are never
        // requested.
        VODMediaFile mediaFile = mediaFiles.get(position);
        new OTTGlide().display(context, holder.poster, VODMediaFileMining.getPoster(mediaFile), VODMediaFileMining.getHCSSlaveAddressList(mediaFile), R.drawable.default_image_96);
        // The elapse time is converted to an int and formatted by DateCalendarUtils.mmss.
        holder.duration.setText(DateCalendarUtils.mmss(OTTFormat.convertInt(mediaFile
                .getElapseTime())));
        // Read back by onClick as the tapped position.
        holder.itemView.setTag(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class TrailerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        ImageViewExt poster;
        TextViewExt duration;
        RelativeLayout contentLayout;
        ImageView leftImage;

        public TrailerViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.trailer_layout);
            poster = view.findViewById(R.id.imageview_trailer);
            duration = view.findViewById(R.id.textview_duration);
            contentLayout = view.findViewById(R.id.layout_content);
            leftImage = view.findViewById(R.id.trailer_left_imageview);
        }
    }
}
