/*
 * Feeds a grid with one cell per VOD, each showing a poster and the VOD name, with an extra icon
 * at the right of the name when VodDetailUtil.isHdVod accepts the VOD. The owning view passes the
 * list in through setItems, which triggers a redraw. getView recycles cells through a ViewHolder
 * kept in each cell's tag, so the child views of a cell are looked up only once.
 */
package com.huawei.ott.module.vod.topic.topicstylethree;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.service.mining.VODMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class TopicStyleThreeAdapter extends BaseAdapter
{

    /**
     * Held by reference, not copied; null means no rows, and both getCount and getItem check for
     * it.
     */
    private List<VOD> items;

    private Context context;

    /**
     * Fetched once from the context's system service and reused for every new cell.
     */
    private LayoutInflater _inflater;

    public TopicStyleThreeAdapter(Context context)
    {
        this.context = context;
        this._inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List<VOD> data)
    {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Cached child views of one cell, stored in the cell's tag so a recycled convertView skips
     * findViewById.
     */
    private static final class ViewHolder
    {
        private ImageViewExt posterView;

        private TextViewExt nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
       
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = _inflater.inflate(R.layout.item_topic_style_three,
                parent,
                false);
            holder.posterView = (ImageViewExt) convertView
                .findViewById(R.id.vod_poster_show);
            holder.nameView = (TextViewExt) convertView
                .findViewById(R.id.poster_name_show);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // A null entry returns the recycled cell as is, still showing whatever it displayed last.
        VOD vod = getItem(position);
        if (vod == null)
        {
            return convertView;
        }

        // Both branches set the compound drawables, because a recycled cell may still carry the
        // icon from an earlier HD item.
        if (VodDetailUtil.isHdVod(vod))
        {
        	Drawable hdDrawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(),
                R.drawable.vr_vrlogo_and);
            // The left edge is fixed at 0 and the other three bounds come from dimension
            // resources; setCompoundDrawables needs bounds already set, or the drawable has no
            // size.
            hdDrawable.setBounds(0,
                context.getResources().getDimensionPixelSize(
                    R.dimen.vr_logo_top),
                context.getResources().getDimensionPixelSize(
                    R.dimen.vr_logo_right),
                context.getResources().getDimensionPixelSize(
                    R.dimen.vr_logo_bottom));
            holder.nameView.setCompoundDrawables(null, null, hdDrawable, null);
        }
        else
        {
        	holder.nameView.setCompoundDrawables(null, null, null, null);
        }

        // A null or empty name writes an empty string, so no old title survives recycling.
        if (!TextUtils.isEmpty(vod.getName()))
        {
            holder.nameView.setText(vod.getName());
        }else{
            holder.nameView.setText("");
        }

        // Loads the VOD's ad poster together with its slave address list, with default_image_240
        // as the placeholder.
        new OTTGlide().display(context, holder.posterView,
            VODMining.getAdsPoster(vod), VODMining.getHCSSlaveAddressList(vod),
            R.drawable.default_image_240);
        
        return convertView;
    }

    @Override
    public VOD getItem(int position)
    {
        return (items == null) ? null: items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

}
