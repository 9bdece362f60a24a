/*
 * Supplies the large banner views for the gallery: an image, a name, an episode label and, on a
 * pad, creator and stars lines. With two or more images it reports Integer.MAX_VALUE items and
 * maps every position back with position modulo the real size, so the gallery can scroll without
 * end; AdsBanner reduces positions the same way. Data arrives through setData, which replaces the
 * arrays and refreshes the views. vodMode picks the item layout and how a missing episode is
 * shown.
 */
package com.huawei.ott.gadget.banner;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.ott.dimen4.Dimen;
import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.dimen4.StringIds;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    /**
     * Banner image URLs keyed by banner index; its size is the real banner count and decides
     * getCount.
     */
    private SparseArray<String> imageUrls = new SparseArray<>();

    /**
     * Extra URL lists per banner, passed to the image loader together with the main URL at the
     * same index.
     */
    private SparseArray<List<String>> extraUrls = new SparseArray<>();
    private SparseArray<String> names = new SparseArray<>();

    /**
     * Per-banner metadata, indexed modulo its own size, so it should line up one-to-one with
     * imageUrls.
     */
    private List<VodInfo> items = new ArrayList<>();

    private Context context;

    private boolean vodMode = false;

    public GalleryAdapter(Context context) {
        new HashMap<>();
        this.context = context;
    }

    /**
     * Keeps the given arrays and list themselves rather than copies, and calls
     * notifyDataSetChanged so the gallery rebuilds its views.
     */
    public void setData(SparseArray<String> imageUrls, SparseArray<List<String>> extraUrls, List<VodInfo> items) {
        this.imageUrls = imageUrls;
        this.extraUrls = extraUrls;
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next getView; no refresh is triggered here.
     */
    public void setVodMode(boolean vodMode) {
        this.vodMode = vodMode;
    }

    @Override
    public int getCount() {
        // more than one banner: report an endless list so the gallery loops
        if (imageUrls.size() <= 1) {
            // With 0 or 1 banner the real count is reported, so a single banner does not loop.
            return imageUrls.size();
        }
        // For example 3 banners give Integer.MAX_VALUE positions, and position 7 shows banner 7 %
        // 3 = 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Positions are reduced modulo the real size; with no banners null is returned.
        if (imageUrls.size() != 0) {
            // SparseArray.get looks up by key, not by slot, so this relies on the keys running
            // from 0 to size-1.
            return imageUrls.get(position % imageUrls.size());
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new item view from the layout that vodMode selects.
        convertView = inflateItemView(parent);

        ImageViewExt bannerImg = (ImageViewExt) convertView.findViewById(ResourceIds2.ads_banner_image);
        TextViewExt bannerTxt = (TextViewExt) convertView.findViewById(ResourceIds2.ads_banner_name);
        TextViewExt bannerEpisode = (TextViewExt) convertView.findViewById(ResourceIds2.ads_banner_episode);

        if (imageUrls.size() != 0) {
            int index = position % imageUrls.size();

            // A key missing from extraUrls reaches the loader as null, since SparseArray.get
            // returns null for it.
            new OTTGlide().displayBanner(context, bannerImg, imageUrls.get(index), extraUrls.get(index), R.drawable.default_image_240);
        }

        if (names.size() != 0) {
            int index = position % names.size();
            bannerTxt.setText(names.get(index));
        }

        if (!CollectionUtil.isEmpty(items)) {
            // Indexed by the list's own size, so with 3 items position 7 gives item 1.
            int index = position % items.size();
            VodInfo item = items.get(index);

            if (DeviceInfo.isPad()) {
                TextView bannerSummary = (TextViewExt) convertView.findViewById(ResourceIds2.ads_banner_creator);
                TextView bannerStars = (TextViewExt) convertView.findViewById(ResourceIds2.ads_banner_stars);
                if (!TextUtils.isEmpty(item.getCreator())) {
                    bannerSummary.setText(StringResolver.getInstance().resolve(context.getResources(), StringIds.creator) + item.getCreator());
                }
                if (!TextUtils.isEmpty(item.getStars())) {
                    bannerStars.setText(StringResolver.getInstance().resolve(context.getResources(), StringIds.stars) + item.getStars());
                }
            }
            bindItem(item, bannerTxt);

            // A non-VOD item without an episode gets the movie label, any item with an episode
            // gets the formatted season text, and a VOD item without one hides the label.
            if (!vodMode && TextUtils.isEmpty(item.getEpisode())) {
                bannerEpisode.setText(StringResolver.getInstance().resolve(context.getResources(), StringIds.movie));
            } else if (!TextUtils.isEmpty(item.getEpisode())) {
                bannerEpisode.setText(StringResolver.getInstance().resolveFormatted(context.getResources(), StringIds.season, item.getEpisode()));
            } else {
                bannerEpisode.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private View inflateItemView(ViewGroup parent) {
        View convertView;
        if (vodMode) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vod_ads_banner_item, parent, false);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.banner_item, parent, false);
        }
        return convertView;
    }

    public void setAutoScroll(boolean autoScroll) {
    }

    /**
     * A VR item gets a logo drawn to the right of its name, bounded from 0,top to right,bottom by
     * dimension resources. The text is set to wrap its content so the logo follows the name
     * directly.
     */
    protected void bindItem(VodInfo item, TextViewExt text) {
        if (item.isVR()) {
            Drawable drawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.vr_vrlogo_and);
            drawable.setBounds(0, context.getResources().getDimensionPixelSize(Dimen.ads_banner_vr_logo_top), context.getResources().getDimensionPixelSize(Dimen.ads_banner_vr_logo_right),
                context.getResources().getDimensionPixelSize(Dimen.ads_banner_vr_logo_bottom));
            ViewGroup.LayoutParams params = text.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            text.setCompoundDrawables(null, null, drawable, null);
            text.setLayoutParams(params);
        }
        text.setText(item.getVodName());
    }

}
