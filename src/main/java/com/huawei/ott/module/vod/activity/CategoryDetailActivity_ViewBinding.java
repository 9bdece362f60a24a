/*
 * Sets the ButterKnife field pageNavigate of a CategoryDetailActivity by looking up a required
 * view id in the source view, and clears it on unbind. unbind works only once, because target is
 * nulled and a second call throws IllegalStateException.
 */
package com.huawei.ott.module.vod.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.pagenavigate.PageNavigate;

import nl.tmobiletv.vinson.R;

public class CategoryDetailActivity_ViewBinding implements Unbinder
{
    private CategoryDetailActivity target;

    public CategoryDetailActivity_ViewBinding(CategoryDetailActivity target, View source)
    {
        this.target = target;

        // The description string names the field in the error raised when the id is missing or the
        // view has another type.
        target.pageNavigate = Utils.findRequiredViewAsType(source, R.id.pagenavigate_category_detail,
            "field 'pageNavigate'", PageNavigate.class);
    }

    @Override
    public void unbind()
    {
        CategoryDetailActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing fields is what makes any later unbind call throw.
        this.target = null;

        target.pageNavigate = null;
    }
}
