/*
 * Binds ten views of ManualRecordingFragment's layout, including the channel spinner and the add
 * button, into the fragment's fields, after the base settings binding has filled its own fields.
 * unbind nulls the same ten fields and then the base ones, and may run only once for each binding
 * instance.
 */
package com.huawei.ott.module.mytv.recording.manual;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.module.mytv.recording.view.RecordTypeSelectView;
import com.huawei.ott.module.mytv.recording.view.SpinnerTextView;

import nl.tmobiletv.vinson.R;

public class ManualRecordingFragment_ViewBinding extends BaseRecordingSettingFragment_ViewBinding
{
    /**
     * Set in the constructor and cleared in unbind; a null value afterwards marks the binding as
     * used up.
     */
    private ManualRecordingFragment target;
    
    public ManualRecordingFragment_ViewBinding(ManualRecordingFragment target, View source)
    {
        super(target, source);
        this.target = target;
        
        // Every lookup is required: a missing id or a view of another class throws, with the field
        // named in the message, so the layout must contain all ten ids.
        target.channelNameSpinner =
            Utils.findRequiredViewAsType(source, R.id.channel_name_spinner, "field 'channelNameSpinner'",
                SpinnerTextView.class);
        target.periodicType =
            Utils.findRequiredViewAsType(source, R.id.periodic_type, "field 'periodicType'", RecordTypeSelectView.class);
        target.singleType =
            Utils.findRequiredViewAsType(source, R.id.single_type, "field 'singleType'", RecordTypeSelectView.class);
        target.cloudStorage =
            Utils.findRequiredViewAsType(source, R.id.cloud_storage, "field 'cloudStorage'", RecordTypeSelectView.class);
        target.stbStorage =
            Utils.findRequiredViewAsType(source, R.id.STB_storage, "field 'stbStorage'", RecordTypeSelectView.class);
        target.recordNameEditText =
            Utils.findRequiredViewAsType(source, R.id.record_name, "field 'recordNameEditText'", ClearEditText.class);
        target.storageText =
            Utils.findRequiredViewAsType(source, R.id.storage_text, "field 'storageText'", TextViewExt.class);
        target.qualityText =
            Utils.findRequiredViewAsType(source, R.id.quality_text, "field 'qualityText'", TextViewExt.class);
        target.addButtonExt =
            Utils.findRequiredViewAsType(source, R.id.add_recording, "field 'addButtonExt'", ButtonExt.class);
        target.storageType =
            Utils.findRequiredViewAsType(source, R.id.storage_type, "field 'storageType'", LinearLayout.class);
    }
    
    @Override
    public void unbind()
    {
        ManualRecordingFragment target = this.target;
        // A second call throws IllegalStateException instead of doing nothing.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        
        // Each field bound in the constructor is nulled here, so the fragment no longer references
        // these views after unbinding.
        target.channelNameSpinner = null;
        target.periodicType = null;
        target.singleType = null;
        target.cloudStorage = null;
        target.stbStorage = null;
        target.recordNameEditText = null;
        target.storageText = null;
        target.qualityText = null;
        target.addButtonExt = null;
        target.storageType = null;
        
        // Base-class fields are cleared last.
        super.unbind();
    }
}
