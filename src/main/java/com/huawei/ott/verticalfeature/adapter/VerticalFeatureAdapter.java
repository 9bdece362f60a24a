/*
 * Feeds a RecyclerView with poster cells built from a list of VerticalFeatureItem, and reports
 * taps to a VerticalFeatureListener. Each cell shows a name, an optional VR badge and a picture.
 * setData stores the caller's list and triggers a full rebind; onCreateViewHolder builds every
 * cell from the same poster layout, and bindItem fills it by position. Each holder reaches back to
 * the adapter through a weak reference, so a click reads the adapter's current list and listener
 * at the moment of the tap.
 */
package com.huawei.ott.verticalfeature.adapter;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.composite.verticalfeatureview.view.VerticalFeatureListener;
import com.huawei.ott.res.Dimen;
import com.huawei.ott.res.ViewIds;
import com.huawei.ott.feature.vertical.FeaturePictureParam;
import com.huawei.ott.feature.vertical.VerticalFeatureItem;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.ui.PosterOneLayout;

import java.lang.ref.WeakReference;
import java.util.List;

public class VerticalFeatureAdapter extends RecyclerView.Adapter<VerticalFeatureAdapter.ItemViewHolder> {
    private static final String TAG = "a";
    private VerticalFeatureListener itemClickListener;
    private Context context;
    /**
     * Null until setData is first called; getItemCount reports 0 in that state, so nothing is
     * bound.
     */
    private List<VerticalFeatureItem> items;

    public VerticalFeatureAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces the shown items and refreshes the list.
     *
     * @param featureItems items to show
     */
    public void setData(List<VerticalFeatureItem> featureItems) {
        DebugLog.debug(TAG, "setData");
        // The list is kept by reference, not copied, so later changes the caller makes to it are
        // shown only after another notify call.
        this.items = featureItems;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int i) {
        bindItem(holder, i);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        VerticalFeatureItem item = items.get(position);
        if (item.isVr()) {
            // VR 标用
            Resources res = context.getResources();
            Drawable vrLogo = ViewBackgrounds.getInstance().getDrawable2(res, R.drawable.vr_vrlogo_and);
            // setCompoundDrawables draws a drawable only within bounds it already has. The bounds
            // are therefore set here from three dimension resources, with the left edge at 0.
            vrLogo.setBounds(0, res.getDimensionPixelSize(Dimen.verticalfeatureview_vr_logo_top),
                    res.getDimensionPixelSize(Dimen.verticalfeatureview_vr_logo_right),
                    res.getDimensionPixelSize(Dimen.verticalfeatureview_vr_logo_bottom));
            holder.nameText.setCompoundDrawables(null, null, vrLogo, null);
        } else {
            // Holders are reused, so a non-VR item must clear any badge a previous VR item left on
            // this view.
            holder.nameText.setCompoundDrawables(null, null, null, null);
        }
        if (!TextUtils.isEmpty(item.getName())) {
            holder.nameText.setText(item.getName());
        } else {
            // For the same reuse reason, an empty or null name replaces the old text instead of
            // leaving it in place.
            holder.nameText.setText("");
        }
        FeaturePictureParam featurePic = item.getPicture();
        if (featurePic != null) {
            new OTTGlide().display(context, holder.posterIcon, featurePic.getPictureUrl(), featurePic.getBackServerList(), R.drawable.default_image_128);
        } else {
            // With no picture data the default image is set directly, so a recycled cell never
            // keeps an earlier poster.
            holder.posterIcon.setImageResource(R.drawable.default_image_128);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout; viewType is not read.
        LinearLayoutExt rootLayout = PosterOneLayout.createPosterView(context);
        return new ItemViewHolder(rootLayout, this);
    }

    /**
     * setItemClickListener
     *
     * @param itemClickListener itemClickListener
     */
    public void setItemClickListener(VerticalFeatureListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextViewExt nameText;
        private ImageViewExt posterIcon;
        /**
         * Weak so the holder does not keep the adapter alive; if the adapter has been collected, a
         * click does nothing.
         */
        private WeakReference<VerticalFeatureAdapter> adapterRef;

        public ItemViewHolder(View itemView, VerticalFeatureAdapter adapter) {
            super(itemView);
            adapterRef = new WeakReference<VerticalFeatureAdapter>(adapter);
            posterIcon = (ImageViewExt) itemView.findViewById(ViewIds.TAGPOSTER1_ICON);
            nameText = (TextViewExt) itemView.findViewById(ViewIds.TAGPOSTER1_NAME);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VerticalFeatureAdapter adapterTemp = null;
                    if (adapterRef != null) {
                        adapterTemp = adapterRef.get();
                        if (adapterTemp != null) {
                            // getLayoutPosition is read at click time, so the lookup finds the
                            // item currently shown in that row. Its id is passed to the listener
                            // along with the view and the position.
                            VerticalFeatureItem item = adapterTemp.items.get(getLayoutPosition());
                            adapterTemp.itemClickListener.onItemClick(v, getLayoutPosition(), item.getId());
                        }
                    }
                }
            });
        }
    }
}
