/*
 * Connects the recording form's views to fields of BaseAddProgramRecordActivity and later releases
 * them; subclasses extend it to add their own fields. The constructor looks up sixteen views by id
 * within source and stores each in the activity. The views are the quality and padding spinners,
 * four record-type selectors, the extended-setting and storage sections, the add button, the arrow
 * icon and three labels. unbind nulls the same sixteen fields so the activity no longer holds the
 * views. It must be called at most once per binding.
 */
package com.huawei.ott.module.mytv.recording;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.module.mytv.recording.view.RecordTypeSelectView;
import com.huawei.ott.module.mytv.recording.view.SpinnerTextView;

import nl.tmobiletv.vinson.R;

public class BaseAddProgramRecordActivity_ViewBinding implements Unbinder {
  private BaseAddProgramRecordActivity target;

  public BaseAddProgramRecordActivity_ViewBinding(BaseAddProgramRecordActivity target, View source
      ) {
    // The target is kept only so unbind can clear the same activity's fields later.
    this.target = target;

    // Butter Knife's findRequiredViewAsType fails with an error naming the field when the id is
    // missing or the view has another type. A layout without any of these sixteen ids therefore
    // cannot be bound.
    target.qualitySpinnerTextView = Utils.findRequiredViewAsType(source, R.id.record_quality, "field 'qualitySpinnerTextView'", SpinnerTextView.class);
    target.prePaddingSpinnerTextView = Utils.findRequiredViewAsType(source, R.id.record_pre_padding, "field 'prePaddingSpinnerTextView'", SpinnerTextView.class);
    target.postPaddingSpinnerTextView = Utils.findRequiredViewAsType(source, R.id.record_post_padding, "field 'postPaddingSpinnerTextView'", SpinnerTextView.class);
    target.seriesRecordTypeSelectView = Utils.findRequiredViewAsType(source, R.id.recordtypeselectview_record_seres, "field 'seriesRecordTypeSelectView'", RecordTypeSelectView.class);
    target.singleRecordTypeSelectView = Utils.findRequiredViewAsType(source, R.id.recordtypeselectview_record_single, "field 'singleRecordTypeSelectView'", RecordTypeSelectView.class);
    target.cloudRecordTypeSelectView = Utils.findRequiredViewAsType(source, R.id.recordtypeselectview_record_cloud, "field 'cloudRecordTypeSelectView'", RecordTypeSelectView.class);
    target.stbRecordTypeSelectView = Utils.findRequiredViewAsType(source, R.id.recordtypeselectview_record_stb, "field 'stbRecordTypeSelectView'", RecordTypeSelectView.class);
    target.extendedSettingLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_more_setting, "field 'extendedSettingLinearLayout'", LinearLayout.class);
    target.extendedSettingTitleLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_extended_setting_title, "field 'extendedSettingTitleLinearLayout'", LinearLayout.class);
    target.storageLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_storage, "field 'storageLinearLayout'", LinearLayout.class);
    target.storageTextView = Utils.findRequiredViewAsType(source, R.id.textview_storage, "field 'storageTextView'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.button_add_record, "field 'addButton'", ButtonExt.class);
    target.arrowImageView = Utils.findRequiredViewAsType(source, R.id.extended_setting_icon, "field 'arrowImageView'", ImageViewExt.class);
    target.preTextView = Utils.findRequiredViewAsType(source, R.id.pre_padding_textview, "field 'preTextView'", TextViewExt.class);
    target.postTextView = Utils.findRequiredViewAsType(source, R.id.post_padding_textview, "field 'postTextView'", TextViewExt.class);
    target.qualityTextView = Utils.findRequiredViewAsType(source, R.id.quality_textview, "field 'qualityTextView'", TextViewExt.class);
  }

  @Override
  public void unbind() {
    BaseAddProgramRecordActivity target = this.target;
    // Clearing target first turns a second unbind into an IllegalStateException instead of a
    // silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here; a view added there needs a matching
    // line here.
    target.qualitySpinnerTextView = null;
    target.prePaddingSpinnerTextView = null;
    target.postPaddingSpinnerTextView = null;
    target.seriesRecordTypeSelectView = null;
    target.singleRecordTypeSelectView = null;
    target.cloudRecordTypeSelectView = null;
    target.stbRecordTypeSelectView = null;
    target.extendedSettingLinearLayout = null;
    target.extendedSettingTitleLinearLayout = null;
    target.storageLinearLayout = null;
    target.storageTextView = null;
    target.addButton = null;
    target.arrowImageView = null;
    target.preTextView = null;
    target.postTextView = null;
    target.qualityTextView = null;
  }
}
