/*
 * Lays out two multiview play views, either side by side or with one floating over the other, and
 * maps views back to their slots. initData gives the container this activity as its callback, a
 * view count of two and the mode icons. The container then uses setPlayViewPosition to place
 * views, and the size and index methods to query slot geometry. Slot 0 is the main view in both
 * arrangements.
 */
package com.huawei.ott.module.multiple;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ott.composite.player.view.MultiplePlayView;
import com.huawei.ott.composite.player.view.MultipleView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

// play types: 100 float, 200 average
public class TwoPlayerActivity extends MultiplePlayerBaseActivity implements MultipleView.PlayViewCallback {

    private static final String TAG = TwoPlayerActivity.class
            .getSimpleName();
    
    /**
     * Runs the base setup first, then registers this activity as the layout callback. In both icon
     * arrays the middle entry is -1 instead of a drawable id, so only the first and third entries
     * name drawables.
     */
    @Override
    protected void initData() {
        DebugLog.debug(TAG, "initData");
        super.initData();
        multiplePlayView.setCallback(this);
        multiplePlayView.setPlayViewCount(2);
        if (DeviceInfo.isPad()) {
            multiplePlayView.setModesImageResArray(new int[] {R.drawable.padmultiple_two_1 , -1,
                    R.drawable.padmultiple_two_2});
            multiplePlayView.setModesOnImageResArray(new int[] {R.drawable.padmultiple_two_1_on_and , -1,
                    R.drawable.padmultiple_two_2_on_and});
        } else {
            multiplePlayView.setModesImageResArray(new int[] {R.drawable.multiple_two_1 , -1,
                    R.drawable.multiple_two_2});
            multiplePlayView.setModesOnImageResArray(new int[] {R.drawable.multiple_two_1_on_and , -1,
                    R.drawable.multiple_two_2_on_and});
        }
        
    }

    /**
     * A null view is fetched from the view map by position and added to the control layout after
     * layout. Only types 100 and 200 set layout params; any other type leaves the view's params as
     * they were.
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
        }
        if(addView){
            multiplePlayView.getPlayMultipleControlLayout().addView(view);
        }
    }


    /**
     * Only the horizontal center is checked. In type 200, a view centered right of the middle is
     * slot 1 and any other is slot 0. For example, a 960-wide view at x=960 on a 1920-wide screen
     * has its center at 1440, so it is slot 1. Every other type gives slot 0.
     */
    @Override
    public int getPlayViewIndex(View view) {
        DebugLog.debug(TAG, "getPosition");
        int type = multiplePlayView.getMultiplePlayType();
        int w = multiplePlayView.getScreenWidth();
        int width = view.getWidth();
        float x = view.getX();
        float vx = x + width / 2.0F;
        
        if (200 == type) {
            if (vx > w / 2.0F) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Type 200 gives both slots the full height. In type 100 the main view is full height and the
     * other gets the float height. Any other type gives 0.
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
            return h;
        }
        return 0;
    }

    /**
     * Type 200 gives each slot half the screen width. In type 100 the main view gets the full
     * width and the other the float width. Any other type gives 0.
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
        }
        return 0;
    }

    /**
     * Two half-width, full-height panes aligned left and right, both set to non-small. Other
     * positions get no params.
     */
    private void setAverageLayout(View view, int position) {
        DebugLog.debug(TAG, "setAverageLayout");
        setSmallView((MultiplePlayView) view, false);
        int w = multiplePlayView.getScreenWidth();
        int h = multiplePlayView.getScreenHeight();
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(w/2, h);
            switch (position) {
            case 0:
                mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                view.setLayoutParams(mLayoutParams);
                break;
            case 1:
                mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                view.setLayoutParams(mLayoutParams);
                break;

            default:
                break;
            }
    }

    /**
     * The main view fills the screen. The second view floats at the bottom right with the float
     * size and a margin on every side, and is marked small.
     */
    private void setFloatLayout(View view, int position) {
        DebugLog.debug(TAG, "setFloatLayout");
        int w = multiplePlayView.getScreenWidth();
        int h = multiplePlayView.getScreenHeight();
        int margin = (int) (getResources().getDimension(R.dimen.player_margin));
            switch (position) {
            case 0:
                view.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
                setSmallView((MultiplePlayView) view, false);
                break;
            case 1:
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
