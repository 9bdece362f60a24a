/*
 * Adapter that shows VODs as cards with poster, name and average rating, marking VODs that
 * VodDetailUtil.isHdVod accepts with a logo drawable after the name. getView reuses a tagged
 * MovieViewHolder and records the bound position in it. It sets the logo, name and poster in both
 * branches so that recycled views don't keep the previous VOD's content.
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
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.convert.CompositeUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class MoviesFromCastAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount works before setVods; a null list set later also gives zero items.
     */
    private List<VOD> vods = new ArrayList<VOD>();

    private Context context;

    private LayoutInflater inflater;

    public MoviesFromCastAdapter(final Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list without notifying; the view changes only after notifyDataSetChanged or a
     * new attachment.
     */
    public void setVods(final List<VOD> list) {
        this.vods = list;
    }

    @Override
    public int getCount() {
        return vods == null ? 0 : vods.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns the position itself rather than a VOD.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // an existing view that already shows the first item is returned without binding it again
        if (position == 0 && convertView != null && ((MovieViewHolder) convertView.getTag()).position == 0) {
            return convertView;
        }
        View view;
        MovieViewHolder holder;
        // Every inflated view is tagged with its holder, which both the reuse branch and the
        // first-item shortcut read back.
        if (convertView == null) {
            holder = new MovieViewHolder();
            view = inflater.inflate(R.layout.item_movie_of_cast, parent, false);
            holder.posterView = (ImageViewExt) view.findViewById(R.id.poster_of_movie);
            holder.nameView = (TextViewExt) view.findViewById(R.id.name_of_movie);
            holder.rateView = (TextViewExt) view.findViewById(R.id.rate_of_movie);
            view.setTag(holder);
        }
        else {
            holder = (MovieViewHolder) convertView.getTag();
            view = convertView;
        }
        VOD vod = vods.get(position);
        // The position is stored before the null check, so the first-item shortcut sees it for
        // this view even when the VOD is null.
        holder.position = position;
        if (vod == null) {
            DebugLog.info("MoviesFromCastAdapter", "vod is null");
            // A null VOD returns the view with none of its fields changed.
            return view;
        }
        holder.rateView.setText(CompositeUtil.formatRate(vod.getAverageScore()));
        if (VodDetailUtil.isHdVod(vod)) {
            Drawable draw = ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.vr_vrlogo_and);
            // setCompoundDrawables draws with the bounds given, so they are set here: left 0, with
            // top, right and bottom taken from dimension resources.
            draw.setBounds(0,
                context.getResources().getDimensionPixelSize(R.dimen.vr_logo_top),
                context.getResources().getDimensionPixelSize(R.dimen.vr_logo_right),
                context.getResources().getDimensionPixelSize(R.dimen.vr_logo_bottom));
            holder.nameView.setCompoundDrawables(null, null, draw, null);
        }
        else {
            // Clearing removes a logo left from a reused view.
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }
        if (!TextUtils.isEmpty(vod.getName())) {
            holder.nameView.setText(vod.getName());
        }
        else {
            // An empty name also clears text left from a reused view.
            holder.nameView.setText("");
        }
        
        // The first draft URL is loaded, with the whole draft list and the default image also
        // handed to OTTGlide; without a usable first entry the default image is shown.
        if (vod.getPicture() != null && !CollectionUtil.isEmpty(vod.getPicture().getDraftList()) && vod.getPicture().getDraftList().get(0) != null) {
            String url = vod.getPicture().getDraftList().get(0);
            new OTTGlide().display(context, holder.posterView, url, vod.getPicture().getDraftList(), R.drawable.default_image_240);
        }
        else {
            holder.posterView.setImageResource(R.drawable.default_image_240);
        }
        return view;
    }

    private static final class MovieViewHolder {

        private ImageViewExt posterView;

        private TextViewExt nameView;

        private TextViewExt rateView;

        /**
         * -1 until the holder is first bound in getView.
         */
        private int position = -1;
    }
}
