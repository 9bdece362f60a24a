/*
 * ButterKnife binder for VODRecommendActivity that fills pageNavigate and recyclerView from the
 * source view when constructed and nulls both fields in unbind.
 */
package com.huawei.ott.module.vod.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.pagenavigate.PageNavigate;

import nl.tmobiletv.vinson.R;

public class VODRecommendActivity_ViewBinding implements Unbinder
{
    private VODRecommendActivity target;
    
    public VODRecommendActivity_ViewBinding(VODRecommendActivity target, View source)
    {
        this.target = target;
        // Each lookup is required, so a layout lacking either id fails during binding instead of
        // leaving a field null.
        target.pageNavigate = Utils.findRequiredViewAsType(source, R.id.titlebar_trailer, "field 'pageNavigate'", PageNavigate.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_trailer, "field 'recyclerView'", RecyclerView.class);
    }
    
    @Override
    public void unbind()
    {
        VODRecommendActivity target = this.target;
        // Unbinding twice throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.pageNavigate = null;
        target.recyclerView = null;
    }
}
