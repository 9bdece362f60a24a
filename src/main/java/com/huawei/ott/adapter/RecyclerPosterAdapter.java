/*
 * Backs a RecyclerView with poster items. setItems copies the list and triggers a full rebind.
 * onCreateViewHolder inflates adapter_poster_item and forces its container to a fixed poster width
 * and height. onBindViewHolder loads the image through OTTGlide, sets the name and adds a VR logo
 * to the right of it for VR items. Taps are handled in the view holder, which reaches the adapter
 * through a weak reference and reads its listener and current item list at the tapped layout
 * position.
 */
package com.huawei.ott.adapter;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.composite.fixedlist.data.ListItemData;
import com.huawei.ott.dimens.Dimens;
import com.huawei.ott.dimens.ViewIds;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecyclerPosterAdapter extends RecyclerView.Adapter<RecyclerPosterAdapter.PosterViewHolder> {

    private static final String TAG = "b";
    private Context context;
    private List<ListItemData> items;
    private PosterClickListener listener;
    /**
     * Overwritten by every onCreateViewHolder call, so it holds only the most recently inflated
     * view; each holder keeps its own.
     */
    private View itemView;

    public RecyclerPosterAdapter(Context context, PosterClickListener listener) {
        DebugLog.info(TAG, "FixedListAdapter ");
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<ListItemData> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own snapshot, not a copy; PosterViewHolder.onClick indexes into it, so
     * changing it without notifying the adapter would let clicks report ids out of step with what
     * is shown.
     */
    public List<ListItemData> getItems() {
        return items;
    }

    public PosterClickListener getListener() {
        return listener;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed so the root gets layout params.
        itemView = LayoutInflater.from(context).inflate(R.layout.adapter_poster_item, parent, false);
        PosterViewHolder viewHolder = new PosterViewHolder(itemView, this);
        // Sized once per holder, not on each bind, since every poster gets the same size.
        applyItemSize(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        ListItemData item = items.get(position);
        // A null entry leaves the recycled holder showing its previous item.
        if (item == null) {
            return;
        }
        String url = "";
        List<String> resolutions = null;
        if (item.getPicture() != null) {
            url = item.getPicture().getUrl();
            resolutions = item.getPicture().getResolutions();
        }
        int placeHolder=DeviceInfo.isPad() ? R.drawable.default_image_vertical_168 : R.drawable.default_image_128;
        new OTTGlide().display(context, holder.poster, url, resolutions, placeHolder);
        if (item.isVr()){
            Drawable drawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.vr_vrlogo_and);
            drawable.setBounds(0,context.getResources().getDimensionPixelSize(Dimens.fixed_vr_logo_top), context.getResources().getDimensionPixelSize(Dimens.fixed_vr_logo_right),
                    context.getResources().getDimensionPixelSize(Dimens.fixed_vr_logo_bottom));
            holder.name.setCompoundDrawables(null,null,drawable, null);
        }else {
            // Clears a VR logo left on a recycled holder by an earlier VR item.
            holder.name.setCompoundDrawables(null, null, null, null);
        }
        holder.name.setText(item.getName());
    }

    /**
     * Overwrites whatever width and height the layout XML gave the container with the
     * adapter_item_poster dimensions, in pixels.
     */
    private void applyItemSize(RecyclerPosterAdapter.PosterViewHolder holder) {
        android.view.ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
        layoutParams.height = context.getResources().getDimensionPixelSize(Dimens.adapter_item_poster_height);
        layoutParams.width = context.getResources().getDimensionPixelSize(Dimens.adapter_item_poster_width);
        holder.layout.setLayoutParams(layoutParams);
    }

    public static class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayoutExt layout;
        ImageViewExt poster;
        TextViewExt name;
        /**
         * Weak, so a holder does not keep the adapter reachable; onClick ignores the tap once the
         * adapter is gone.
         */
        private WeakReference<RecyclerPosterAdapter> adapterRef;

        public PosterViewHolder(View itemView, RecyclerPosterAdapter adapter) {
            super(itemView);
            layout = (RelativeLayoutExt) itemView.findViewById(ViewIds.item_recyclerview_layout);
            poster = (ImageViewExt) itemView.findViewById(ViewIds.poster_image);
            name = (TextViewExt) itemView.findViewById(ViewIds.poster_name);
            poster.setOnClickListener(this);
            adapterRef = new WeakReference<RecyclerPosterAdapter>(adapter);
        }

        @Override
        public void onClick(View v) {
            DebugLog.debug(TAG, "onClick" + getLayoutPosition());
            if (adapterRef != null) {
                RecyclerPosterAdapter adapter = adapterRef.get();
                if (adapter != null) {
                    // The layout position picks both the reported position and the item; a tap on
                    // the third poster gives 2 and the id of items.get(2).
                    adapter.getListener().onPosterClick(v, getLayoutPosition(), adapter.getItems().get(getLayoutPosition()).getId());
                }
            }
        }
    }

    public interface PosterClickListener {
        void onPosterClick(View view, int position, String id);
    }
}
