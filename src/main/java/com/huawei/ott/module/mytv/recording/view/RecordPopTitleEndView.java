/*
 * A RecordSpinnerPopup that only supplies the title-end list layout through getLayoutId; the
 * listener, spinner and all other behaviour stay with the parent class.
 */
package com.huawei.ott.module.mytv.recording.view;

import android.content.Context;

import nl.tmobiletv.vinson.R;

public class RecordPopTitleEndView extends RecordSpinnerPopup{
    public RecordPopTitleEndView(Context context,
                                 RecordSpinnerPopup.SpinnerSelectListener listener,
                                 SpinnerTextView spinner) {
        super(context, listener, spinner);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_pop_list_title_end;
    }
}
