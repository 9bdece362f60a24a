/*
 * Lays out three multiview play views in one of three arrangements and maps views back to their
 * slots. initData gives the container this activity as its callback, a view count of three and the
 * mode icons. The container then calls setPlayViewPosition to place each view, and the size and
 * index methods to query slot geometry. Slot 0 is the main view in every arrangement: full screen
 * in float, the top-center tile in average, and the left two-thirds in not average. Screen width
 * and height are read from the container on every call.
 */
package com.huawei.ott.module.multiple;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ott.composite.player.view.MultiplePlayView;
import com.huawei.ott.composite.player.view.MultipleView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

// play types: 100 float, 200 average, 300 not average
public class ThreePlayerActivity extends MultiplePlayerBaseActivity implements MultipleView.PlayViewCallback {

    private static final String TAG = ThreePlayerActivity.class
            .getSimpleName();
    
    /**
     * Runs the base setup first, then registers this activity as the layout callback. Pad and
     * phone use separate icon sets. Each set has a normal array and a selected array of three
     * entries in the same order.
     */
    @Override
    protected void initData() {
        DebugLog.debug(TAG, "initData");
        super.initData();
        multiplePlayView.setCallback(this);
        multiplePlayView.setPlayViewCount(3);
        if (DeviceInfo.isPad()) {
            multiplePlayView.setModesImageResArray(new int[] {R.drawable.padmultiple_three_1 , R.drawable.padmultiple_three_2,
                    R.drawable.padmultiple_three_3});
            multiplePlayView.setModesOnImageResArray(new int[] {R.drawable.padmultiple_three_1_on_and , R.drawable.padmultiple_three_2_on_and,
                    R.drawable.padmultiple_three_3_on_and});
        } else {
            multiplePlayView.setModesImageResArray(new int[] {R.drawable.multiple_three_1 , R.drawable.multiple_three_2,
                    R.drawable.multiple_three_3});
            multiplePlayView.setModesOnImageResArray(new int[] {R.drawable.multiple_three_1_on_and , R.drawable.multiple_three_2_on_and,
                    R.drawable.multiple_three_3_on_and});
        }
        
    }

    /**
     * A null view means the slot's view is taken from the view map and added to the control layout
     * after its layout params are set; a view that is passed in is only repositioned. A type other
     * than 100, 200 or 300 sets no layout.
     */
    @Override
    public void setPlayViewPosition(View view, int position) {
        DebugLog.debug(TAG, "setPosition");
        boolean addView = false;
        if(view == null){
            view = (View) multiplePlayView.getViewMap().get(position);
            addView = true;
        }
        int type = multiplePlayView.getMultiplePlayType();
        
        if(100 == type){
            setFloatLayout(view, position);
        }else if(200 == type){
            setAverageLayout(view, position);
        }else if(300 ==  type){
            setNoAverageLayout(view, position);
        }
        if(addView){
            multiplePlayView.getPlayMultipleControlLayout().addView(view);
        }
    }


    /**
     * Finds a view's slot from its center point. Example: on a 1920x1080 screen, a 640x540 view at
     * (1280, 540) has its center at (1600, 810). In type 300, 1600 is past two-thirds of the width
     * (1280) and 810 is not above half the height, so the result is slot 2. In type 200 the center
     * is below and right of the middle, which also gives slot 2. Any other type gives slot 0.
     */
    @Override
    public int getPlayViewIndex(View view) {
        DebugLog.debug(TAG, "getPosition");
        int type = multiplePlayView.getMultiplePlayType();
        int w = multiplePlayView.getScreenWidth();
        int h = multiplePlayView.getScreenHeight();
        int width = view.getWidth();
        int height = view.getHeight();
        float x = view.getX();
        float y = view.getY();
        float vx = x + width / 2.0F;
        float vy = y + height / 2.0F;
        
        if (200 == type) {
            if (vy > h / 2.0F) {
                if (vx > w / 2.0F) {
                    return 2;// right bottom
                } else {
                    return 1;// left bottom
                }
            } else {
                return 0;// up
            }
        } else if (300 == type) {
            if (vx > w * 2 / 3.0F) {
                if (vy < h / 2.0F) {
                    return 1;// right up
                } else {
                    return 2;// right bottom
                }
            } else {
                return 0;// left
            }
        } else {
            return 0;// float
        }
    }

    /**
     * In type 100 the main view gets the full height and the others the float height. In type 200
     * every slot is half height. Any other type, including 300, gives the full height to slot 0
     * and half to the rest.
     */
    @Override
    public int getPlayViewHeight(MultiplePlayView view) {
        DebugLog.debug(TAG, "getViewHeight");
        int type = multiplePlayView.getMultiplePlayType();
        int h = multiplePlayView.getScreenHeight();
        if(100 == type){
            if (multiplePlayView.getPlayViewIndex(view) == 0) {
                return h;
            } else {
                return getResources().getDimensionPixelOffset(R.dimen.play_multiple_float_height);
            }
        }else if(200  == type){
            return h/2;
        }else{
            if (multiplePlayView.getPlayViewIndex(view) == 0) {
                return h;
            } else {
                return h/2;
            }
        }
    }

    /**
     * Uses the same type split as the height. With a width of 1920, type 300 gives 1280 for slot 0
     * and 640 for the others. Integer division drops any remainder.
     */
    @Override
    public int getPlayViewWidth(MultiplePlayView view) {
        DebugLog.debug(TAG, "getViewWidth");
        int type = multiplePlayView.getMultiplePlayType();
        int w = multiplePlayView.getScreenWidth();
        if(100 == type){
            if (multiplePlayView.getPlayViewIndex(view) == 0) {
                return w;
            } else {
                return getResources().getDimensionPixelOffset(R.dimen.play_multiple_float_width);
            }
        }else if(200  == type){
            return w/2;
        }else{
            if (multiplePlayView.getPlayViewIndex(view) == 0) {
                return w*2/3;
            } else {
                return w/3;
            }
        }
    }
    /**
     * Three half-width, half-height tiles: slot 0 is centered at the top, and slots 1 and 2 sit at
     * the bottom left and bottom right. All three are set to non-small. A position outside 0 to 2
     * gets no layout params.
     */
    private void setAverageLayout(View view, int position) {
        DebugLog.debug(TAG, "setAverageLayout");
        setSmallView((MultiplePlayView) view, false);
        int w = multiplePlayView.getScreenWidth();
        int h = multiplePlayView.getScreenHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                w/2, h/2);
            switch (position) {
            case 0:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                view.setLayoutParams(params);
                break;
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(params);
                break;
            case 2:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(params);
                break;

            default:
                break;
            }
    }

    /**
     * The main view fills the left two-thirds at full height; with no alignment rule it sits at
     * the parent's top left. Slots 1 and 2 stack in the right third, each half height, and are
     * marked small.
     */
    private void setNoAverageLayout(View view, int position) {
        DebugLog.debug(TAG, "setNoAverageLayout");
        int w = multiplePlayView.getScreenWidth();
        int h = multiplePlayView.getScreenHeight();

            switch (position) {
            case 0:
                view.setLayoutParams(new RelativeLayout.LayoutParams(w * 2 / 3, h));
                setSmallView((MultiplePlayView) view, false);
                break;
            case 1:
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w / 3, h / 2);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                view.setLayoutParams(params);
                setSmallView((MultiplePlayView) view, true);
                break;
            case 2:
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(w / 3, h / 2);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(params2);
                setSmallView((MultiplePlayView) view, true);
                break;
            default:
                break;
            }
    }
    
    /**
     * The main view fills the screen. Slots 1 and 2 float at the top right and bottom right with
     * the float dimensions and a margin on every side, and are marked small.
     */
    private void setFloatLayout(View view, int position) {
        DebugLog.debug(TAG, "setFloatLayout");
        int w = multiplePlayView.getScreenWidth();
        int h = multiplePlayView.getScreenHeight();
        // getDimension returns a float, and the cast truncates it to whole pixels.
        int margin = (int) (getResources().getDimension(R.dimen.player_margin));
            switch (position) {
            case 0:
                view.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
                setSmallView((MultiplePlayView) view, false);
                break;
            case 1:
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.play_multiple_float_width),
                        getResources().getDimensionPixelOffset(R.dimen.play_multiple_float_height));
                params.setMargins(margin, margin, margin, margin);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                view.setLayoutParams(params);
                setSmallView((MultiplePlayView) view, true);
                break;
            case 2:
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.play_multiple_float_width),
                        getResources().getDimensionPixelOffset(R.dimen.play_multiple_float_height));
                params2.setMargins(margin, margin, margin, margin);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(params2);
                setSmallView((MultiplePlayView) view, true);
                break;

            default:
                break;
            }
    }
}
