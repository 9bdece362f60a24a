/*
 * Lists subject names and styles the entry at selectedPosition as chosen, with a different color
 * and text style plus an underline; every other row is reset to the plain look. selectedPosition
 * starts at 0, and setSelectedPosition does not refresh the list, so the caller has to call
 * notifyDataSetChanged for the change to show.
 */
package com.huawei.ott.tvguide.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.model.vsp.node.Subject;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class SubjectAdapter extends BaseAdapter
{
    private   int selectedPosition = 0;

    private Context context;

    private List<Subject> subjects;

    public SubjectAdapter(Context context,List<Subject> subjects)
    {
        this.context = context;

        this.subjects = subjects;
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition)
    {
        // Only stores the index; rows already on screen keep their styling until they are bound
        // again.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount()
    {
        return subjects != null ? subjects.size() : 0;
    }

    @Override
    public long getItemId(int position)
    {
        return  position;
    }


    @Override
    public Subject getItem(int position)
    {
        // A null list yields null here, and getView then returns the row without binding it.
        return subjects != null ? subjects.get(position): null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SubjectViewHolder viewHolder;
        // New rows inflate the category item layout and keep the name view in the tag; recycled
        // rows reuse it.
        if (convertView == null)
        {
            viewHolder = new SubjectViewHolder();
            
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_tv_category, parent, false);

            viewHolder.nameView = (TextViewExt) convertView.findViewById(R.id.textView_categoryName);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (SubjectViewHolder) convertView.getTag();
        }

        Subject subject = getItem(position);
        if(subject == null)
        {
            return  convertView;
        }

        viewHolder.nameView.setText(subject.getName());
        if(selectedPosition == position)
        {
            viewHolder.nameView.setTextColor(ColorResolver.getInstance().resolveColor(
                    context.getResources(), R.color.wl_C2));
            // The font is applied after setTextAppearance, which can set its own typeface.
            viewHolder.nameView.setTextAppearance(context,R.style.T232);
            FontManager.getInstance().applyHeadline1(viewHolder.nameView, context);
            // setFlags replaces every paint flag, so anti-aliasing has to be turned back on right
            // after.
            viewHolder.nameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.nameView.getPaint().setAntiAlias(true);
        }
        else
        {
            viewHolder.nameView.setTextColor(ColorResolver.getInstance().resolveColor(
                    context.getResources(), R.color.wl_C5));
            viewHolder.nameView.setTextAppearance(context,R.style.T231);
            FontManager.getInstance().applyHeadline1(viewHolder.nameView, context);
            // Clearing the flags removes an underline left by a recycled row that was selected
            // earlier.
            viewHolder.nameView.getPaint().setFlags(0);
            viewHolder.nameView.getPaint().setAntiAlias(true);
        }
        
        return convertView;
    }
    
    private class SubjectViewHolder
    {
        private TextViewExt nameView;
    }
}
