/*
 * Shows a list of language strings, one per row, and marks one row as selected by giving its text
 * a different color. The selection is a single index held in the adapter. setSelectedPosition
 * changes it and redraws every row, and bindViewHolder compares each row's position against it.
 */
package com.huawei.ott.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.module.dlna.adapter.ViewHolderListAdapter;

import nl.tmobiletv.vinson.R;

public class LanguageAdapter extends ViewHolderListAdapter<String, LanguageAdapter.LanguageViewHolder>
{
    /**
     * Starts at 0, so the first row is highlighted until a selection is set; no bounds check is
     * made, so an index outside the list highlights no row.
     */
    private int selectedIndex = 0;
    
    public LanguageAdapter(Context context)
    {
        super(context);
    }
    
    public void setSelectedPosition(int index)
    {
        this.selectedIndex = index;
        // Redraws all rows because both the previously highlighted row and the newly selected one
        // must change color.
        notifyDataSetChanged();
    }
    
    @Override
    public LanguageViewHolder createViewHolder(ViewGroup parent)
    {
        View itemView = inflater.inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(LanguageViewHolder holder, int position)
    {
        String language = this.getItem(position);
        // Both branches set a color, so a row bound again always ends up with the color that
        // matches the current selection.
        if (this.selectedIndex == position)
        {
            holder.languageText.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C23));
        }
        else
        {
            holder.languageText.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C27));
        }
        holder.languageText.setText(language);
    }
    
    
    public static class LanguageViewHolder extends ViewHolderListAdapter.ViewHolder
    {
        public TextViewExt languageText;

        public LanguageViewHolder(View itemView)
        {
            super(itemView);
            
            languageText = (TextViewExt) itemView.findViewById(R.id.language_item_txt);
        }
    }
}
