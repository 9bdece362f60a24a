/*
 * Binds a row of VOD posters for a detail screen into a RecyclerView, each with a poster image, a
 * name, an hd badge and an optional leading icon. setData, setSelection and setShowLeadingIcon
 * only store state that later binds read, so the caller has to refresh the adapter after changing
 * them. When highlightSelected is true, the item whose id equals selectedId gets padding, a
 * selector background, and a season label built from its sitcom number instead of its name. Taps
 * go through each holder to the OnItemClickListener, carrying the holder's layout position.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.GadgetKits;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.service.mining.VODMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class VodPosterAdapter extends RecyclerView.Adapter<VodPosterAdapter.PosterViewHolder> {

    private final static String TAG = "n";

    public interface OnItemClickListener {
        void onItemClick(View view, int index);
    }

    /**
     * Null until setData; getItemCount treats null or empty as zero items.
     */
    private List<VOD> vods;
    private Context context;

    private String selectedId;
    /**
     * Highlighting needs this flag as well as an id match; a matching selectedId alone changes
     * nothing.
     */
    private boolean highlightSelected = false;

    private OnItemClickListener listener;
    private LayoutInflater inflater;

    private boolean showLeadingIcon;

    public VodPosterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSelection(String id, boolean highlight) {
        this.selectedId = id;
        this.highlightSelected = highlight;
    }

    @Override
    public int getItemCount() {
        if (CollectionUtil.isEmpty(vods)) {
            return 0;
        }
        return vods.size();
    }

    public void setData(List<VOD> vods) {
        this.vods = vods;
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.vod_detail_poster_item, parent, false);
        // Each holder keeps the listener that was set when it was created, so
        // setOnItemClickListener reaches only holders created after the call.
        PosterViewHolder viewHolder = new PosterViewHolder(view, listener);
        viewHolder.posterImage = view.findViewById(R.id.posterlist_vertical_item_icon);
        viewHolder.nameView = view.findViewById(R.id.posterlist_vertical_item_name);
        viewHolder.rateView = view.findViewById(R.id.textview_posterlist_verical_rate);
        viewHolder.hdIcon = view.findViewById(R.id.imageview_posterlist_item_hd);
        TextViewExt rankView = view.findViewById(R.id.textview_posterlist_item_rank);
        viewHolder.leadingIcon = view.findViewById(R.id.recm_leftview);
        viewHolder.posterContainer = view.findViewById(R.id.relativelayout_posterlist_vertical_postercontainer);
        return viewHolder;
    }

    public void setShowLeadingIcon(boolean showLeadingIcon) {
        this.showLeadingIcon = showLeadingIcon;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        // When showLeadingIcon is false, only position 0 shows the icon. When it is true,
        // visibility is left as the holder last had it.
        if (! showLeadingIcon) {
            holder.leadingIcon.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }
        if (vods == null) {
            return;
        }
        VOD vod = vods.get(position);
        // Picks the placeholder image by device type, one for pads and one for other devices.
        int resId = DeviceInfo.isPad() ? R.drawable.default_image_vertical_168 : R.drawable.default_image_96_2;
        new OTTGlide().display(context, holder.posterImage, VODMining.getPoster(vod), VODMining.getHCSSlaveAddressList(vod), resId);
        String definition = VODMining.getDefinition(vod);
        // Only the exact string "1" shows the badge.
        if ("1".equals(definition)) {
            holder.hdIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hdIcon.setVisibility(View.GONE);
        }
        // Requires both a matching id and highlightSelected. The padding and selector background
        // are applied only in that case, and cleared otherwise.
        if (TextUtils.equals(selectedId, vod.getId()) && highlightSelected) {
            // The same season_content_padding is applied on all four sides, insetting the poster
            // inside the selector background.
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.season_content_padding);
            holder.posterContainer.setPadding(padding, padding, padding, padding);
            holder.posterContainer.setBackgroundResource(R.drawable.season_selector);
        } else {
            holder.posterContainer.setPadding(0, 0, 0, 0);
            // Resource 0 removes the background, so a recycled holder loses an earlier highlight.
            holder.posterContainer.setBackgroundResource(0);
        }

        // Stays hidden even though the rate text is filled at the end of the bind.
        holder.rateView.setVisibility(View.GONE);

        holder.nameView.setSingleLine();
        // The VR logo is added when VodDetailUtil.isHdVod accepts the VOD and AppConfig has VR
        // enabled. Its bounds come from three dimension resources, because setCompoundDrawables
        // draws with preset bounds.
        if (VodDetailUtil.isHdVod(vod) && AppConfig.getInstance().isVrEnabled()) {
            Drawable drawable = ViewBackgrounds.getInstance()
                    .getDrawable2(context.getResources(), R.drawable.vr_vrlogo_and);
            drawable.setBounds(0, context.getResources().getDimensionPixelSize(R.dimen.vr_logo_top),
                    context.getResources().getDimensionPixelSize(R.dimen.vr_logo_right),
                    context.getResources().getDimensionPixelSize(R.dimen.vr_logo_bottom));
            holder.nameView.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Cleared so a recycled holder drops a logo from its earlier item.
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }
        switchNameViewText(holder.nameView, position);
        holder.rateView.setText(CompositeUtil.formatRate(vods.get(position).getAverageScore()));
    }

    private void switchNameViewText(TextViewExt nameView, int position) {
        // Uses the same condition as the highlight block in onBindViewHolder, so the season label
        // appears only on the highlighted item.
        if (TextUtils.equals(selectedId, vods.get(position).getId()) && highlightSelected) {
            // The season string is a format pattern filled with VODMining.getSitcomNo. It is
            // resolved through the application context's resources, not the adapter's context.
            nameView.setText(String.format(GadgetKits.getResourceHelper().
                    getString(OTTSDK.getApplicationContext().getResources(), R.string.season),
                    VODMining.getSitcomNo(vods.get(position))));
        } else {
            nameView.setText(vods.get(position).getName());
        }
    }

    /**
     * Acts as its own click listener on the item root, registered in the constructor.
     */
    public static class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageViewExt posterImage;
        TextViewExt nameView;
        TextViewExt rateView;
        ImageViewExt hdIcon;
        ImageView leadingIcon;
        RelativeLayoutExt posterContainer;
        private OnItemClickListener listener;

        public PosterViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DebugLog.info(TAG, "[Behavior]", "view.getId()=");
            if (null != listener) {
                // getLayoutPosition gives the position as last laid out, which can differ from the
                // adapter position while updates are pending.
                listener.onItemClick(v, getLayoutPosition());
            }
        }

    }

}
