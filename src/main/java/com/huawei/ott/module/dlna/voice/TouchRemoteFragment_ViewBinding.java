/*
 * Connects the touch remote's ten view fields to views in an inflated layout and later clears
 * them. The constructor finds each id in the source view and stores the view on the target
 * fragment. unbind nulls the same ten fields and drops the target, so a second call fails.
 */
package com.huawei.ott.module.dlna.voice;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;

import nl.tmobiletv.vinson.R;

public class TouchRemoteFragment_ViewBinding implements Unbinder {
  private TouchRemoteFragment target;

  /**
   * findRequiredViewAsType throws when an id is absent from source or its view has another class.
   * The layout must therefore provide the seven keys, the gesture area, the finger-tip image and
   * the direction image.
   */
  public TouchRemoteFragment_ViewBinding(TouchRemoteFragment target, View source) {
    this.target = target;

    target.volumeUpKey = Utils.findRequiredViewAsType(source, R.id.imageview_sound_up, "field 'volumeUpKey'", ImageViewExt.class);
    target.volumeDownKey = Utils.findRequiredViewAsType(source, R.id.imageview_sound_down, "field 'volumeDownKey'", ImageViewExt.class);
    target.backKey = Utils.findRequiredViewAsType(source, R.id.imageview_button_back, "field 'backKey'", ImageViewExt.class);
    target.channelUpKey = Utils.findRequiredViewAsType(source, R.id.imageview_channel_up, "field 'channelUpKey'", ImageViewExt.class);
    target.channelDownKey = Utils.findRequiredViewAsType(source, R.id.imageview_channel_down, "field 'channelDownKey'", ImageViewExt.class);
    target.menuKey = Utils.findRequiredViewAsType(source, R.id.imageview_button_menu, "field 'menuKey'", ImageViewExt.class);
    target.homeKey = Utils.findRequiredViewAsType(source, R.id.imageview_button_home, "field 'homeKey'", ImageViewExt.class);
    target.controlLayout = Utils.findRequiredViewAsType(source, R.id.gesture_ground, "field 'controlLayout'", RelativeLayoutExt.class);
    target.fingerTipImageView = Utils.findRequiredViewAsType(source, R.id.finger_tip, "field 'fingerTipImageView'", ImageView.class);
    target.directionKeyImageView = Utils.findRequiredViewAsType(source, R.id.direction_key, "field 'directionKeyImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TouchRemoteFragment target = this.target;
    // target is cleared before the fields, so calling unbind twice throws here rather than
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.volumeUpKey = null;
    target.volumeDownKey = null;
    target.backKey = null;
    target.channelUpKey = null;
    target.channelDownKey = null;
    target.menuKey = null;
    target.homeKey = null;
    target.controlLayout = null;
    target.fingerTipImageView = null;
    target.directionKeyImageView = null;
  }
}
