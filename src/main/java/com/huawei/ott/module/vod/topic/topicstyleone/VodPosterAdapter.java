/*
 * Supplies the poster cells for the style one grid, each showing a VOD name and image. setData
 * swaps in a new list and notifies the grid; until then, or with a null list, the count is zero.
 * getView reuses recycled cells through a ViewHolder tag and resets each field it sets, so nothing
 * carries over from a cell's previous VOD.
 */
package com.huawei.ott.module.vod.topic.topicstyleone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.ui.PosterOneLayout;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.mining.VODMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class VodPosterAdapter extends BaseAdapter {
    private static final String TAG = VodPosterAdapter.class.getSimpleName();

    private List<VOD> vodList;
    private Context context;

    public VodPosterAdapter(Context context) {
        this.context = context;
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<VOD> vodList) {
        this.vodList = vodList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.vodList == null ? 0 : vodList.size();
    }

    @Override
    public VOD getItem(int i) {
        return this.vodList == null ? null : vodList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id; nothing stable is taken from the VOD.
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {

        ViewHolder holder;
        // New cells come from PosterOneLayout and keep their name and icon lookups in the tag, so
        // recycled cells skip findViewById.
        if (null == contentView) {
            holder = new ViewHolder();
            contentView = PosterOneLayout.createPosterView(this.context);
            holder.name = (TextViewExt)contentView.findViewById(R.id.TAGPOSTER1_NAME);
            holder.icon = (ImageViewExt)contentView.findViewById(R.id.TAGPOSTER1_ICON);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder)contentView.getTag();
        }
        VOD vod = this.getItem(i);
        if (vod == null) {
            DebugLog.debug(TAG,"vod == null");
            return contentView;
        }
        // The logo's left edge is 0, and its top, right and bottom come from dimension resources.
        // The explicit bounds are needed because setCompoundDrawables does not size the drawable
        // itself.
        if(VodDetailUtil.isHdVod(vod)){
            Drawable vrLogo = ResourceHelper.getInstance().getDrawable2(context.getResources(), R.drawable.vr_vrlogo_and);
            vrLogo.setBounds(0,context.getResources().getDimensionPixelSize(R.dimen.vr_logo_top),
                    context.getResources().getDimensionPixelSize(R.dimen.vr_logo_right),
                    context.getResources().getDimensionPixelSize(R.dimen.vr_logo_bottom));
            holder.name.setCompoundDrawables(null, null, vrLogo, null);
        }else{
            // Clearing the drawable matters for recycled cells that last showed a VOD with the
            // logo.
            holder.name.setCompoundDrawables(null, null, null, null);
        }

        if (!TextUtils.isEmpty(vod.getName())) {
            holder.name.setText(vod.getName());
        } else {
            // An empty name is set explicitly for the same reason, so recycled cells don't keep an
            // old title.
            holder.name.setText("");
        }
        // Tablets load the regular poster with a vertical placeholder; phones load the title
        // poster with a different placeholder.
        String url = DeviceInfo.isPad()?VODMining.getPoster(vod):VODMining.getTitlePoster(vod);
        int defaultDrawableId = DeviceInfo.isPad() ? R.drawable.default_image_vertical_168
                : R.drawable.default_image_96_2;
        new OTTGlide().display(context, holder.icon, url, VODMining.getHCSSlaveAddressList(vod), defaultDrawableId);
        return contentView;
    }

    /**
     * Caches the two child views that are looked up once per new cell.
     */
    private static final class ViewHolder {
        private TextViewExt name;
        private ImageViewExt icon;
    }
}
