/*
 * Callback interface reporting that a view moved from one list position to another.
 */
package com.huawei.ott.module.vod.listener;

import android.view.View;

public interface ItemMoveListener {
    void onItemMoved(View item, int fromPosition, int toPosition);
}
