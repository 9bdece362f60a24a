package com.huawei.ott.module.mytv.recording.manual;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.module.mytv.recording.view.RecordTypeSelectView;

import nl.tmobiletv.vinson.R;

/**
 * Binds the settings fragment's own view fields on top of those bound by the base binding. Each id
 * must exist in source with a matching view type, or the lookup throws and binding stops.
 */
public class ManualRecordSettingFragment_ViewBinding extends BaseRecordingSettingFragment_ViewBinding
{
    private ManualRecordSettingFragment target4;
    
    public ManualRecordSettingFragment_ViewBinding(ManualRecordSettingFragment target4, View source)
    {
        // The base fields are bound first, so a missing base view fails before any field here is
        // set.
        super(target4, source);
        this.target4 = target4;
        
        target4.recordNameEditText =
            Utils.findRequiredViewAsType(source, R.id.record_name, "field 'recordNameEditText'", ClearEditText.class);
        target4.dateTimeTextView =
            Utils.findRequiredViewAsType(source, R.id.manual_date_time_textview, "field 'dateTimeTextView'",
                TextViewExt.class);
        target4.timeToLayout =
            Utils.findRequiredViewAsType(source, R.id.time_to_textview, "field 'timeToLayout'", TextViewExt.class);
        target4.storageType =
            Utils.findRequiredViewAsType(source, R.id.storage_type, "field 'storageType'", LinearLayout.class);
        target4.storageText =
            Utils.findRequiredViewAsType(source, R.id.storage_text, "field 'storageText'", TextViewExt.class);
        target4.qualityText =
            Utils.findRequiredViewAsType(source, R.id.quality_text, "field 'qualityText'", TextViewExt.class);
        target4.cloudStorage =
            Utils.findRequiredViewAsType(source, R.id.cloud_storage, "field 'cloudStorage'", RecordTypeSelectView.class);
        target4.stbStorage =
            Utils.findRequiredViewAsType(source, R.id.STB_storage, "field 'stbStorage'", RecordTypeSelectView.class);
    }
    
    @Override
    public void unbind()
    {
        ManualRecordSettingFragment target4 = this.target4;
        // Unbinding is allowed once. A second call throws instead of clearing the fields again.
        if (target4 == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is released before its fields are nulled, so a repeated call takes the
        // throwing path above.
        this.target4 = null;
        
        target4.recordNameEditText = null;
        target4.dateTimeTextView = null;
        target4.timeToLayout = null;
        target4.storageType = null;
        target4.storageText = null;
        target4.qualityText = null;
        target4.cloudStorage = null;
        target4.stbStorage = null;
        
        // Base fields are cleared last, mirroring the constructor's order in reverse.
        super.unbind();
    }
}
