/*
 * Fills a list or grid with one row per VOD, showing the name (plus a logo when
 * VodDetailUtil.isHdVod is true) and a banner poster loaded through OTTGlide. setItems swaps the
 * backing list and redraws at once. getView reuses recycled row views through a CastMovieHolder
 * kept in each view's tag, so every field has to be set again on each bind.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.service.mining.VODMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class CastMovieAdapter extends BaseAdapter {
    private List<VOD> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private static String TAG = CastMovieAdapter.class.getSimpleName();

    public CastMovieAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list as given and redraws immediately; passing null makes getCount report
     * zero rows.
     */
    public void setItems(List<VOD> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the VOD, so code that needs the VOD must read it from
        // its own list.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CastMovieHolder holder = null;
        View view = convertView;

        // A view is inflated only when there is none to recycle; its child views are looked up
        // once and cached in the holder so later binds skip findViewById.
        if (convertView == null) {
            holder = new CastMovieHolder();
            view = inflater.inflate(R.layout.item_pad_cast_movie, parent,
                    false);
            holder.poster = (ImageViewExt) view.findViewById(R.id.movie_poster);
            holder.nameView = (TextViewExt) view.findViewById(R.id.movie_name);
            holder.rateView = (TextViewExt) view.findViewById(R.id.movie_rate);
            view.setTag(holder);
        } else {
            holder = (CastMovieHolder) convertView.getTag();
        }

        VOD vod = items.get(position);
        if (vod == null) {
            DebugLog.info(TAG, "vod is null");
            return view;
        }

        // The score text is filled here, but the rate view is hidden further down, so it takes no
        // space in the row.
        holder.rateView.setText(CompositeUtil.formatRate(vod
                .getAverageScore()));
        if (VodDetailUtil.isHdVod(vod)) {
            // setCompoundDrawables does not size the drawable, so bounds are set first: left 0,
            // then top, right and bottom from three dimension resources.
            Drawable drawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.vr_vrlogo_and);
            drawable.setBounds(0, context.getResources().getDimensionPixelSize(R.dimen.vr_logo_top), context.getResources().getDimensionPixelSize(R.dimen.vr_logo_right), context.getResources().getDimensionPixelSize(R.dimen.vr_logo_bottom));
            holder.nameView.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Cleared explicitly because a recycled row would otherwise keep the logo of the VOD
            // it showed before.
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }
        if (!TextUtils.isEmpty(vod.getName())) {
            holder.nameView.setText(vod.getName());
        } else {
            // An empty string overwrites the old name of a recycled row when this VOD has no name.
            holder.nameView.setText("");
        }
        holder.rateView.setVisibility(View.GONE);
        String bitmapUrl = VODMining.getBannerPoster(vod);
        // The banner poster URL is passed with the VOD's draft list and a default image.
        new OTTGlide().display(context, holder.poster, bitmapUrl,VODMining.getDraftList(vod), R.drawable.default_image_168);
        return view;
    }

    class CastMovieHolder {
        private ImageViewExt poster;
        private TextViewExt nameView;
        private TextViewExt rateView;
    }
}
