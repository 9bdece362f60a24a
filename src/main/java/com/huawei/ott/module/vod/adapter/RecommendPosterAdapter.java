/*
 * Shows recommended VOD posters in an AdapterView. Each cell holds a poster image, a name, an hd
 * badge, and a rating and rank that are both kept hidden. getView recycles cells through a holder
 * in the view tag, but it binds data only when the requested position equals the parent's current
 * child count and that position is not yet in boundPositions. clearBoundPositions empties that
 * record so a later layout pass binds cells again, and setVods swaps the list by reference without
 * a refresh. isVrVod checks the first media file to decide whether a VR logo is drawn beside the
 * name.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.service.mining.VODMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class RecommendPosterAdapter extends BaseAdapter {

    private List<VOD> vods = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;
    /**
     * Positions bound since the last clearBoundPositions; each is added once and removed only by
     * clearing the whole list.
     */
    private List<Integer> boundPositions = new ArrayList<>();
    /**
     * Read only when a cell is inflated, so it affects newly created cells and not recycled ones.
     */
    private boolean transparentBackground;

    /**
     * RecommendPosterAdapter.
     * @param context    Context
     * @param transparentBackground      transparentBackground
     */
    public RecommendPosterAdapter(Context context, boolean transparentBackground) {
        this(context);
        this.transparentBackground = transparentBackground;
    }

    /**
     * RecommendPosterAdapter.
     * @param context  Context
     */
    public RecommendPosterAdapter(Context context) {
        this.context = context;

        inflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setVods(List<VOD> vods) {
        this.vods = vods;
    }

    public List<VOD> getVods() {
        return vods;
    }


    @Override
    public int getCount() {
        return vods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /*
    (non-Javadoc)
    * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
    */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecommendViewHolder tag = null;
        final View view;
        if (convertView == null) {
            tag = new RecommendViewHolder();
            view = inflater.inflate(R.layout.recm_more_poster_item, parent, false);
            tag.posterImage = view.findViewById(R.id.recm_vertical_item_icon);
            tag.nameView = view.findViewById(R.id.recm_vertical_item_name);
            tag.rateView = view.findViewById(R.id.recm_posterlist_verical_rate);
            tag.hdIcon = view.findViewById(R.id.recm_posterlist_item_hd);
            tag.rankView = view.findViewById(R.id.recm_posterlist_item_rank);
            // Hidden once at inflation; binding does not touch the rank view.
            tag.rankView.setVisibility(View.INVISIBLE);

            if (transparentBackground) {
                view.findViewById(R.id.rl_item_container).
                        setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                view.findViewById(R.id.recm_posterlist_vertical_postercontainer).
                        setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }

            view.setTag(tag);
        } else {
            tag = (RecommendViewHolder) convertView.getTag();
            view = convertView;
        }


        // Bind each position only once, when it is the next child being laid out.
        if (position == parent.getChildCount()) {
            // For example, with three children already attached, only a request for position 3
            // binds. A request for position 1 returns the view unchanged, and so does a second
            // request for position 3.
            if (! boundPositions.contains(position)) {
                bindPosterItem(tag, position);
                boundPositions.add(position);
            }
        }
        return view;
    }

    private void bindPosterItem(RecommendViewHolder tag, int position) {
        // A null entry leaves the cell as it was.
        VOD streamProduct = vods.get(position);
        if (streamProduct != null) {
            String definition = VODMining.getDefinition(streamProduct);
            // Only the exact string "1" shows the badge; null or any other value hides it.
            if ("1".equals(definition)) {
                tag.hdIcon.setVisibility(View.VISIBLE);
            } else {
                tag.hdIcon.setVisibility(View.GONE);
            }
            if (isVrVod(streamProduct) && AppConfig.getInstance().isVrEnabled()) {
                Drawable drawable = ViewBackgrounds.getInstance()
                        .getDrawable2(context.getResources(), R.drawable.vr_vrlogo_and);
                // Bounds are left 0, top -12, and right and bottom both equal to vr_logo_right, so
                // the logo sits 12 pixels above the text line and is 12 pixels taller than it is
                // wide. setCompoundDrawables draws using these preset bounds.
                drawable.setBounds(0, - 12,
                        context.getResources().getDimensionPixelSize(R.dimen.vr_logo_right),
                        context.getResources().getDimensionPixelSize(R.dimen.vr_logo_right));
                tag.nameView.setCompoundDrawables(null, null, drawable, null);
            } else {
                // Cleared explicitly so a recycled cell drops a logo from its earlier item.
                tag.nameView.setCompoundDrawables(null, null, null, null);
            }
            if (! TextUtils.isEmpty(streamProduct.getName())) {
                tag.nameView.setText(streamProduct.getName());
            } else {
                // Sets empty text so a recycled cell does not keep an earlier name.
                tag.nameView.setText("");
            }
            // The rate text is filled on the next line even though the view stays hidden.
            tag.rateView.setVisibility(View.GONE);
            tag.rateView.setText(CompositeUtil.formatRate(streamProduct.getAverageScore()));
            // Picks the placeholder image by device type, one for pads and one for other devices.
            int resId = DeviceInfo.isPad() ? R.drawable.default_image_vertical_168 : R.drawable.default_image_96_2;
            new OTTGlide().display(context, tag.posterImage, VODMining.getPoster(streamProduct), VODMining.getHCSSlaveAddressList(streamProduct), resId);
        }
    }

    private static class RecommendViewHolder {
        private ImageViewExt posterImage;
        private TextViewExt nameView;
        private TextViewExt rateView;
        private ImageView hdIcon;
        private TextViewExt rankView;
    }

    /*******判断是否为VR视频************************/
    public boolean isVrVod(VOD vod) {
        // Only the first media file is checked; a null or empty list leaves vodMediaFile null, and
        // the method returns false.
        VODMediaFile vodMediaFile = null;
        if (! CollectionUtil.isEmpty(vod.getMediaFileList())) {
            vodMediaFile = vod.getMediaFileList().get(0);
        }
        // True only when that file's dimension equals "5" or "4"; a null dimension matches
        // neither.
        return vodMediaFile != null &&
                (TextUtils.equals(vodMediaFile.getDimension(), "5")
                        || TextUtils.equals(vodMediaFile.getDimension(),
                        "4"));
    }

    /**
     * After this, positions that were bound before are bound again on the next pass that reaches
     * them.
     */
    public void clearBoundPositions() {
        boundPositions.clear();
    }

}
