/*
 * Callbacks for a poster click, which carries its index and JSON data, and for a tap on the title
 * arrow.
 */
package com.huawei.ott.composite.verticalfeatureview.view;

import android.view.View;

/**
 * VerticalFeatureListener
 *
 */
public interface VerticalFeatureListener
{
    void onItemClick(View view, int index, String dataJson);

    void onArrowClick();
}
