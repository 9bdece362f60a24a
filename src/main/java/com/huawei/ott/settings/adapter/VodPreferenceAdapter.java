/*
 * Shows a list of VOD posters with their names and marks the VODs whose id is a key in the
 * selectedVods map. getView binds each row from vods: it loads the first poster through OTTGlide,
 * using a placeholder drawable that differs between tablet and phone, and shows the select icon
 * and background only for selected ids. The map is held as given, so a caller that changes the
 * selection updates the map and calls notifyDataSetChanged.
 */
package com.huawei.ott.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.tmobiletv.vinson.R;

public class VodPreferenceAdapter extends BaseAdapter
{
    private Context context;
    
    private List<VOD> vods;
    
    /**
     * Keyed by VOD id; only the keys are read here, to decide whether a row shows as selected.
     */
    private Map<String, VOD> selectedVods;
    
    public VodPreferenceAdapter(Context context, List<VOD> vods, Map<String, VOD> selectedVods)
    {
        this.context = context;
        this.vods = vods;
        this.selectedVods = selectedVods;
    }
    
    @Override
    public int getCount()
    {
        return vods == null ? 0 : vods.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, not the VOD at that position.
        return position;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        VodViewHolder holder;
        if (convertView == null)
        {
            convertView =
                LayoutInflater.from(context).inflate(R.layout.adapter_user_preference_item, parent,
                    false);
            holder = new VodViewHolder();
            holder.posterView = (ImageViewExt)convertView.findViewById(R.id.image_view_post);
            holder.selectIcon = (ImageViewExt)convertView.findViewById(R.id.image_view_select);
            holder.selectBackground =
                (LinearLayoutExt)convertView.findViewById(R.id.linear_layout_select_background);
            holder.nameView = (TextViewExt)convertView.findViewById(R.id.text_view_vod_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (VodViewHolder)convertView.getTag();
        }
        
        // A null entry skips all binding, so a recycled row keeps showing the poster, name and
        // selection of the row it held before.
        VOD vod = vods.get(position);
        if (vod != null)
        {
            
            List<String> hcsSlaveAddressList = new ArrayList<String>();
            // Without a picture or with an empty poster list, an empty URL and an empty address
            // list are passed on to OTTGlide.
            String posterUrl = "";
            if ((vod.getPicture() != null) && (!CollectionUtil.isEmpty(vod.getPicture().getPosterList())))
            {
                // Only the first poster is used; the address list is taken from the same picture.
                posterUrl = vod.getPicture().getPosterList().get(0);
                hcsSlaveAddressList = vod.getPicture().getHCSSlaveAddressList();
            }
            
            if (DeviceInfo.isPad())
            {
                new OTTGlide().display(context, holder.posterView, posterUrl,
                    hcsSlaveAddressList, R.drawable.default_image_vertical_168);
            }
            else
            {
                new OTTGlide().display(context, holder.posterView, posterUrl,
                    hcsSlaveAddressList, R.drawable.default_image_96_2);
            }
            
            holder.nameView.setText(vod.getName());
            
            // A null map leaves every row unselected. The else branch hides both views so that a
            // recycled row does not keep the mark of a previously selected VOD.
            if ((selectedVods != null) && selectedVods.containsKey(vod.getId()))
            {
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.selectBackground.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.selectIcon.setVisibility(View.GONE);
                holder.selectBackground.setVisibility(View.GONE);
            }
            
        }
        
        return convertView;
    }
    
    public class VodViewHolder
    {
        public ImageViewExt posterView;
        
        public ImageViewExt selectIcon;
        
        public TextViewExt nameView;
        
        public LinearLayoutExt selectBackground;
    }
    
}
