/*
 * Butter Knife binding for KeyBoardInputActivity: the constructor fills the activity's cancel
 * image and edit text fields from the given view, and unbind sets them back to null.
 */
package com.huawei.ott.module.dlna.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.gadget.extview.ImageViewExt;

import nl.tmobiletv.vinson.R;

public class KeyBoardInputActivity_ViewBinding implements Unbinder {
    private KeyBoardInputActivity target;

    public KeyBoardInputActivity_ViewBinding(KeyBoardInputActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up the view by id and casts it. The quoted field name goes
        // into its error when the view is missing or has another type.
        target.cancelImageView = Utils.findRequiredViewAsType(source, R.id.imageview_cancel, "field 'cancelImageView'", ImageViewExt.class);
        target.remoterEditTextExt = Utils.findRequiredViewAsType(source, R.id.edit_remoter, "field 'remoterEditTextExt'", ClearEditText.class);
    }

    @Override
    public void unbind() {
        KeyBoardInputActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.cancelImageView = null;
        target.remoterEditTextExt = null;
    }
}
