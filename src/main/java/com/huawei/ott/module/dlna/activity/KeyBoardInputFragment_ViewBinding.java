/*
 * Butter Knife binding for KeyBoardInputFragment: the constructor fills the fragment's edit text
 * from the given view, and unbind sets it back to null.
 */
package com.huawei.ott.module.dlna.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.gadget.edittext.ClearEditText;

import nl.tmobiletv.vinson.R;

public class KeyBoardInputFragment_ViewBinding implements Unbinder {
    private KeyBoardInputFragment target;

    public KeyBoardInputFragment_ViewBinding(KeyBoardInputFragment target, View source) {
        this.target = target;

        target.remoterEditTextExt = Utils.findRequiredViewAsType(source, R.id.edit_remoter, "field 'remoterEditTextExt'", ClearEditText.class);
    }

    @Override
    public void unbind() {
        KeyBoardInputFragment target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one clears target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.remoterEditTextExt = null;
    }
}
