/*
 * Fills the trailer screen's two view fields by id from the source view, and
 * findRequiredViewAsType fails if either view is missing. unbind sets both fields to null and
 * drops the activity reference, so a second call throws IllegalStateException.
 */
package com.huawei.ott.module.vod.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.pagenavigate.PageNavigate;

import nl.tmobiletv.vinson.R;

public class TrailerPosterActivity_ViewBinding implements Unbinder {
  private TrailerPosterActivity activity;

  public TrailerPosterActivity_ViewBinding(TrailerPosterActivity activity, View source) {
    this.activity = activity;

    activity.pageNavigate = Utils.findRequiredViewAsType(source, R.id.titlebar_trailer, "field 'pageNavigate'", PageNavigate.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_trailer, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TrailerPosterActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.pageNavigate = null;
    activity.recyclerView = null;
  }
}
