/*
 * Binds recommended VODs to poster tiles, each with a poster, an HD icon, a single-line title and
 * a hidden score, reusing inflated views through a RecommendHolder kept in the view tag.
 * setSelection switches on season mode and names the VOD id to highlight. In that mode each tile
 * is resized and marked by applyLayout, and its title becomes a season label built from the sitcom
 * number. The list passed to the constructor is used directly and has to be non-null, because
 * getCount calls size on it.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.service.mining.VODMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class RecommendAdapter extends BaseAdapter {
    private List<VOD> vods;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Id of the VOD to highlight in season mode; compared by TextUtils.equals, so a null id
     * matches only a VOD whose id is also null.
     */
    private String selectedId;
    private boolean seasonMode = false;

    public RecommendAdapter(Context context, List<VOD> vods) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.vods = vods;
    }

    /**
     * Only stores the values; tiles already on screen change only after the adapter is told to
     * redraw, for example through notifyDataSetChanged.
     */
    public void setSelection(String defaultId, boolean isSeasonMode) {
        this.selectedId = defaultId;
        this.seasonMode = isSeasonMode;
    }

    @Override
    public int getCount() {
        return vods.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so the VOD for a row has to be taken from the list the caller
        // passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendHolder holder = null;
        if (convertView == null) {
            holder = new RecommendHolder();
            convertView = inflater.inflate(R.layout.vod_detail_recommend_movie_item, parent, false);
            holder.poster = (ImageViewExt) convertView.findViewById(R.id.poster_image_view);
            holder.hdIcon = (ImageViewExt) convertView.findViewById(R.id.hd_image_icon);
            holder.titleView = (TextViewExt) convertView.findViewById(R.id.movie_name_text);
            holder.scoreView = (TextViewExt) convertView.findViewById(R.id.movie_score_text);
            holder.rootLayout = (RelativeLayoutExt) convertView.findViewById(R.id.poster_layout_root);
            convertView.setTag(holder);
        } else {
            holder = (RecommendHolder) convertView.getTag();
        }

        VOD vod = vods.get(position);
        if (vod != null) {
            // The HD icon shows only when the definition is exactly the string "1"; any other
            // value, null included, hides it.
            if ("1".equals(VODMining.getDefinition(vod))) {
                holder.hdIcon.setVisibility(View.VISIBLE);
            } else {
                holder.hdIcon.setVisibility(View.GONE);
            }
            if (VodDetailUtil.isHdVod(vod)) {
                // setCompoundDrawables does not measure the drawable, so bounds come from three
                // dimension resources; the else branch clears it so a recycled tile drops the old
                // logo.
                Drawable drawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.vr_vrlogo_and);
                drawable.setBounds(0, context.getResources().getDimensionPixelSize(R.dimen.vr_logo_top), context.getResources().getDimensionPixelSize(R.dimen.vr_logo_right), context.getResources().getDimensionPixelSize(R.dimen.vr_logo_bottom));
                holder.titleView.setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.titleView.setCompoundDrawables(null, null, null, null);
            }
            if (!TextUtils.isEmpty(vod.getName())) {
                holder.titleView.setText(vod.getName());
            } else {
                holder.titleView.setText("");
            }
            // Single line with an end ellipsis keeps long names from changing the tile height.
            holder.titleView.setSingleLine();
            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            // Season mode overrides the name set above: the tile takes applyLayout's size and
            // selection state, and the title becomes the season string formatted with the sitcom
            // number.
            if (seasonMode) {
                applyLayout(holder, vod);
                holder.titleView.setText(String.format(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.season), Integer.valueOf(VODMining.getSitcomNo(vod))));
            }
            // The score is formatted below, but its view stays hidden.
            holder.scoreView.setVisibility(View.GONE);
            holder.scoreView.setText(CompositeUtil.formatRate(vod.getAverageScore()));
            // The placeholder depends on DeviceInfo.isPad: a vertical 168 image on pads, a
            // different one otherwise.
            int defaultImg = DeviceInfo.isPad() ? R.drawable.default_image_vertical_168 : R.drawable.default_image_96_2;
            new OTTGlide().display(context, holder.poster, VODMining.getPoster(vod), VODMining.getHCSSlaveAddressList(vod), defaultImg);
        }
        return convertView;
    }

    /**
     * Adds padding and season_selector only to the selected item; all others get zero padding and no
     * background. It then replaces the layout params with a fixed poster size plus left and right
     * margins.
     */
    public void applyLayout(final RecommendHolder holder, VOD vod) {
        // Both branches set padding and background because a recycled view may have been showing
        // the other state.
        if (TextUtils.equals(selectedId, vod.getId())) {
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.season_content_padding);
            holder.rootLayout.setPadding(padding, padding, padding, padding);
            holder.rootLayout.setBackgroundResource(R.drawable.season_selector);
        } else {
            holder.rootLayout.setPadding(0, 0, 0, 0);
            holder.rootLayout.setBackgroundResource(0);
        }
        int width = context.getResources().getDimensionPixelOffset(R.dimen.recommend_poster_width);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.recommend_poster_height);
        // These new params replace whatever params the inflated layout gave rootLayout, so the
        // tile size comes only from the two poster dimensions.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.vod_detail_re_padding_left), 0, context.getResources().getDimensionPixelOffset(R.dimen.vod_detail_re_padding_right), 0);
        holder.rootLayout.setLayoutParams(params);
    }

    class RecommendHolder {
        ImageViewExt poster;
        TextViewExt titleView;
        ImageViewExt hdIcon;
        TextViewExt scoreView;
        RelativeLayoutExt rootLayout;
    }
}
