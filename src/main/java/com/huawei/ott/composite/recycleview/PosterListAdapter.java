/*
 * A base RecyclerView adapter for poster rows. It holds a title and a raw item list, inflates one
 * item layout, and leaves filling each item to the subclass's bindItem. On phones each item is
 * sized so that three posters span the screen's shorter side minus poster padding at both ends; on
 * pads the layout's own sizes are kept. Position 0 always shows its mask view. A tap on an item's
 * container reaches the PosterItemClickListener with the layout position, but only for holders
 * created after setOnItemClickListener.
 */
package com.huawei.ott.composite.recycleview;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.util.ArrayList;

public abstract class PosterListAdapter extends RecyclerView.Adapter<PosterListAdapter.PosterViewHolder> {
    private static final String TAG = "b";
    private LayoutInflater inflater;
    private String title;
    private ArrayList items;
    protected Context context;
    private PosterItemClickListener itemClickListener;
    private int screenMinSize;


    public PosterListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Taking the shorter of screen width and height keeps the computed phone item size the
        // same in portrait and landscape.
        this.screenMinSize = getScreenWidth(context) < getScreenHeight(context) ? getScreenWidth(context) : getScreenHeight(context);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }

    /**
     * notifyDataSetChanged rebinds every item, since no finer change information is given.
     */
    public void setData(String title, ArrayList items) {
        this.title = title;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no items.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DebugLog.info(TAG, "onCreateViewHolder");
        View view = inflater.inflate(R.layout.item_recycleview_vod, parent, false);
        // The listener is captured when the holder is created, so setOnItemClickListener must be
        // called before the list first builds its holders; later calls don't reach holders that
        // already exist.
        PosterViewHolder holder = new PosterViewHolder(view, itemClickListener);
        if(!DeviceInfo.isPad()){
            ViewGroup.LayoutParams conParam = holder.containerView.getLayoutParams();
            ViewGroup.LayoutParams posterParams = holder.posterContainer.getLayoutParams();
            // For example, a shorter side of 1080 and a poster_padding of 24 give (1080 - 48) / 3
            // = 344 wide and (int)(344 / 0.716 + 0.5) = 480 high; the container adds the name
            // height below that.
            int size = (screenMinSize - (context.getResources().getDimensionPixelSize(R.dimen.poster_padding) * 2)) / 3;
            posterParams.width = size;
            posterParams.height = (int)(size/0.716 + 0.5);
            holder.posterContainer.setLayoutParams(posterParams);

            conParam.width = size;
            conParam.height = posterParams.height + context.getResources().getDimensionPixelSize(R.dimen.recyleview_name_height);
            holder.containerView.setLayoutParams(conParam);
        }

        return holder;
    }

    public void setOnItemClickListener(PosterItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        DebugLog.info(TAG, "onBindViewHolder position is " + position);

        // The mask is set before the null check, so a recycled holder loses a stale mask even when
        // there is no data.
        if(position == 0){
            holder.maskView.setVisibility(View.VISIBLE);
        }else{
            holder.maskView.setVisibility(View.GONE);
        }
        // bindItem runs only once both the items and the title have been set.
        if (items == null || title == null) {
            return;
        }
        bindItem(holder, position, items, title);
    }

    /**
     * Subclasses fill the holder's views for the given position from items; title is the value
     * passed to setData.
     */
    protected abstract void bindItem(PosterViewHolder holder, int position, ArrayList items, String title);

    private static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * Holds the views of one poster item and turns taps on its container into listener calls.
     */
    public static class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PosterItemClickListener listener;
        public ImageViewExt iconView;
        public TextViewExt nameView;
        public TextViewExt rateView;
        public ImageViewExt hdView;
        public ImageViewExt maskView;
        public RelativeLayout containerView;
        public RelativeLayoutExt posterContainer;


        public PosterViewHolder(View itemView, PosterItemClickListener li) {
            super(itemView);
            DebugLog.info(TAG, "ViewHolder constructor");
            listener = li;
            RelativeLayoutExt linearLayout = itemView.findViewById(R.id.vod_detail_recommend_layout);
            iconView = itemView.findViewById(R.id.posterlist_vertical_item_icon);
            nameView = itemView.findViewById(R.id.posterlist_vertical_item_name);
            rateView = itemView.findViewById(R.id.textview_posterlist_verical_rate);
            hdView = itemView.findViewById(R.id.imageview_posterlist_item_hd);
            TextViewExt rankView = itemView.findViewById(R.id.textview_posterlist_item_rank);
            maskView = itemView.findViewById(R.id.pick_aplah_layout);
            containerView = itemView.findViewById(R.id.poster_container_layout);
            posterContainer = itemView.findViewById(R.id.relativelayout_posterlist_vertical_postercontainer);
            containerView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
            if (listener != null) {
                // getLayoutPosition gives the position as last laid out, which can differ from the
                // adapter position while changes are pending.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public interface PosterItemClickListener {
        void onItemClick(View view, int position);
    }
}
