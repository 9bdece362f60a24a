/*
 * Shows a row of cast members, each as a round picture with the cast name as poster text, and
 * reports taps on a picture to an OnItemClickListener. Data is replaced with setCasts. Each bound
 * row loads its picture from CastMining or clears any earlier one.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.composite.circleimageview.CircleImageWithTextview;
import com.huawei.ott.model.vsp.node.Cast;
import com.huawei.ott.sdk.glide.GlideApp;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.mining.CastMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class CastAdapter extends RecyclerView.Adapter<CastAdapter.CastViewHolder> {

    /**
     * Starts empty so counting works before setCasts; a null list set later also counts as no
     * items.
     */
    private List<Cast> casts = new ArrayList<Cast>(0);

    private Context context;

    private OnItemClickListener listener;

    public CastAdapter(final Context context) {
        this.context = context;
    }

    /**
     * The adapter is not notified here, so rows change only after a notify call or a new
     * attachment.
     */
    public void setCasts(final List<Cast> list) {
        this.casts = list;
    }

    @Override
    public int getItemCount() {
        return casts == null ? 0 : casts.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final CastViewHolder holder, final int position) {
        // Only the first cast item shows the leading spacer view; reused holders are reset to
        // GONE.
        if (position == 0)
            holder.leftImageView.setVisibility(View.VISIBLE);
        else
            holder.leftImageView.setVisibility(View.GONE);
        Cast cast = casts.get(position);
        holder.imageView.setPosterText(DeviceInfo.isPad(), cast.getCastName());
        String url = CastMining.getPicture(cast);
        // An image is requested only when a picture URL exists; otherwise the reused holder's
        // earlier picture, or its load still under way, is cleared so the initials show.
        if (!TextUtils.isEmpty(url)) holder.imageView.loadImage(url);
        else GlideApp.with(context).clear(holder.imageView);
        holder.itemView.setTag(position);
    }

    @Override
    public CastViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.vod_cast_adapter_item, viewGroup, false);
        // Each holder keeps the listener current at its creation, so setOnItemClickListener must
        // come before rows are created; a holder created with none throws on its first tap.
        return new CastViewHolder(v, listener);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public static interface OnItemClickListener {

        public void onItemClick(View view, int position);
    }

    public static class CastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CircleImageWithTextview imageView;

        View leftImageView;

        private OnItemClickListener listener;

        public CastViewHolder(final View view, final OnItemClickListener listener) {
            super(view);
            this.listener = listener;
            imageView = (CircleImageWithTextview) view.findViewById(R.id.imageview_cast);
            leftImageView = view.findViewById(R.id.cast_left_imageview);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // getLayoutPosition gives the position as laid out now, which can differ from the
            // bound position while an update is pending.
            listener.onItemClick(v, getLayoutPosition());
        }
    }
}
