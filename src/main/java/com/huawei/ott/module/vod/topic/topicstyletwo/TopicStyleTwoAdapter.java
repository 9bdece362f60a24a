/*
 * Binds a horizontal list of VOD posters with titles for the pad layout of the second topic style.
 * The owner supplies the list through setData and then calls notifyDataSetChanged itself, because
 * setData only swaps the reference. Each holder installs its click handler once, when it is
 * created. The handler reads the listener field and the holder's layout position only when tapped,
 * so setListener may be called after holders already exist.
 */
package com.huawei.ott.module.vod.topic.topicstyletwo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.topic.TopicItemClickListener;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.mining.VODMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class TopicStyleTwoAdapter extends
    RecyclerView.Adapter<TopicStyleTwoAdapter.ItemViewHolder>{

    
    private List<VOD> items;
    
    private Context context;
    
    private TopicItemClickListener listener;
    
    public TopicStyleTwoAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getItemCount()
    {
        // Null and empty lists both give zero rows.
        return CollectionUtil.isEmpty(items) ? 0 : items.size();
    }
    
    public void setData(List<VOD> vods)
    {
        this.items = vods;
    }
    
    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, final int position)
    {

        // Only the first row shows the left icon; the else branch resets it for holders recycled
        // from position 0.
        if(position == 0)
        {
        	viewHolder.leftIconView.setVisibility(View.VISIBLE);
        }
        else
        {
        	viewHolder.leftIconView.setVisibility(View.GONE);
        }
        
        // Visibility is set before this check, so even a null entry gets its left icon right,
        // though its poster and title keep their recycled contents.
        VOD vod = items.get(position);
        if (vod == null)
        {
            return;
        }
        // Pads get the vertical placeholder, other devices the wide one.
        int resourceId = DeviceInfo.isPad() ? R.drawable.default_image_vertical_168:R.drawable.default_image_96_2;
        new OTTGlide().display(context,
            viewHolder.posterView,
            VODMining.getPoster(vod),
            VODMining.getHCSSlaveAddressList(vod),
            resourceId);
        viewHolder.titleView.setText(vod.getName());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(context).inflate(
            R.layout.topic_view_style_two_item,
            viewGroup,
            false);
        
        return new ItemViewHolder(view);
    }
    
    public void setListener(TopicItemClickListener listener)
    {
        this.listener = listener;
    }
    
    class ItemViewHolder extends RecyclerView.ViewHolder
    {
        ImageViewExt posterView;
        
        TextViewExt titleView;
        
        ImageView leftIconView;
        
        public ItemViewHolder(View itemView)
        {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // getLayoutPosition gives the row's current place in the layout at tap time,
                    // not the position it was bound with.
                    listener.onItemClick(itemView, getLayoutPosition());
                }
            });
            posterView = (ImageViewExt) itemView.findViewById(R.id.vod_imageview);
            titleView = (TextViewExt) itemView.findViewById(R.id.vod_name);
            leftIconView = (ImageView) itemView.findViewById(R.id.vod_left_imageview);
        }
    }
}
