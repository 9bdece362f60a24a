/*
 * Image view that keeps a width-to-height ratio read from the ratio XML attribute, which defaults
 * to 1. When the parent fixes exactly one dimension, onMeasure derives the other from it and hands
 * both to the superclass as exact specs.
 */
package com.huawei.ott.composite.searchview;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.huawei.ott.gadget.extview.ImageViewExt;

public class RatioImageView extends ImageViewExt
{
  /**
   * Width divided by height; a value of zero disables the adjustment.
   */
  private float ratio = 1.0f;

  public RatioImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
    ratio = a.getFloat(R.styleable.RatioImageView_ratio, 1.0f);
    // Returns the TypedArray to the shared pool, so it must come after the last read from it.
    a.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();

    if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0)
    {
      // The height is content width / ratio, rounded, plus the vertical padding, e.g. 200 px at
      // ratio 2.0 gives 100 plus the padding. widthSize is reused to hold this height.
      widthSize = (int) (widthSize / ratio + 0.5f) + getPaddingTop() + getPaddingBottom();
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
    }
    else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)
    {
      if (ratio != 0)
      {
        // The width is content height * ratio, rounded, plus the horizontal padding, e.g. 100 px
        // at ratio 1.5 gives 150 plus the padding.
        heightSize = (int) (heightSize * ratio + 0.5f) + getPaddingLeft() + getPaddingRight();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
      }
    }

    // When both dimensions are exact, or neither is, the original specs reach the superclass
    // unchanged.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
