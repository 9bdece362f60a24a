/*
 * Adds the blank image binding to the shared recording-form bindings for
 * AddProgramRecordOnPlayActivity. The base fields are bound first through super, then blankView.
 * Unbind clears blankView and then lets the base clear the rest.
 */
package com.huawei.ott.module.mytv.recording;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import nl.tmobiletv.vinson.R;

public class AddProgramRecordOnPlayActivity_ViewBinding extends BaseAddProgramRecordActivity_ViewBinding {
  private AddProgramRecordOnPlayActivity target;

  public AddProgramRecordOnPlayActivity_ViewBinding(AddProgramRecordOnPlayActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.blankView = Utils.findRequiredViewAsType(source, R.id.image_view_blank_image, "field 'blankView'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddProgramRecordOnPlayActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blankView = null;

    super.unbind();
  }
}
