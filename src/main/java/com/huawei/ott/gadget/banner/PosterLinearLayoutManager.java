/*
 * Horizontal layout manager for the thumbnail strip that also moves a selection marker.
 * scrollToPosition hides the marker on the last marked item view and, 20 ms later on the main
 * thread, shows it on the view now at the target position.
 */
package com.huawei.ott.gadget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.sdk.log.DebugLog;

public class PosterLinearLayoutManager extends LinearLayoutManager {

    /**
     * Item view currently showing the marker, hidden again on the next scrollToPosition.
     */
    private View selectedView;

    public PosterLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void scrollToPosition(final int position) {
        super.scrollToPosition(position);
        if (selectedView != null) {
            selectedView.findViewById(ResourceIds2.poster_selected_image).setVisibility(View.INVISIBLE);
        }
        // look up the view for the position shortly after scrolling and mark it selected
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = findViewByPosition(position);
                DebugLog.info("PosterLinearLayoutManager", "Count = " + getItemCount() + view);
                // If the position has not been laid out yet, no view is found, no marker is shown
                // and selectedView keeps the old, now hidden, view.
                if (view == null) {
                    return;
                }
                view.findViewById(ResourceIds2.poster_selected_image).setVisibility(View.VISIBLE);
                selectedView = view;
            }
        }, 20);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
    }

}
