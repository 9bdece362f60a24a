/*
 * A non-scrolling grid that shows either plain genre names or home filter items. Each setter
 * builds a new adapter from the given data and listener and makes it the grid's adapter, so
 * whichever setter ran last decides what the grid shows.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.gadget.gridview.NoScrollGridView;
import com.huawei.ott.module.vod.adapter.GenreItemAdapter;
import com.huawei.ott.module.vod.adapter.GenreNameAdapter;

import java.util.List;

public class VODFilterView extends NoScrollGridView {

    private GenreItemAdapter homeFilterAdapter;
    private GenreNameAdapter filterAdapter;
    private Context context;

    public VODFilterView(Context context) {
        super(context);
        // The context is kept because the adapters are created later, in the setters, not in the
        // constructor.
        this.context = context;
    }

    public VODFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setData(List<String> names,
                        GenreNameAdapter.GenreSelectListener listener) {
        // A fresh GenreNameAdapter is made on every call, so earlier selections held by the
        // previous adapter are dropped.
        filterAdapter = new GenreNameAdapter(context);
        filterAdapter.setNames(names, listener);
        this.setAdapter(filterAdapter);
    }

    public void setVODHomeFilterData(List<FilterItem> data,
                                     GenreItemAdapter.GenreClickListener listener,
                                     Drawable selectDrawable) {
        // selectDrawable is given to the adapter at construction, so changing it needs another
        // call to this method.
        homeFilterAdapter = new GenreItemAdapter(context, selectDrawable);
        homeFilterAdapter.setGenres(data, listener);
        this.setAdapter(homeFilterAdapter);
    }

}
