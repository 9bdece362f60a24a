/*
 * Shows a list of languages with a check icon beside one selected row. getView inflates or reuses
 * a row, sets its label from SettingUtils.findLanguageFullName for the language's name, and shows
 * the check icon only when the row's position equals selectedPosition. The caller picks the
 * checked row with setSelectedPosition and must then call notifyDataSetChanged, because the setter
 * does not refresh the list.
 */
package com.huawei.ott.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.model.vsp.node.Language;
import com.huawei.ott.module.setting.constant.SettingUtils;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class LanguageAdapter extends BaseAdapter
{
    
    /**
     * -1 matches no row, since positions start at 0, so no check icon shows until a position is
     * set.
     */
    private int selectedPosition = -1;
    
    private Context context;
    
    private List<Language> languages;
    
    public LanguageAdapter(Context context, List<Language> languages)
    {
        this.context = context;
        this.languages = languages;
    }
    
    /**
     * Only stores the index; visible rows keep their old icon until notifyDataSetChanged runs
     * getView again.
     */
    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
    }
    
    @Override
    public int getCount()
    {
        return languages == null ? 0 : languages.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // Unlike getCount there is no null check here; the list only asks for positions below
        // getCount, which is 0 when the list is null.
        return languages.get(position);
    }
    
    @Override
    public long getItemId(int id)
    {
        return id;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LanguageViewHolder holder = null;
        if (convertView == null)
        {
            holder = new LanguageViewHolder();
            convertView =
                LayoutInflater.from(context).inflate(R.layout.profile_level_item, parent, false);
            RelativeLayout itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_layout);
            holder.label = (TextViewExt)convertView.findViewById(R.id.level_item_text);
            holder.checkIcon = (ImageView)convertView.findViewById(R.id.right_image);
            convertView.setTag(holder);
        }
        else
        {
            holder = (LanguageViewHolder)convertView.getTag();
        }
        if (languages != null)
        {
            Language language = languages.get(position);
            holder.label.setText(SettingUtils.findLanguageFullName(language.getName(),
                language.getName()));
            // Both branches set visibility because a recycled row keeps the icon state of the row
            // it showed before. INVISIBLE keeps the icon's space, so labels stay aligned.
            if (position == selectedPosition)
            {
                holder.checkIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }
        
        return convertView;
    }
    
    private class LanguageViewHolder
    {
        TextViewExt label;
        
        ImageView checkIcon;
    }
}
