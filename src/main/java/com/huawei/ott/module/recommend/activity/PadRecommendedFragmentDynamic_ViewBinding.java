/*
 * Fills the five view fields of PadRecommendedFragmentDynamic from a source view in the Butter
 * Knife binding style and clears them again on unbind.
 */
package com.huawei.ott.module.recommend.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;

import nl.tmobiletv.vinson.R;

public class PadRecommendedFragmentDynamic_ViewBinding implements Unbinder {
	private PadRecommendedFragmentDynamic target;

	/**
	 * Each lookup fails with an exception naming the field if the id is missing or the view is of
	 * another type, so a layout lacking one of these ids cannot be bound.
	 */
	public PadRecommendedFragmentDynamic_ViewBinding(final PadRecommendedFragmentDynamic target, View source) {
		this.target = target;

		target.fillViewLayout = Utils.findRequiredViewAsType(source, R.id.layout_fillview, "field 'fillViewLayout'", LinearLayoutExt.class);
		target.topLayout = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'topLayout'", LinearLayoutExt.class);
		target.titleBarLayout = Utils.findRequiredViewAsType(source, R.id.recommend_titlebar, "field 'titleBarLayout'", RelativeLayoutExt.class);
		target.historyImageview = Utils.findRequiredViewAsType(source, R.id.imageview_recommend_history, "field 'historyImageview'", ImageViewExt.class);
		target.searchImageview = Utils.findRequiredViewAsType(source, R.id.imageview_recommend_search, "field 'searchImageview'", ImageViewExt.class);
	}

	@Override
	public void unbind() {
		PadRecommendedFragmentDynamic target = this.target;
		// A second unbind throws, because the first one set target to null.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.fillViewLayout = null;
		target.topLayout = null;
		target.titleBarLayout = null;
		target.historyImageview = null;
		target.searchImageview = null;
	}
}
