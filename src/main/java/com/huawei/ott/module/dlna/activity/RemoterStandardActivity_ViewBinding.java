/*
 * Connects RemoterStandardActivity's annotated view fields to views in an inflated layout, and
 * later disconnects them. The constructor looks up each of the nine views by id with
 * Utils.findRequiredViewAsType, which fails when a view is absent or has another type, and stores
 * it in the matching target field. unbind nulls those fields and its own target reference, so it
 * can succeed only once.
 */
package com.huawei.ott.module.dlna.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.module.dlna.view.VerticalSeekBar;

import nl.tmobiletv.vinson.R;

public class RemoterStandardActivity_ViewBinding implements Unbinder {
  private RemoterStandardActivity target;

  public RemoterStandardActivity_ViewBinding(RemoterStandardActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the view is missing or has the
    // wrong type.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.layout_remoter_standard_back, "field 'backLayout'", LinearLayout.class);
    target.stopShiftLayout = Utils.findRequiredViewAsType(source, R.id.layout_stop_shift, "field 'stopShiftLayout'", LinearLayout.class);
    target.voiceVerticalSeekBar = Utils.findRequiredViewAsType(source, R.id.verticalseekbar_voice, "field 'voiceVerticalSeekBar'", VerticalSeekBar.class);
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.layout_remoter_standard_play, "field 'playLayout'", LinearLayout.class);
    target.playImageView = Utils.findRequiredViewAsType(source, R.id.imageview_remoter_standard_play, "field 'playImageView'", ImageViewExt.class);
    target.shiftHintTextView = Utils.findRequiredViewAsType(source, R.id.textview_shift_hint, "field 'shiftHintTextView'", TextViewExt.class);
    target.playSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_play, "field 'playSeekBar'", SeekBar.class);
    target.endTimeTextView = Utils.findRequiredViewAsType(source, R.id.textview_play_end_time, "field 'endTimeTextView'", TextViewExt.class);
    target.currentTimeTextView = Utils.findRequiredViewAsType(source, R.id.text_view_play_watched_time, "field 'currentTimeTextView'", TextViewExt.class);
  }

  @Override
  public void unbind() {
    RemoterStandardActivity target = this.target;
    // A second call finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.stopShiftLayout = null;
    target.voiceVerticalSeekBar = null;
    target.playLayout = null;
    target.playImageView = null;
    target.shiftHintTextView = null;
    target.playSeekBar = null;
    target.endTimeTextView = null;
    target.currentTimeTextView = null;
  }
}
