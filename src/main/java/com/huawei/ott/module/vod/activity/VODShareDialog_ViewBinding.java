/*
 * ButterKnife binder for VODShareDialog that looks up the share button container and the cancel
 * button when constructed and clears both fields in unbind.
 */
package com.huawei.ott.module.vod.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;

import nl.tmobiletv.vinson.R;

public class VODShareDialog_ViewBinding implements Unbinder
{
    private VODShareDialog target;
    
    public VODShareDialog_ViewBinding(VODShareDialog target, View source)
    {
        this.target = target;
        // Both views are required, so a layout missing either id fails at bind time.
        target.shareViewContent = Utils.findRequiredViewAsType(source, R.id.share_icon_content, "field 'shareViewContent'", LinearLayoutExt.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'cancelBtn'", ButtonExt.class);
    }
    
    @Override
    public void unbind()
    {
        VODShareDialog target = this.target;
        // Throws on a repeated unbind, since target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.shareViewContent = null;
        target.cancelBtn = null;
    }
}
