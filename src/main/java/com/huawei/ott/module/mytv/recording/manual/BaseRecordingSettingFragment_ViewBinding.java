/*
 * Binds the fragment's six spinner fields: the constructor finds each view by id under the given
 * root view and assigns it, and unbind sets them all back to null. The target reference is cleared
 * on the first unbind, so a second call throws.
 */
package com.huawei.ott.module.mytv.recording.manual;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.module.mytv.recording.view.SpinnerTextView;

import nl.tmobiletv.vinson.R;

public class BaseRecordingSettingFragment_ViewBinding implements Unbinder {
	private BaseRecordingSettingFragment target;

	public BaseRecordingSettingFragment_ViewBinding(BaseRecordingSettingFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when the view is missing or of another type; the quoted
		// field name is used in that error text.
		target.startDateSpinner = Utils.findRequiredViewAsType(source, R.id.start_date_spinner,
			"field 'startDateSpinner'", SpinnerTextView.class);
		target.endDateSpinner = Utils.findRequiredViewAsType(source, R.id.end_date_spinner,
			"field 'endDateSpinner'", SpinnerTextView.class);
		target.startTimeSpinner = Utils.findRequiredViewAsType(source, R.id.start_time_spinner,
			"field 'startTimeSpinner'", SpinnerTextView.class);
		target.endTimeSpinner = Utils.findRequiredViewAsType(source, R.id.end_time_spinner,
			"field 'endTimeSpinner'", SpinnerTextView.class);
		target.repeatingDateSpinner = Utils.findRequiredViewAsType(source, R.id.repeating_date_spinner,
			"field 'repeatingDateSpinner'", SpinnerTextView.class);
		target.qualitySpinner = Utils.findRequiredViewAsType(source, R.id.quality_spinner,
			"field 'qualitySpinner'", SpinnerTextView.class);
	}

	@Override
	public void unbind() {
		BaseRecordingSettingFragment target = this.target;
		// Guards against unbinding twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.startDateSpinner = null;
		target.endDateSpinner = null;
		target.startTimeSpinner = null;
		target.endTimeSpinner = null;
		target.repeatingDateSpinner = null;
		target.qualitySpinner = null;
	}
}
