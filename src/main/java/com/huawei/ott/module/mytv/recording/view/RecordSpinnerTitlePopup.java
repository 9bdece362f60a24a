/*
 * Provides the same dropdown list popup as RecordSpinnerPopup, built from a title-start list
 * layout. The layout choice is the only behavior it changes.
 */
package com.huawei.ott.module.mytv.recording.view;

import android.content.Context;

import nl.tmobiletv.vinson.R;

public class RecordSpinnerTitlePopup extends RecordSpinnerPopup
{
    public RecordSpinnerTitlePopup(Context context, SpinnerSelectListener listener, SpinnerTextView spinner)
    {
        super(context, listener, spinner);
    }

    protected int getLayoutId()
    {
        return R.layout.record_pop_list_title_start;
    }
}
