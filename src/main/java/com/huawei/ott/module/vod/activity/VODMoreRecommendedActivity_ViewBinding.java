/*
 * ButterKnife binder for VODMoreRecommendedActivity: the constructor looks up the required top bar
 * view under the source view and stores it in mNavigater, and unbind clears that field again.
 */
package com.huawei.ott.module.vod.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.pagenavigate.PageNavigate;

import nl.tmobiletv.vinson.R;

public class VODMoreRecommendedActivity_ViewBinding implements Unbinder
{
    private VODMoreRecommendedActivity target;
    
    public VODMoreRecommendedActivity_ViewBinding(VODMoreRecommendedActivity target, View source)
    {
        this.target = target;
        target.mNavigater = Utils.findRequiredViewAsType(source, R.id.page_navigate_vod_more_recommended, "field 'mNavigater'", PageNavigate.class);
    }
    
    @Override
    public void unbind()
    {
        VODMoreRecommendedActivity target = this.target;
        // A second unbind fails here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mNavigater = null;
    }
}
