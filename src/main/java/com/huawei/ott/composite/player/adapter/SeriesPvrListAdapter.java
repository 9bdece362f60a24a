/*
 * Lists recorded programs from PVRBean entries, one row each with a poster, program name, series
 * info and program info, and highlights the row whose PVR id equals currentPvrId. setPvrList
 * replaces the list and redraws. getView inflates item_series_pvr_list only for fresh rows and
 * caches the child views in a PvrViewHolder tag. It then hands the bean from getItem to bindItem,
 * which fills the views and sets the background.
 */
package com.huawei.ott.composite.player.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class SeriesPvrListAdapter extends BaseAdapter {

    private static final String TAG = SeriesPvrListAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list so getCount and getItem work before setPvrList. Both return 0 or
     * null whenever CollectionUtil.isEmpty reports the list empty.
     */
    private List<PVRBean> pvrList = new ArrayList<>();
    /**
     * Null until setCurrentPvrId is called; bindItem highlights nothing while it is null or empty.
     */
    private String currentPvrId;

    public SeriesPvrListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setPvrList(List<PVRBean> pvrList) {
        this.pvrList = pvrList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtil.isEmpty(pvrList) ? 0 : pvrList.size();
    }

    @Override
    public PVRBean getItem(int position) {
        return CollectionUtil.isEmpty(pvrList) ? null : pvrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        DebugLog.info(TAG, "position=" + position);
        PvrViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_series_pvr_list, viewGroup, false);
            holder = new PvrViewHolder();
            holder.root = (LinearLayout) view.findViewById(PlayerViewIds.item_series_pvr_list_layout);
            holder.poster = (ImageViewExt) view.findViewById(PlayerViewIds.series_pvr_item_poster);
            holder.programNameText = (TextView) view.findViewById(PlayerViewIds.series_pvr_item_program_name);
            holder.seriesInfoText = (TextView) view.findViewById(PlayerViewIds.series_pvr_item_series_info);
            holder.programInfoText = (TextView) view.findViewById(PlayerViewIds.series_pvr_item_program_info);
            ImageView lineView = ((ImageView) view.findViewById(PlayerViewIds.series_pvr_item_divider));
            view.setTag(holder);
        } else {
            holder = (PvrViewHolder) view.getTag();
        }

        // getItem yields null for an empty list, and bindItem then leaves the recycled row's views
        // as they were.
        bindItem(holder, getItem(position));

        return view;
    }

    private void bindItem(PvrViewHolder holder, PVRBean bean) {
        if (bean != null) {
            // The poster loads from getPictureURL together with getHCSSlaveAddressList, with
            // default_image_48 as the drawable argument.
            new OTTGlide().display(context, holder.poster, bean.getPictureURL(),bean.getHCSSlaveAddressList(), R.drawable.default_image_48);
            String programName = bean.getProgramName();
            setTextOrHide(holder.programNameText, programName);
            String seriesInfo = bean.getSeriesInfo();
            setTextOrHide(holder.seriesInfoText, seriesInfo);
            String programInfo = bean.getProgramInfo();
            setTextOrHide(holder.programInfoText, programInfo);

            // Each bind sets C55 for the current recording and C15 for the others, so recycled
            // rows never keep an old highlight.
            if (!TextUtils.isEmpty(currentPvrId) && currentPvrId.equals(bean.getPVRId())) {
                holder.root.setBackgroundColor(ColorResolver.getInstance().getColor(this.context.getResources(), R.color.C55));
            }else {
                holder.root.setBackgroundColor(ColorResolver.getInstance().getColor(this.context.getResources(), R.color.C15));
            }

        }

    }

    /**
     * Setting VISIBLE again matters for recycled rows. A text view hidden for an empty value in
     * one row must reappear when that row later shows a bean that has text.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Stores the id without redrawing. Call notifyDataSetChanged, or setPvrList, for the new
     * highlight to appear.
     */
    public void setCurrentPvrId(String currentVodId) {
        this.currentPvrId = currentVodId;
    }

    private static class PvrViewHolder{
        LinearLayout root;
        ImageView poster;
        TextView programNameText;
        TextView seriesInfoText;
        TextView programInfoText;
    }
}
