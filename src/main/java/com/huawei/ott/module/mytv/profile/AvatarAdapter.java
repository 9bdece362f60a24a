/*
 * Feeds a grid of avatar images from an array of avatar names, turning each name into a drawable
 * through ProfileFragmentFactory.AVATAR_RESOURCE_IDS. The owner sets one selected position, whose
 * cell shows a choose icon, and calls notifyDataSetChanged after changing it.
 */
package com.huawei.ott.module.mytv.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;

import nl.tmobiletv.vinson.R;

/**
 * adapter for avatar
 * 
 */
public class AvatarAdapter extends BaseAdapter
{
    private Context context;
    
    private LayoutInflater inflater;
    
    private String[] avatarNames;
    
    /**
     * -1 matches no cell, so no choose icon shows until a position is set.
     */
    private int selectedPosition = -1;
    
    public AvatarAdapter(Context context, String[] avatarNames)
    {
        this.context = context;
        this.avatarNames = avatarNames;
        inflater = LayoutInflater.from(context);
    }
    
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }
    
    @Override
    public int getCount()
    {
        return avatarNames == null ? 0 : avatarNames.length;
    }
    
    @Override
    public Object getItem(int position)
    {
        // A position outside the array gives null instead of throwing.
        if(position>=0 && position<avatarNames.length){
            return avatarNames[position];
        }else{
            return null;
        }

    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AvatarViewHolder holder;
        if (convertView == null)
        {
            holder = new AvatarViewHolder();
            convertView =
                inflater.inflate(R.layout.profile_avatar_item, parent,
                    false);
            holder.avatarImage = (ImageViewExt)convertView.findViewById(R.id.profile_avatar);
            holder.avatarImage.setContentDescription(String.valueOf(position));
            holder.chooseIcon = (ImageView)convertView.findViewById(R.id.avatar_choose);
            convertView.setTag(holder);
        }
        else
        {
            holder = (AvatarViewHolder)convertView.getTag();
        }

        // With an empty array the cell is left as it was inflated or recycled.
        if(avatarNames.length > 0){
            String avatarName = "";
            // A position outside the array looks up the empty name instead.
            if(position>=0 && position<avatarNames.length){
                avatarName = avatarNames[position];
            }

            // The name must have an entry in AVATAR_RESOURCE_IDS for a drawable resource id to be
            // found.
            int resourceId = ProfileFragmentFactory.AVATAR_RESOURCE_IDS.get(avatarName);
            holder.avatarImage.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context.getResources(), resourceId));
            // Visibility is set in both branches so a recycled cell drops a stale icon.
            if (selectedPosition == position)
            {
                holder.chooseIcon.setVisibility(View.VISIBLE);
            }else{
                holder.chooseIcon.setVisibility(View.GONE);
            }
        }
        
        return convertView;

    }
    
    /**
     * Cached in the view tag so that findViewById runs only once per inflated cell.
     */
    private class AvatarViewHolder
    {
        private ImageViewExt avatarImage;
        
        private ImageView chooseIcon;
    }
}
