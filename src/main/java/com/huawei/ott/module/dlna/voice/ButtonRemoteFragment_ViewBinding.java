/*
 * Connects the button remote's view fields to views in an inflated layout and later clears them.
 * The constructor looks up fourteen ids in the source view and stores each view in the matching
 * field of the target fragment. unbind sets those same fields to null and drops the target, so it
 * may be called only once per binding.
 */
package com.huawei.ott.module.dlna.voice;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;

import nl.tmobiletv.vinson.R;

public class ButtonRemoteFragment_ViewBinding implements Unbinder {
  private ButtonRemoteFragment target;

  /**
   * Utils.findRequiredView throws when an id is missing from source. findRequiredViewAsType also
   * throws when the view has another class, so a layout lacking any of these ids fails right here.
   */
  public ButtonRemoteFragment_ViewBinding(ButtonRemoteFragment target, View source) {
    this.target = target;

    target.volumeUpKey = Utils.findRequiredViewAsType(source, R.id.imageview_sound_up, "field 'volumeUpKey'", ImageViewExt.class);
    target.volumeDownKey = Utils.findRequiredViewAsType(source, R.id.imageview_sound_down, "field 'volumeDownKey'", ImageViewExt.class);
    target.backKey = Utils.findRequiredViewAsType(source, R.id.imageview_button_back, "field 'backKey'", ImageViewExt.class);
    target.channelUpKey = Utils.findRequiredViewAsType(source, R.id.imageview_channel_up, "field 'channelUpKey'", ImageViewExt.class);
    target.channelDownKey = Utils.findRequiredViewAsType(source, R.id.imageview_channel_down, "field 'channelDownKey'", ImageViewExt.class);
    target.menuKey = Utils.findRequiredViewAsType(source, R.id.imageview_button_menu, "field 'menuKey'", ImageViewExt.class);
    target.homeKey = Utils.findRequiredViewAsType(source, R.id.imageview_button_home, "field 'homeKey'", ImageViewExt.class);
    target.okKey = Utils.findRequiredView(source, R.id.ok_button, "field 'okKey'");
    target.leftKey = Utils.findRequiredView(source, R.id.left_button, "field 'leftKey'");
    target.rightKey = Utils.findRequiredView(source, R.id.right_button, "field 'rightKey'");
    target.upKey = Utils.findRequiredView(source, R.id.up_button, "field 'upKey'");
    target.downKey = Utils.findRequiredView(source, R.id.down_button, "field 'downKey'");
    target.directionBackground = Utils.findRequiredViewAsType(source, R.id.direction_bg, "field 'directionBackground'", RelativeLayout.class);
    target.remoteDirectionLayout = Utils.findRequiredViewAsType(source, R.id.remote_direction_layout, "field 'remoteDirectionLayout'", LinearLayoutExt.class);
  }

  @Override
  public void unbind() {
    ButtonRemoteFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call reaches this check
    // and throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.volumeUpKey = null;
    target.volumeDownKey = null;
    target.backKey = null;
    target.channelUpKey = null;
    target.channelDownKey = null;
    target.menuKey = null;
    target.homeKey = null;
    target.okKey = null;
    target.leftKey = null;
    target.rightKey = null;
    target.upKey = null;
    target.downKey = null;
    target.directionBackground = null;
    target.remoteDirectionLayout = null;
  }
}
