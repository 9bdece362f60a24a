/*
 * Feeds a RecyclerView with a list of Program objects and shows one poster image per row. setData
 * replaces the list and redraws everything. For each row, bindItem shows the left icon only on a
 * pad in the first position, then either loads an image through OTTGlide from the detail's title
 * and tags or falls back to a default drawable. Each view holder reaches back to its adapter
 * through a weak reference when tapped, looks up the row's Program and passes its position and
 * name to the listener, so setListener has to run before the first tap.
 */
package com.huawei.ott.ui.posterlist;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.composite.postlistview.view.PosterListListener;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.dimen3.IdRes;
import com.huawei.ott.catalog.Program;
import com.huawei.ott.catalog.ProgramInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class PosterListAdapter extends RecyclerView.Adapter<PosterListAdapter.PosterViewHolder> {
    private static final String TAG = "a";
    private List<Program> items;
    private LayoutInflater inflater;
    private PosterListListener listener;
    private Context context;


    public PosterListAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can lay out before setData has ever
        // been called.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift and does not identify a
        // Program across data changes.
        return position;
    }

    public void setData(List<Program> items) {
        DebugLog.debug(TAG, "setData");
        // Only the reference is stored, so the caller's list is the one read on every bind and
        // click, and notifyDataSetChanged rebinds all visible rows.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(PosterViewHolder holder, int position) {
        Program item = items.get(position);
        // Both branches set the visibility because views are recycled: a holder once used for
        // position 0 on a pad would otherwise keep its icon visible elsewhere.
        if (DeviceInfo.isPad() && position == 0) {
            holder.leftIcon.setVisibility(View.VISIBLE);
        } else {
            holder.leftIcon.setVisibility(View.GONE);
        }

        ProgramInfo programInfo = item.getDetail();

        // Pads get the 128 default drawable and other devices get the 96 one. The same id serves
        // as the placeholder for OTTGlide and as the direct image when no detail exists.
        int defaultDrawableId = DeviceInfo.isPad() ? R.drawable.default_image_128 : R.drawable.default_image_96;


        if (programInfo != null) {
            OTTGlide ottGlide = new OTTGlide();
            ottGlide.display(context, holder.posterImage, programInfo.getTitle(), programInfo.getTags(), defaultDrawableId);
        } else {
            holder.posterImage.setImageResource(defaultDrawableId);
        }
    }


    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_posterlist, parent, false);
        return new PosterViewHolder(v, this);
    }

    public void setListener(PosterListListener listener) {
        this.listener = listener;
    }


    static class PosterViewHolder extends RecyclerView.ViewHolder {
        private WeakReference<PosterListAdapter> adapterRef;
        private ImageViewExt posterImage;
        private ImageViewExt leftIcon;


        public PosterViewHolder(final View itemView, PosterListAdapter adapter) {
            super(itemView);
            // Held weakly, so a holder does not keep its adapter reachable.
            this.adapterRef = new WeakReference<PosterListAdapter>(adapter);
            posterImage = itemView.findViewById(IdRes.imageview_posterlist_icon);
            leftIcon = itemView.findViewById(IdRes.live_leftview);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != adapterRef) {
                        PosterListAdapter adapter = adapterRef.get();
                        if (adapter != null) {
                            // The layout position indexes the adapter's current list, and the same
                            // position is passed to the listener with the item's name.
                            Program item = adapter.items.get(PosterViewHolder.this.getLayoutPosition());
                            adapter.listener.onItemClick(view, PosterViewHolder.this.getLayoutPosition(), item.getName());
                        }
                    }

                }
            });

        }
    }
}
