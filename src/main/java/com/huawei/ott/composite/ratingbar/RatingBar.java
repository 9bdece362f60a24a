/*
 * A row of star ImageViews that shows a rating and, unless it is an indicator, lets touches change
 * it. The rating is held in currentStar in half-star units: 2 per full star, with an odd value
 * meaning the last lit star is a half. Attributes set the size, margin, count and drawables, then
 * setRating(0) builds the star children. The touch and draw helpers index those children with
 * getChildAt, so setRating must have run first. Touches map an x coordinate to a star, redraw it
 * as full or half, and report getStar to the listener.
 */
package com.huawei.ott.composite.ratingbar;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public class RatingBar extends LinearLayout {
    private static final String TAG = RatingBar.class.getSimpleName();

    private int starMargin = 0;
    private int starCount = 0;
    private int starSize;
    private boolean isIndicator = false;
    /**
     * Rating in half-star units; through touch it ranges from 0 to 2 * starCount. For example, 7
     * is three full stars and one half star.
     */
    private int currentStar = 0;
    private int emptyResId;
    private int fillResId;
    private int halfResId;
    private Context context;
    private OnStarChangedListener listener;

    public interface OnStarChangedListener {
        void onStarChanged(int curStar);
    }

    public RatingBar(Context context) {
        super(context);
        this.context = context;
        applyAttributes(context,null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(context,attrs);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context,AttributeSet attributeSet){
        // With a null AttributeSet nothing here runs: starCount stays 0 and no star views are
        // created.
        if(null != attributeSet){
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.rating);
            this.starMargin = typedArray.getDimensionPixelSize(R.styleable.rating_margin, 0);
            this.starSize = typedArray.getDimensionPixelSize(R.styleable.rating_size, 0);
            this.isIndicator = typedArray.getBoolean(R.styleable.rating_isIndicator, false);
            // Defaults are 5 stars and a margin of 0; a size of 0 is replaced below by the width
            // of the empty-star bitmap.
            this.starCount = typedArray.getInteger(R.styleable.rating_count, 5);
            emptyResId = typedArray.getResourceId(R.styleable.rating_empty, R.drawable.ic_wl_star_empty_solid);
            fillResId = typedArray.getResourceId(R.styleable.rating_fill,R.drawable.ic_wl_star_solid);
            halfResId = typedArray.getResourceId(R.styleable.rating_half,R.drawable.ic_wl_star_half_solid);

            if (DeviceInfo.isPad()) {
                emptyResId = typedArray.getResourceId(R.styleable.rating_empty, R.drawable.ic_wl_star_empty_solid);
                fillResId = typedArray.getResourceId(R.styleable.rating_fill,R.drawable.ic_wl_star_solid);
                halfResId = typedArray.getResourceId(R.styleable.rating_half,R.drawable.ic_wl_star_half_solid);
            }
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), emptyResId);
            this.starSize = this.starSize == 0 ? bitmap.getWidth() : this.starSize;

            typedArray.recycle();
            // Builds the starCount child views that every other method reads through getChildAt.
            setRating(0);
        }
    }

    /**
     * Lights stars 0 to endPosition - 1 with the fill drawable and shows the empty drawable for
     * the rest; an endPosition of 0 empties every star.
     */
    private void setActiveTo(int endPosition){
        for(int i = 0;i < this.starCount;i++) {
            if (i < endPosition) {
                ((ImageViewExt)this.getChildAt(i)).setImageDrawable(ViewBackgrounds.getInstance().getDrawable(this.context.getResources(),this.fillResId));
            } else {
                ((ImageViewExt)this.getChildAt(i)).setImageDrawable(ViewBackgrounds.getInstance().getDrawable(this.context.getResources(),this.emptyResId));
            }
        }
    }

    /**
     * A down touch in the right half of a star's box, between left + starSize / 2 and left +
     * starSize, lights that star fully. For example, with starSize 40 and a star at left 100, x =
     * 130 on index 1 gives a rating of 4. setStarHalf then checks the left halves. If x falls in a
     * margin gap, nothing matches and currentStar keeps its old value.
     */
    private void setDownStar(float x) {
        for (int index = 0; index < this.starCount; ++index) {
            if (x > (getChildAt(index).getLeft() + this.starSize / 2)
                    && x < (getChildAt(index).getLeft() + this.starSize)) {
                setActiveTo(index+1);//x经过这个位置，index应该加一，涵盖这个按钮
                currentStar = 2*(index + 1);
                break;
            }
        }

        setStarHalf(x);
    }

    /**
     * Differs from setDownStar in its upper bound, which reaches getRight() + starMargin. Dragging
     * across the gap after a star therefore keeps that star full.
     */
    private void setMoveStar(float x){
        for(int i = 0;i < this.starCount;i++){
            if(x > (this.getChildAt(i).getLeft() + this.starSize / 2) &&
                    x < (this.getChildAt(i).getRight() +this.starMargin)){
                setActiveTo(i+1);//x经过这个位置，index应该加一，涵盖这个按钮
                currentStar = 2*(i + 1);
                break;
            }
        }
        setStarHalf(x);
    }

    /**
     * halfIndex is the index of the half star: stars before it are full and stars after it are
     * empty. Any negative halfIndex empties every star.
     */
    private void setNormalHalfActive(int halfIndex) {
        for (int i = 0; i < this.starCount; ++i) {
            if (halfIndex < 0)
            {
                ((ImageViewExt) this.getChildAt(i)).setImageDrawable(ViewBackgrounds.getInstance().getDrawable(this.context.getResources(), this.emptyResId));
            }
            else if (i < halfIndex)
            {
                ((ImageViewExt) this.getChildAt(i)).setImageDrawable(ViewBackgrounds.getInstance().getDrawable(this.context.getResources(), this.fillResId));
            } else if (i == halfIndex) {
                ((ImageViewExt) this.getChildAt(i)).setImageDrawable(ViewBackgrounds.getInstance().getDrawable(this.context.getResources(), this.halfResId));
            } else {
                ((ImageViewExt) this.getChildAt(i)).setImageDrawable(ViewBackgrounds.getInstance().getDrawable(this.context.getResources(), this.emptyResId));
            }
        }
    }

    /**
     * An x strictly between a star's left edge and its midpoint makes that star a half star and
     * gives an odd rating. For example, x = 110 over index 1 at left 100 with starSize 40 gives 2
     * * 2 - 1 = 3.
     */
    private void setStarHalf(float x){
        for (int i = 0; i < starCount; i++) {
            if (x > this.getChildAt(i).getLeft() && x < (this.getChildAt(i).getLeft() + this.starSize / 2)) {
                setNormalHalfActive(i);
                currentStar = 2*(i + 1) -1;
            }
        }//落在半星位置时，getStar()返回奇数
    }

    public int getStar(){
        return this.currentStar;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An indicator bar ignores input but still consumes every event by returning true.
        if(!this.isIndicator){
            float x = event.getX();
            // A touch left of the bar clears the rating to 0. Only DOWN and MOVE redraw the stars;
            // UP and other actions leave them as they are, but the listener is still called with
            // the current value.
            if(x < 0){
                setNormalHalfActive(-1);
                currentStar = 0;
            }else {
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    setMoveStar(x);
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    setDownStar(x);
                }
            }
            if(this.listener != null){
                this.listener.onStarChanged(getStar());
            }
        }
        return true;
    }

    public void setOnStarChangedListener(OnStarChangedListener listener){
        this.listener = listener;
    }

    /**
     * Removes and rebuilds every star child, each starSize square, with starMargin after every
     * star except the last.
     */
    public void setRating(float realRating) {
        DebugLog.info(TAG, "setRating realRating is " + realRating);
        this.removeAllViews();
        for(int i = 0;i < starCount;i++){
            ImageView imageView = new ImageViewExt(this.context);
            // Both sides are then overridden with starSize.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.height = params.width = this.starSize;
            if(i == (this.starCount - 1)){
                params.setMargins(0, 0, 0, 0);
            }else{
                params.setMargins(0, 0, this.starMargin,0);
            }

            imageView.setLayoutParams(params);
            this.addView(imageView);
        }

        // realRating is read in half-star units and rounded. For example, 6.6 gives 7, so k is 1
        // and starFull = round(3.5) = 4; setNormalHalfActive(3) then fills stars 0 to 2 and makes
        // star 3 a half.
        int s = Math.round(realRating);
        currentStar = s;//表示整个的评分结果，奇数表示有半星
        int k = s % 2;//k如果是1表示有半星
        int starFull = Math.round((float)currentStar / 2);//奇数除以2向上取整，偶数直接除以2

        if(s == 0) {
            this.setNormalHalfActive(-1);//无星在这个方法中处理
        }
        else if (k == 0) {//如果整数，就设置
            this.setActiveTo(starFull);
        } else {
            this.setNormalHalfActive(starFull - 1);//半星，减一
        }
    }
}
