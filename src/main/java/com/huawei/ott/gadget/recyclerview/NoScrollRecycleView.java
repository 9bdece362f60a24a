package com.huawei.ott.gadget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NoScrollRecycleView extends RecyclerView {

    public NoScrollRecycleView(Context context) {
        super(context);
    }

    /**
     * Height is always measured as AT_MOST Integer.MAX_VALUE >> 2, whatever the parent offers. A
     * MeasureSpec keeps its mode in the top two bits, which leaves 30 bits for the size.
     */
    @Override protected void onMeasure(int widthSpec, int heightSpec) {
        // Measure with a very large AT_MOST height so the list lays out all items instead of scrolling.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }



    public NoScrollRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
