/*
 * Looks up twenty-one child views of a RecordDetailActivity layout by resource id and assigns each
 * to the matching field of the activity, then nulls those fields again on unbind. The constructor
 * does every lookup up front, and unbind() releases the view references and refuses a second call.
 */
package com.huawei.ott.module.mytv.recording;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;

import nl.tmobiletv.vinson.R;

public class RecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); a null value here marks the bindings as
   * already released.
   */
  private RecordDetailActivity target;

  /**
   * Each Utils.findRequiredViewAsType call fails with an exception if the id is absent from source
   * or the view is not of the given class. The quoted field name is used only in that error
   * message, so a layout without, say, play_button_record stops construction at the first missing
   * view.
   */
  public RecordDetailActivity_ViewBinding(RecordDetailActivity target, View source) {
    this.target = target;

    // The order of assignments has no effect on behaviour because each lookup is independent; it
    // only decides which missing view is reported first.
    target.playButton = Utils.findRequiredViewAsType(source, R.id.play_button_record, "field 'playButton'", ButtonExt.class);
    target.playButtonLine = Utils.findRequiredViewAsType(source, R.id.play_button_line, "field 'playButtonLine'", ImageViewExt.class);
    target.stopButtonLine = Utils.findRequiredViewAsType(source, R.id.stop_button_line, "field 'stopButtonLine'", ImageViewExt.class);
    target.stopButton = Utils.findRequiredViewAsType(source, R.id.stop_button_record, "field 'stopButton'", ButtonExt.class);
    target.settingButton = Utils.findRequiredViewAsType(source, R.id.setting_button_record, "field 'settingButton'", ButtonExt.class);
    target.setButtonLine = Utils.findRequiredViewAsType(source, R.id.setting_button_line, "field 'setButtonLine'", ImageViewExt.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.download_button_record, "field 'downloadButton'", ButtonExt.class);
    target.downloadButtonLine = Utils.findRequiredViewAsType(source, R.id.download_button_line, "field 'downloadButtonLine'", ImageViewExt.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.program_name_textview, "field 'nameTextView'", TextViewExt.class);
    target.seasonTextView = Utils.findRequiredViewAsType(source, R.id.program_season_textview, "field 'seasonTextView'", TextViewExt.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.program_time_textview, "field 'timeTextView'", TextViewExt.class);
    target.genreTextView = Utils.findRequiredViewAsType(source, R.id.program_genre_textview, "field 'genreTextView'", TextViewExt.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.program_desc_textview, "field 'descTextView'", TextViewExt.class);
    target.fourKImageView = Utils.findRequiredViewAsType(source, R.id.four_k_imageView, "field 'fourKImageView'", ImageViewExt.class);
    target.hdImageView = Utils.findRequiredViewAsType(source, R.id.hd_imageView, "field 'hdImageView'", ImageViewExt.class);
    target.sdImageView = Utils.findRequiredViewAsType(source, R.id.sd_imageView, "field 'sdImageView'", ImageViewExt.class);
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_imageview, "field 'backgroundImageView'", ImageViewExt.class);
    target.programRelativeLayout = Utils.findRequiredViewAsType(source, R.id.program_relative_layout, "field 'programRelativeLayout'", RelativeLayout.class);
    target.introduceScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view_program_detail, "field 'introduceScrollView'", ScrollView.class);
    target.qualityIconLinearLayout = Utils.findRequiredViewAsType(source, R.id.record_flag_layout, "field 'qualityIconLinearLayout'", LinearLayout.class);
    target.rootRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout_root, "field 'rootRelativeLayout'", RelativeLayout.class);
  }

  /**
   * Releases the activity's view references so the views can be collected even if the activity
   * object lives on.
   */
  @Override
  public void unbind() {
    RecordDetailActivity target = this.target;
    // A second unbind() lands here because the first call already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so that the guard above triggers for any later call.
    this.target = null;

    target.playButton = null;
    target.playButtonLine = null;
    target.stopButtonLine = null;
    target.stopButton = null;
    target.settingButton = null;
    target.setButtonLine = null;
    target.downloadButton = null;
    target.downloadButtonLine = null;
    target.nameTextView = null;
    target.seasonTextView = null;
    target.timeTextView = null;
    target.genreTextView = null;
    target.descTextView = null;
    target.fourKImageView = null;
    target.hdImageView = null;
    target.sdImageView = null;
    target.backgroundImageView = null;
    target.programRelativeLayout = null;
    target.introduceScrollView = null;
    target.qualityIconLinearLayout = null;
    target.rootRelativeLayout = null;
  }
}
