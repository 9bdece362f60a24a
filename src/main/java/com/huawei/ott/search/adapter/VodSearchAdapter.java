/*
 * Shows only VOD results on top of SearchResultAdapter. setData stores the list and redraws.
 * getView inflates item_search_vod only when no row view is available to reuse, binds the VOD
 * views into a ResultViewHolder kept as the view's tag, then fills the row through fillVodItem.
 * The constructor sets the inherited context because the parent's fill methods depend on it.
 */
package com.huawei.ott.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * VOD Search Adapter
 */
public class VodSearchAdapter extends SearchResultAdapter
{
    /**
     * 日志TAG
     */
    private static final String TAG = VodSearchAdapter.class.getSimpleName();;

    /**
     * 点播列表
     */
    private List<VOD> vods = new ArrayList<VOD>();
    
    /**
     * 布置填充器
     */
    private LayoutInflater inflater;

    

    /**
     * 点播列表
     * 
     * @return 点播列表
     */
    public List<VOD> getData()
    {
        // Returns the adapter's own list, not a copy, so changes made through it appear after the
        // next notifyDataSetChanged.
        return vods;
    }
    
    /**
     * 构造方法
     * 
     * @param context context
     */
    public VodSearchAdapter(Context context)
    {
        // Sets the parent's protected context, which the fill methods need for resources and image
        // loading.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        // Reports 0 when CollectionUtil says the list is empty, otherwise the list's size.
        return CollectionUtil.isEmpty(vods) ? 0 : vods.size();

    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DebugLog.info(TAG, "getView()", "position=" + position);
        
        View view = convertView;
        ResultViewHolder holder = null;
        // A new row gets its holder built and stored as the tag once; a recycled row takes that
        // holder back from the tag.
        if (null == view)
        {
            view = inflater.inflate(R.layout.item_search_vod, parent, false);
            holder = new ResultViewHolder();
            //bind vod views
            bindVodViews(view, holder);
            view.setTag(holder);
        }
        else
        {
            // 取出holder
            holder = (ResultViewHolder) view.getTag();

        }
        // revertAll is false because this layout holds only VOD views and the holder's layout
        // containers are never set.
        fillVodItem(position, holder, vods.get(position), false);
        return view;
    }

    /**
     *  设置点播列表
     * 
     * @param vods vod
     */
    public void setData(List<VOD> vods)
    {
        // Keeps the caller's list by reference rather than copying it.
        this.vods = vods;
        notifyDataSetChanged();
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public VOD getItem(int position)
    {
        return CollectionUtil.isEmpty(vods) ? null : vods.get(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id follows the slot in the list rather than a
        // particular VOD.
        return position;
    }
    
    
    
}
