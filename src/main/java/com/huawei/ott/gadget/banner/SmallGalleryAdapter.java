/*
 * Binds the pad thumbnail strip: one item per entry in titles, each showing an image loaded from
 * that entry and its subtitles list, and reporting taps through ItemClickListener. AdsBanner
 * passes its banner image URLs as titles and their extra URL lists as subtitles. The selection
 * marker is moved by PosterLinearLayoutManager.
 */
package com.huawei.ott.gadget.banner;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.sdk.glide.OTTGlide;

import java.util.List;

public class SmallGalleryAdapter extends RecyclerView.Adapter<SmallGalleryAdapter.ViewHolder> {

    /**
     * Looked up by key with the adapter position, so the keys should run from 0 to size-1.
     */
    private SparseArray<String> titles = new SparseArray<>();

    private SparseArray<List<String>> subtitles = new SparseArray<>();

    private LayoutInflater inflater;

    private ItemClickListener itemClickListener;

    private Context context;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public SmallGalleryAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = inflater.inflate(R.layout.small_gallery_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        if (titles.size() != 0) {
            // A missing subtitles entry reaches the loader as null.
            new OTTGlide().displayBanner(context, viewHolder.posterImage, titles.get(position), subtitles.get(position), R.drawable.ic_wl_on_demand_white);

            // the selection marker is shown by PosterLinearLayoutManager
            viewHolder.selectedImage.setVisibility(View.INVISIBLE);
            // The listener captures the position given at bind time; AdsBanner then reduces it
            // modulo its poster count.
            viewHolder.posterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Keeps the given arrays themselves and refreshes every item.
     */
    public void setData(SparseArray<String> titles, SparseArray<List<String>> subtitles) {
        this.titles = titles;
        this.subtitles = subtitles;
        notifyDataSetChanged();
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        ImageViewExt posterImage;

        ImageViewExt selectedImage;

        public ViewHolder(View itemView) {
            super(itemView);
            posterImage = (ImageViewExt) itemView.findViewById(ResourceIds2.small_poster_iamge);
            selectedImage = (ImageViewExt) itemView.findViewById(ResourceIds2.poster_selected_image);
        }
    }
}
