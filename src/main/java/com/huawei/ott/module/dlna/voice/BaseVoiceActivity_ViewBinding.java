/*
 * Connects the eight view fields of a BaseVoiceActivity to views found under the given source
 * view, and clears them again on unbind. Each lookup uses findRequiredViewAsType, which fails with
 * the quoted field name in its message if the id is missing or the view has another type. Because
 * the fields are package-private or protected, the class must stay in the activity's package.
 */
package com.huawei.ott.module.dlna.voice;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.module.dlna.view.ArrowVoiceButton;
import com.huawei.ott.module.dlna.view.RemoterChannelInfoView;
import com.huawei.ott.module.dlna.view.VoicePopupView;

import nl.tmobiletv.vinson.R;

public class BaseVoiceActivity_ViewBinding implements Unbinder {
  private BaseVoiceActivity target;

  public BaseVoiceActivity_ViewBinding(BaseVoiceActivity target, View source) {
    this.target = target;

    target.pageNavigate = Utils.findRequiredViewAsType(source, R.id.remote_top, "field 'pageNavigate'", PageNavigate.class);
    target.channelInfoShowLayout = Utils.findRequiredViewAsType(source, R.id.layout_channel_remoter, "field 'channelInfoShowLayout'", RemoterChannelInfoView.class);
    target.stbInfoFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout_stb_info, "field 'stbInfoFrameLayout'", FrameLayout.class);
    target.viewControl = Utils.findRequiredViewAsType(source, R.id.view_control, "field 'viewControl'", RelativeLayout.class);
    target.voiceViewShadow = Utils.findRequiredViewAsType(source, R.id.voice_view_shadow, "field 'voiceViewShadow'", RelativeLayoutExt.class);
    target.btnLang = Utils.findRequiredViewAsType(source, R.id.btn_lang, "field 'btnLang'", ArrowVoiceButton.class);
    target.voiceToast = Utils.findRequiredViewAsType(source, R.id.voice_shift_toast, "field 'voiceToast'", TextViewExt.class);
    target.voicePopupView = Utils.findRequiredViewAsType(source, R.id.voice_popup_view, "field 'voicePopupView'", VoicePopupView.class);
  }

  @Override
  public void unbind() {
    BaseVoiceActivity target = this.target;
    // The target reference is nulled first, so a second unbind call throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be collected even while the activity object is
    // still reachable.
    target.pageNavigate = null;
    target.channelInfoShowLayout = null;
    target.stbInfoFrameLayout = null;
    target.viewControl = null;
    target.voiceViewShadow = null;
    target.btnLang = null;
    target.voiceToast = null;
    target.voicePopupView = null;
  }
}
