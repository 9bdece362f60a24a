/*
 * Feeds a list of NarrowListItem objects into a RecyclerView, inflating one narrowlist_item row
 * per item and filling in its name, an optional VR logo and a poster image, plus a left image on
 * the first row when running on a pad. setData replaces the list and redraws every row.
 * onCreateViewHolder builds a holder that keeps only a weak reference to the adapter; on a click,
 * the holder reads the item at its layout position and passes that item's data to the listener.
 * setListener must have been called before any row is clicked, because the click handler uses
 * getListener() without a null check.
 */
package com.huawei.ott.resource.narrowlist;

import nl.tmobiletv.vinson.R;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.colors.ColorRes;
import com.huawei.ott.colors.Dimens;
import com.huawei.ott.colors.ViewIds;
import com.huawei.ott.resource.narrowlist.model.NarrowListItem;
import com.huawei.ott.resource.narrowlist.model.ImageInfo;
import com.huawei.ott.composite.narrowlistview.view.NarrowListListener;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class NarrowListAdapter extends RecyclerView.Adapter<NarrowListAdapter.ItemViewHolder> {
    private static final String TAG = "a";
    private List<NarrowListItem> items;
    private LayoutInflater inflater;
    private Context context;
    private NarrowListListener listener;

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageViewExt icon;
        private TextViewExt name;

        private WeakReference<NarrowListAdapter> adapterRef;
        private ImageViewExt leftImage;

        public ItemViewHolder(View itemView, final NarrowListAdapter adapter) {
            super(itemView);
            adapterRef = new WeakReference<NarrowListAdapter>(adapter);
            icon = (ImageViewExt) itemView.findViewById(ViewIds.posterlist_vertical_item_icon);
            name = (TextViewExt) itemView.findViewById(ViewIds.posterlist_vertical_item_name);
            // The text colour is resolved once here from the adapter's context, not on each bind,
            // so the row keeps this colour for the holder's whole life.
            name.setTextColor(ColorResolver.getInstance().resolveColor(adapter.getContext().getResources(), ColorRes.wl_C2));

            leftImage = (ImageViewExt) itemView.findViewById(ViewIds.vod_left_imageview);
            // The animator is created but never started
            ObjectAnimator.ofFloat(icon, "alpha", 1f, 0.2f, 1f);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == adapterRef) {
                        return;
                    }
                    // The reference is weak, so the adapter may already have been
                    // garbage-collected; in that case the click does nothing.
                    NarrowListAdapter adapter = adapterRef.get();
                    if (null == adapter) {
                        return;
                    }
                    // The item is read from the adapter's current list at click time, so after
                    // setData a click reports data from the new list.
                    NarrowListItem item = adapter.getItems().get(getLayoutPosition());
                    adapter.getListener().onItemClick(v,
                            getLayoutPosition(), item.getData());
                }
            });
        }
    }

    public NarrowListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        NarrowListItem item = items.get(position);
        // Both branches are needed because holders are recycled: a holder that once showed row 0
        // would otherwise keep its left image when rebound to another row.
        if (DeviceInfo.isPad() && position == 0) {
            holder.leftImage.setVisibility(View.VISIBLE);
        } else {
            holder.leftImage.setVisibility(View.GONE);
        }

        boolean isVRDevice = item.isVr();
        if (isVRDevice) {
            Drawable drawable = ViewBackgrounds.getInstance().drawable(context.getResources(), R.drawable.vr_vrlogo_and);
            // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are
            // set here to left 0, top narrowlist_vr_logo_top, right narrowlist_vr_logo_right and
            // bottom narrowlist_vr_logo_bottom. With top 4, right 40 and bottom 20 pixels, the
            // logo is 40 pixels wide and 16 high.
            drawable.setBounds(0, context.getResources().getDimensionPixelSize(Dimens.narrowlist_vr_logo_top),
                    context.getResources().getDimensionPixelSize(Dimens.narrowlist_vr_logo_right),
                    context.getResources().getDimensionPixelSize(Dimens.narrowlist_vr_logo_bottom));
            holder.name.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Clears any logo that a recycled holder may still carry from a VR item.
            holder.name.setCompoundDrawables(null, null, null, null);
        }

        // TextUtils.isEmpty treats null and "" alike, so both become empty text instead of leaving
        // the previous row's name.
        if (!TextUtils.isEmpty(item.getName())) {
            holder.name.setText(item.getName());
        } else {
            holder.name.setText("");
        }

        ImageInfo imageInfo = item.getImageInfo();
        // The same placeholder is shown when imageInfo is null and is passed as the failure image
        // when loading the url.
        int failureId = DeviceInfo.isPad() ? R.drawable.default_image_vertical_168 :
                R.drawable.default_image_128;
        if (null != imageInfo) {
            new OTTGlide().display(context, holder.icon, imageInfo.getUrl(),
                    imageInfo.getDisplayParam(), failureId);
        } else {
            holder.icon.setImageResource(failureId);
        }
    }

    public NarrowListListener getListener() {
        return listener;
    }

    @Override
    public int getItemCount() {
        // While no data is set, the count is 0, so bindItem is never asked for rows before
        // setData.
        return items == null ? 0 : items.size();
    }

    public void setData(List<NarrowListItem> items) {
        DebugLog.debug(TAG, "setData");
        // The list is kept as given, not copied, so later changes made by the caller show up only
        // after another notify.
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setListener(NarrowListListener listener) {
        this.listener = listener;
    }

    @Override
    public NarrowListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                               int i) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so its layout params apply to the row.
        View view = inflater.inflate(R.layout.narrowlist_item, viewGroup, false);
        return new ItemViewHolder(view, this);
    }

    public Context getContext() {
        return context;
    }

    public List<NarrowListItem> getItems() {
        return items;
    }
}
