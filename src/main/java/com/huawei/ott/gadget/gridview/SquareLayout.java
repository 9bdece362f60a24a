/*
 * A RelativeLayoutExt that is always laid out as a square whose side is the width it is given.
 */
package com.huawei.ott.gadget.gridview;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.ott.gadget.extview.RelativeLayoutExt;

public class SquareLayout extends RelativeLayoutExt {
    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size from each spec; the measured height is then ignored.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        // make the height match the measured width
        //noinspection SuspiciousNameCombination
        heightMeasureSpec = widthMeasureSpec =
                MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Both specs become EXACTLY the measured width, so a width of 300 lays out the children at
        // 300 by 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
