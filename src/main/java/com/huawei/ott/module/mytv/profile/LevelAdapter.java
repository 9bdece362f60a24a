/*
 * Lists parental-control ratings and marks the one at the selected position with a check icon.
 * Each row shows the rating's name, except the rating whose id equals the session's adult rating
 * id, which shows "18". The owner sets the selected position and refreshes the list.
 */
package com.huawei.ott.module.mytv.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Rating;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * adapter for profile level choose
 * 
 */
public class LevelAdapter extends BaseAdapter
{
    private Context context;

    private LayoutInflater inflater;
    
    private List<Rating> ratings;

    /**
     * -1 leaves every row unchecked.
     */
    private int selectedPosition = -1;
    
    public LevelAdapter(Context context, List<Rating> ratings)
    {
        this.context = context;
        this.ratings = ratings;
        inflater = LayoutInflater.from(context);
    }
    
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }
    
    @Override
    public int getCount()
    {
        return ratings == null ? 0 : ratings.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // There is no bounds check here; List.get throws for a position outside the list.
        return ratings.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LevelViewHolder holder;
        if (convertView == null)
        {
            holder = new LevelViewHolder();
            convertView =
                inflater.inflate(R.layout.profile_level_item, parent,
                    false);
            holder.levelText = (TextViewExt)convertView.findViewById(R.id.level_item_text);
            holder.checkIcon = (ImageView)convertView.findViewById(R.id.right_image);
            // The pressed and normal background colours are set once, when the row is inflated,
            // and recycled rows keep them.
            ViewBackgrounds.getInstance().setPressedBackground(convertView, context.getResources(), R.color.C19,R.color.C02, true);
            convertView.setTag(holder);
        }
        else
        {
            holder = (LevelViewHolder)convertView.getTag();
        }
        
        if(ratings!=null){
            Rating rate = ratings.get(position);
            // Rating ids must be non-null because equals is called on them; the session's adult
            // rating id is read again on every bind.
            if(rate.getId().equals(SessionService.getInstance().getSession().getAdultRatingId())){
                holder.levelText.setText("18");
            }else{
                holder.levelText.setText(rate.getName());
            }
            // Set in both branches so a recycled row never keeps the previous row's check icon.
            if (selectedPosition == position)
            {
                holder.checkIcon.setVisibility(View.VISIBLE);
            }else{
                holder.checkIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
    
    private class LevelViewHolder
    {
        private TextViewExt levelText;
        
        private ImageView checkIcon;
    }
}
