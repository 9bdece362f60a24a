/*
 * Binds the blank image view into PadManualRecordingActivity's blankImage field and clears it on
 * unbind. The lookup throws if the id is absent or the view is not an ImageViewExt, and a second
 * unbind throws IllegalStateException.
 */
package com.huawei.ott.module.mytv.recording.manual;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.gadget.extview.ImageViewExt;

import nl.tmobiletv.vinson.R;

public class PadManualRecordingActivity_ViewBinding implements Unbinder
{
    private PadManualRecordingActivity target;
    
    public PadManualRecordingActivity_ViewBinding(PadManualRecordingActivity target, View source)
    {
        this.target = target;
        
        target.blankImage =
            Utils.findRequiredViewAsType(source, R.id.image_view_blank_image, "field 'blankImage'", ImageViewExt.class);
    }
    
    @Override
    public void unbind()
    {
        PadManualRecordingActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field, so any later unbind fails at the check above.
        this.target = null;
        
        target.blankImage = null;
    }
}
