/*
 * Callback for a tap on a topic item, passing the item's position.
 */
package com.huawei.ott.module.vod.topic;

import android.view.View;

public interface TopicItemClickListener {
    void onItemClick(View v, int index);
}
