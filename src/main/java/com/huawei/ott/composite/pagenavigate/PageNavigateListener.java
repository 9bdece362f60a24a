/*
 * Receives taps that PageNavigate forwards: a single tap on a view, or a fast double tap when that
 * mode is on.
 */
package com.huawei.ott.composite.pagenavigate;

import android.view.View;

public interface PageNavigateListener {

    void onClickNavigationView(View view);

    void onFastDoubleClick();

}
