/*
 * Shows a list of channels as poster images in a RecyclerView and highlights one row as the
 * current channel. setData swaps in the list and redraws every row, and setCurrentIndex moves the
 * highlight by rebinding only the old and new rows. onBindViewHolder picks each row's background
 * and loads the channel icon. Each ViewHolder forwards taps on its poster to the
 * OnItemClickListener it was given when it was created.
 */
package com.huawei.ott.chromecast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.mining.ChannelDetailMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class ChannelCastListAdapter extends RecyclerView.Adapter<ChannelCastListAdapter.ViewHolder> {
    private static final String TAG = "ChannelCastListAdapter";

    /**
     * Null until setData is called, which getItemCount treats as an empty list.
     */
    private List<ChannelPlaybill> channelList;
    private OnItemClickListener onItemClickListener;

    protected Context context;

    /**
     * -1 means no row is highlighted; onBindViewHolder compares it against the position being
     * bound.
     */
    private int currentIndex = -1;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ChannelCastListAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (channelList == null) {
            return 0;
        }
        return channelList.size();
    }

    /**
     * The previously highlighted row and the row at index are notified so both are rebound.
     */
    public void setCurrentIndex(int index) {
        int previousIndex = currentIndex;
        currentIndex = index;
        // Example: with the highlight at 2, setCurrentIndex(5) rebinds rows 2 and 5; calling
        // setCurrentIndex(5) again rebinds only row 5, and the starting -1 skips the old-row
        // refresh.
        if (previousIndex >= 0 && previousIndex != index) {
            notifyItemChanged(previousIndex);
        }
        notifyItemChanged(index);
    }

    public void setData(List<ChannelPlaybill> channelList) {
        this.channelList = channelList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // show season_selector when item of currentIndex as background
        if (currentIndex == position) {
            holder.backgroundLayout.setBackgroundResource(R.drawable.season_selector);
        } else {
            // Resource 0 removes the selector, which recycled holders need so a highlight from an
            // earlier row does not linger.
            holder.backgroundLayout.setBackgroundResource(0);
        }

        String picUrl = null;

        // With no picture, picUrl stays null and the loader receives null along with the
        // ic_wl_tv_guide drawable.
        Picture picture = channelList.get(position).getChannelDetail().getPicture();
        if (picture != null) {
            picUrl = picture.getIconList().get(0);
        } else {
            DebugLog.error(TAG, "picture is null.");
        }

        new OTTGlide().display(context, holder.posterImageView, picUrl,
                ChannelDetailMining.getHCSSlaveAddressList(channelList.get(position).getChannelDetail()), R.drawable.ic_wl_tv_guide);

        holder.itemView.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        DebugLog.info(TAG, "onCreateViewHolder");
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_channel_cast, viewGroup, false);
        // The listener is copied into the holder here, so a listener set later does not reach
        // holders that already exist.
        return new ViewHolder(view, onItemClickListener);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageViewExt posterImageView;
        RelativeLayoutExt backgroundLayout;
        private OnItemClickListener onItemClickListener;

        public ViewHolder(View viewHolder, OnItemClickListener onItemClickListener) {
            super(viewHolder);
            this.onItemClickListener = onItemClickListener;
            posterImageView = (ImageViewExt) viewHolder.findViewById(R.id.channellist_icon);
            posterImageView.setOnClickListener(this);
            backgroundLayout = (RelativeLayoutExt) viewHolder.findViewById(R.id.layout_background);

        }

        @Override
        public void onClick(View view) {
            DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
            if (onItemClickListener != null) {
                // getLayoutPosition is read at tap time, so the reported position matches the
                // row's current place in the layout.
                onItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
