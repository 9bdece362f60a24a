/*
 * Binds the type row and its label for ProgramRecordSettingActivity on top of the base binding,
 * and clears them again. The constructor runs the base binding first, then looks up each required
 * view by id with its expected type.
 */
package com.huawei.ott.module.mytv.recording;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.huawei.ott.gadget.extview.TextViewExt;

import nl.tmobiletv.vinson.R;

public class ProgramRecordSettingActivity_ViewBinding extends BaseAddProgramRecordActivity_ViewBinding {
    private ProgramRecordSettingActivity target;

    public ProgramRecordSettingActivity_ViewBinding(ProgramRecordSettingActivity target, View source) {
        super(target, source);
        this.target = target;

        target.typeTextView = Utils.findRequiredViewAsType(source, R.id.textview_type,
                "field 'typeTextView'", TextViewExt.class);
        target.typeLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_type,
                "field 'typeLinearLayout'", LinearLayout.class);
    }

    /**
     * A second call throws. Otherwise this class nulls its two fields, then lets the base binding
     * clear the rest.
     */
    @Override
    public void unbind() {
        ProgramRecordSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.typeTextView = null;
        target.typeLinearLayout = null;
        super.unbind();
    }
}
