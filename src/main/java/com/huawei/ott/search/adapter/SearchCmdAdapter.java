/*
 * Feeds a RecyclerView with a voice-search conversation in which each VoiceCommand's type picks
 * both a side and a state. Negative types are drawn from the left-side layout and non-negative
 * types from the right-side layout. setItems replaces the whole list with a copy and redraws.
 * onCreateViewHolder picks the layout by the sign of the type, and onBindViewHolder switches on
 * the exact type to show dots, command text, a searching label or a failure message.
 */
package com.huawei.ott.search.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.module.search.view.RecognizingImageView;
import com.huawei.ott.search.VoiceCommand;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.LinkedList;

import nl.tmobiletv.vinson.R;

/**
 * 语音搜索命令的适配器
 */
public class SearchCmdAdapter extends RecyclerView.Adapter<SearchCmdAdapter.CmdViewHolder>
{
    /**
     * 命令列表
     */
    private LinkedList<VoiceCommand> items = new LinkedList<VoiceCommand>();
    
    /**
     * 布局填充器
     */
    private LayoutInflater inflater;

    /**
     * 上下文
     */
    private Context context;
    
    /**
     * @param context Context
     */
    public SearchCmdAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    

    
    /**
     * @param list list
     */
    
    public void setItems(LinkedList<VoiceCommand> list)
    {
        // Keeps a shallow copy, so later changes the caller makes to its own list do not alter
        // what is shown until setItems is called again.
        this.items = (LinkedList<VoiceCommand>) list.clone();
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount()
    {
        return items.size();
    }
    
    @Override
    public int getItemViewType(int position)
    {
        // The view type is the command's own type value, so its sign decides the layout in
        // onCreateViewHolder.
        return items.get(position).getType();
    }

    @Override
    public CmdViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Negative types get the left layout and zero or positive types the right; e.g. -2
        // inflates item_left_cmd and 1 inflates item_right_cmd.
        View v = viewType < 0 ? inflater.inflate(R.layout.item_left_cmd, parent, false)
                : inflater.inflate(R.layout.item_right_cmd, parent, false);
        return new CmdViewHolder(v, viewType);
    }
    

    @Override
    public void onBindViewHolder(CmdViewHolder holder, int position)
    {

        // Each case touches only views that exist in its layout: types 2 and 1 use dotsView from
        // the right layout, types -1 and -2 use searchingTextView from the left layout, and any
        // other type leaves the row as inflated.
        switch (items.get(position).getType())
        {
        case 2:
            // recognizing dots
            holder.dotsView.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
            break;
        case 1:
            // recognized command on the right side
            holder.textView.setVisibility(View.VISIBLE);
            holder.dotsView.setVisibility(View.GONE);
            holder.textView.setText(items.get(position).getCommand());
            break;
        case -1:
            // left side, still searching
            holder.textView.setVisibility(View.GONE);
            holder.searchingTextView.setVisibility(View.VISIBLE);
            break;
        case -2:
            // left side, recognized but failed
            String cmd = items.get(position).getCommand();
            String[] cmds = cmd.split("\n");
            // For a multi-line message the first line is bolded and the rest colored; e.g. "No
            // match\nTry again" gives cmds[0] of length 8, so bold covers 0..8 and color covers
            // 8..18, which includes the newline.
            if (cmds.length > 1)
            {
                SpannableString span = new SpannableString(items.get(position).getCommand());
                span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.C25)),
                        cmds[0].length(), cmd.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new StyleSpan(Typeface.BOLD), 0, cmds[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Fake bold is turned off because the bold span now styles only the first line;
                // the single-line branch below bolds the whole text instead.
                holder.textView.getPaint().setFakeBoldText(false);
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(span);
                DebugLog.debug("SearchCMDAdapter", "TYPE_LEFT_FAILED_RECOGNIZED");
            }
            else
            {
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.getPaint().setFakeBoldText(true);
                holder.textView.setText(cmd);
            }
            
            holder.searchingTextView.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }
    
    /**
     * view holder
     */
    class CmdViewHolder extends RecyclerView.ViewHolder
    {
          TextView textView;
          
          TextView searchingTextView;
          
          RecognizingImageView dotsView;
          
         public CmdViewHolder(View v, int viewType)
         {
             super(v);
             
             textView = (TextView) v.findViewById(R.id.search_cmd_txt);
             // Only the view belonging to this layout is looked up, so the other field stays null;
             // binding depends on the type sign matching the layout it was created with.
             if (viewType < 0)
             {
                 searchingTextView = (TextView) v.findViewById(R.id.searching_cmd_txt);
             }
             else
             {
                 dotsView = (RecognizingImageView) v.findViewById(R.id.recognizing_cmd_dots);
             }
         }
    }
}
