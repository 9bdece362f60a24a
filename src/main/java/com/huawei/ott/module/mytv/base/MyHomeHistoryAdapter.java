/*
 * Feeds a RecyclerView with watch-history VOD entries, each shown as a poster with a progress bar
 * for how far the title was watched. onCreateViewHolder inflates a row, finds its two views and
 * colours the bar. onBindViewHolder then fills them from the VOD at that position. Taps go from
 * the row view to its holder, which drops rapid repeat taps and passes the row's layout position
 * to the ItemClickListener given at construction.
 */
package com.huawei.ott.module.mytv.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.VODMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class MyHomeHistoryAdapter extends RecyclerView.Adapter<MyHomeHistoryAdapter.HistoryViewHolder> {

    private static final String TAG = "f";

    private final LayoutInflater inflater;
    private final Context context;
    private final ItemClickListener clickListener;
    /**
     * Rows come only from this list; while CollectionUtil reports it empty, getItemCount returns
     * zero and binding does nothing.
     */
    private List<VOD> vodList;

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }


    public MyHomeHistoryAdapter(Context context, ItemClickListener clickListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DebugLog.info(TAG, "onCreateViewHolder");
        View view = inflater.inflate(R.layout.item_my_home_history, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(view, this.clickListener);

        holder.poster = (ImageViewExt) view.findViewById(R.id.poster_history_my_home);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar_history_my_home);
        // Colours are set when the holder is created, so each inflated bar is styled once and
        // keeps that styling when it is recycled.
        ProgressDrawableUtil.setProgressBarColors(context.getResources(), holder.progressBar,
                R.color.C03, R.color.C05);
        return holder;
    }


    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        if (CollectionUtil.isEmpty(vodList)) {
            return;
        }

        VOD vod = vodList.get(position);

        // A null entry is skipped, so the recycled holder keeps whatever poster and progress it
        // showed before.
        if (vod == null) {
            return;
        }

        // Tablets and phones get different placeholder drawables while the poster loads or if it
        // fails to load.
        if (DeviceInfo.isPad()) {
            new OTTGlide().display(context, holder.poster, VODMining.getPoster(vod),
                    VODMining.getHCSSlaveAddressList(vod), R.drawable.default_image_vertical_168);
        } else {
            new OTTGlide().display(context, holder.poster, VODMining.getPoster(vod),
                    VODMining.getHCSSlaveAddressList(vod), R.drawable.default_image_48_2);
        }

        int totalTime = VODMining.getElapseTime(vod);
        int currentTime = OTTFormat.convertInt(VODMining.getRangeTime(vod));
        if (totalTime > 0) {
            // The elapsed range is turned into a percentage with integer division: 300 out of 1200
            // gives 25.
            int progress = (currentTime * 100 / totalTime);
            holder.progressBar.setProgress(progress);
        } else {
            // A zero or negative total would divide by zero, so the bar is reset to empty instead.
            holder.progressBar.setProgress(0);
        }
    }

    @Override
    public int getItemCount() {
        return !CollectionUtil.isEmpty(vodList) ? vodList.size() : 0;
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageViewExt poster;
        ProgressBar progressBar;
        private final ItemClickListener listener;

        public HistoryViewHolder(View v, ItemClickListener listener) {
            super(v);
            v.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());

            // A tap that DealSecondClickUtil reports as a fast repeat is ignored, so one item is
            // not opened twice.
            if (DealSecondClickUtil.isFastDoubleClick()) {
                return;
            }
            if (listener != null) {
                // getLayoutPosition gives the row's position in the current layout, which the
                // listener uses to pick the item.
                listener.onItemClick(view, this.getLayoutPosition());
            }
        }
    }
}
