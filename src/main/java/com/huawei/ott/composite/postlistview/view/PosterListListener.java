/*
 * Callbacks a poster row raises for its view-all link and poster taps.
 */
package com.huawei.ott.composite.postlistview.view;

import android.view.View;

public interface PosterListListener {
    void onViewAllClick();

    void onItemClick(View clickedView, int position, String programId);
}
