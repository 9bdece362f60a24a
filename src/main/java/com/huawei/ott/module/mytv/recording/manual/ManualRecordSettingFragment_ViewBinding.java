/*
 * Binds the views of ManualRecordSettingFragment's layout into its fields and clears them again.
 * The superclass binding runs first in the constructor and last in unbind, so its fields are set
 * before these and cleared after them.
 */
package com.huawei.ott.module.mytv.recording.manual;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.module.mytv.recording.view.RecordTypeSelectView;

import nl.tmobiletv.vinson.R;

public class ManualRecordSettingFragment_ViewBinding extends BaseRecordingSettingFragment_ViewBinding
{
    /**
     * Non-null only between construction and unbind; a second unbind finds it null and throws.
     */
    private ManualRecordSettingFragment target;
    
    public ManualRecordSettingFragment_ViewBinding(ManualRecordSettingFragment target, View source)
    {
        super(target, source);
        this.target = target;
        
        // Each lookup throws when the id is missing from source or the view is not of the given
        // class, and the quoted field name appears in that error.
        target.recordNameEditText =
            Utils.findRequiredViewAsType(source, R.id.record_name, "field 'recordNameEditText'", ClearEditText.class);
        target.dateTimeTextView =
            Utils.findRequiredViewAsType(source, R.id.manual_date_time_textview, "field 'dateTimeTextView'",
                TextViewExt.class);
        target.timeToLayout =
            Utils.findRequiredViewAsType(source, R.id.time_to_textview, "field 'timeToLayout'", TextViewExt.class);
        target.storageType =
            Utils.findRequiredViewAsType(source, R.id.storage_type, "field 'storageType'", LinearLayout.class);
        target.storageText =
            Utils.findRequiredViewAsType(source, R.id.storage_text, "field 'storageText'", TextViewExt.class);
        target.qualityText =
            Utils.findRequiredViewAsType(source, R.id.quality_text, "field 'qualityText'", TextViewExt.class);
        target.cloudStorage =
            Utils.findRequiredViewAsType(source, R.id.cloud_storage, "field 'cloudStorage'", RecordTypeSelectView.class);
        target.stbStorage =
            Utils.findRequiredViewAsType(source, R.id.STB_storage, "field 'stbStorage'", RecordTypeSelectView.class);
    }
    
    @Override
    public void unbind()
    {
        ManualRecordSettingFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so a repeated call fails at the check above.
        this.target = null;
        
        target.recordNameEditText = null;
        target.dateTimeTextView = null;
        target.timeToLayout = null;
        target.storageType = null;
        target.storageText = null;
        target.qualityText = null;
        target.cloudStorage = null;
        target.stbStorage = null;
        
        // Superclass fields are cleared last, reversing the order used in the constructor.
        super.unbind();
    }
}
