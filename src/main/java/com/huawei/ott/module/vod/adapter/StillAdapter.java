/*
 * Shows still image URLs as image cells, each loaded through OTTGlide together with the same slave
 * address list. setStills replaces both lists and redraws; getView reuses cells through a
 * StillItemHolder kept in the view tag and sizes cells on phones from the screen width.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class StillAdapter extends BaseAdapter {
    private Context context;
    private List<String> stills = new ArrayList<>(0);
    private List<String> slaveAddresses = new ArrayList<>(0);
    /**
     * Read once in the constructor; phone cells are sized from this value and it is not recomputed
     * later.
     */
    private int screenWidth;

    public StillAdapter(Context context) {
        this.context = context;
        screenWidth = DensityUtil.getScreenWidth(context);
    }

    /**
     * Both lists are stored as passed; a null stills list gives zero cells.
     */
    public void setStills(List<String> stills, List<String> slaveAddresses) {
        this.stills = stills;
        this.slaveAddresses = slaveAddresses;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stills != null ? stills.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return stills != null ? stills.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StillItemHolder holder;
        View view = convertView;

        if (convertView == null) {
            holder = new StillItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.vod_still_adapter_item, parent, false);
            holder.layout = (LinearLayout) view.findViewById(R.id.still_layout);
            // On phones each cell is made square at a third of the screen width, e.g. 1080 px
            // gives 360 x 360 px; pads keep the size from the layout file.
            if (!DeviceInfo.isPad()){
                ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
                params.width = screenWidth/3;
                params.height = screenWidth/3;
                holder.layout.setLayoutParams(params);
            }
            holder.image = (ImageViewExt) view.findViewById(R.id.imageview_still);
            FrameLayoutExt relativeLayoutExt = (FrameLayoutExt) view.findViewById(R.id.more_relative_layout);
            view.setTag(holder);
        } else {
            holder = (StillItemHolder) convertView.getTag();
        }

        // stills is non-null here because getCount reports zero cells when it is null.
        String url = stills.get(position);
        new OTTGlide().display(context, holder.image, url, slaveAddresses, R.drawable.default_image_stills_96);
        return view;
    }

    private class StillItemHolder {
        LinearLayout layout;
        ImageViewExt image;
    }
}
