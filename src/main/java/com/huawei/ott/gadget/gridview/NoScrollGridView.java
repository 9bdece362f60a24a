/*
 * A GridView that measures itself tall enough to show every row, so it never scrolls internally.
 */
package com.huawei.ott.gadget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context)
    {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure specs use their top two bits for the mode, so MAX_VALUE >> 2 is the largest size
        // that fits in the remaining bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);// let the grid take the full height of its content
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
