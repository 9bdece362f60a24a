/*
 * Binds a list of HorizontalFeatureItem entries to RecyclerView rows, each row being a poster
 * image and a title inflated from item_poster. Callers hand in the list with setData, which stores
 * the reference and triggers a full rebind, and getItemCount treats a null list as empty.
 * onCreateViewHolder passes the adapter to each PosterViewHolder, whose click handler reads the
 * item at its layout position back through getItems and forwards the view, position and item id to
 * the listener stored by setOnItemClickListener.
 */
package com.huawei.ott.resource.adapter;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.composite.horizontalfeatureview.view.FeatureItemListener;
import com.huawei.ott.dimen.Dimen;
import com.huawei.ott.dimen.ResourceIds;
import com.huawei.ott.feature.horizontal.FeaturePictureParam;
import com.huawei.ott.feature.horizontal.HorizontalFeatureItem;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;

import java.lang.ref.WeakReference;
import java.util.List;

public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.PosterViewHolder> {

    /**
     * Log tag, used only by the debug message in setData.
     */
    private static final String TAG = "a";
    private Context context;
    /**
     * Held by reference, not copied, and null until setData is called; getItemCount reports 0
     * then, so no bind runs against a null list.
     */
    private List<HorizontalFeatureItem> items;
    private FeatureItemListener clickListener;
    private LayoutInflater layoutInflater;

    /**
     * The inflater is fetched once from the context's system service and reused for every row in
     * onCreateViewHolder.
     */
    public PosterAdapter(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        // Delegates to bindItem, which is public so the same binding can also be run outside this
        // callback.
        bindItem(holder, position);
    }

    public void bindItem(PosterViewHolder holder, int position) {
        HorizontalFeatureItem item = items.get(position);
        // Rows are recycled, so both branches set the compound drawables; without the else branch,
        // a non-VR item could keep the VR logo from an earlier bind.
        if (item.isVR()) {
            Drawable vrLogo = ViewBackgrounds.getInstance()
                    .getDrawable2(context.getResources(),
                            R.drawable.vr_vrlogo_and);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the rectangle
            // is set here, with left 0 and top, right and bottom read in pixels from dimension
            // resources.
            vrLogo.setBounds(0,
                    context.getResources()
                            .getDimensionPixelSize(Dimen.feature_horizontal_vr_logo_top),
                    context.getResources()
                            .getDimensionPixelSize(Dimen.feature_horizontal_vr_logo_right),
                    context.getResources()
                            .getDimensionPixelSize(Dimen.feature_horizontal_vr_logo_bottom));
            holder.titleView.setCompoundDrawables(null, null, vrLogo, null);
        } else {
            holder.titleView.setCompoundDrawables(null, null, null, null);
        }

        // A null or empty name writes an empty string for the same recycling reason, clearing any
        // title left from the previous item.
        if (!TextUtils.isEmpty(item.getName())) {
            holder.titleView.setText(item.getName());
        } else {
            holder.titleView.setText("");
        }

        FeaturePictureParam picture = item.getPictureParam();
        // With picture data, OTTGlide gets the URL, the back server list and
        // default_image_vertical_168 as its fallback resource; without it, the default image is
        // set directly so no stale poster stays in the row.
        if (picture != null) {
            new OTTGlide().display(context,
                    holder.posterView,
                    picture.getPictureUrl(),
                    picture.getBackServerList(),
                    R.drawable.default_image_vertical_168);
        } else {
            holder.posterView.setImageResource(R.drawable.default_image_vertical_168);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<HorizontalFeatureItem> items) {
        DebugLog.debug(TAG, "setData");
        this.items = items;
        // Rebinds every row, because the adapter keeps no record of which items changed.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(FeatureItemListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater
                .inflate(R.layout.item_poster, viewGroup, false);
        return new PosterViewHolder(view, this);
    }

    public FeatureItemListener getOnItemClickListener() {
        return clickListener;
    }

    public List<HorizontalFeatureItem> getItems() {
        return items;
    }

    static class PosterViewHolder extends RecyclerView.ViewHolder {

        private ImageViewExt posterView;
        private TextViewExt titleView;
        // Weak reference so the holder does not keep the adapter alive
        private WeakReference<PosterAdapter> adapterRef;

        public PosterViewHolder(View itemView, final PosterAdapter adapter) {
            super(itemView);
            adapterRef = new WeakReference<PosterAdapter>(adapter);
            posterView = (ImageViewExt) itemView
                    .findViewById(ResourceIds.imageview_poster);
            titleView = (TextViewExt) itemView
                    .findViewById(ResourceIds.textview_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterRef != null) {
                        PosterAdapter adapter = adapterRef.get();
                        if (adapter != null) {
                            // The position is read at click time with getLayoutPosition rather
                            // than captured at bind time, so it matches the item this recycled row
                            // currently shows, and it indexes the adapter's current list.
                            HorizontalFeatureItem item = adapter.getItems()
                                    .get(getLayoutPosition());
                            adapter.getOnItemClickListener().onItemClick(v,
                                    getLayoutPosition(),
                                    item.getId());
                        }
                    }
                }
            });
        }
    }
}
