/*
 * A seek bar that holds playback flags set by the player: the play type, right-slide support, two
 * fast-forward support flags and a session check. Other code reads them back through getters, and
 * this class does not act on them itself. It also watches raw touch x coordinates to record
 * whether the last gesture ended to the right of where it began. Every touch event still goes
 * through the normal seek bar handling.
 */
package com.huawei.ott.composite.player.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.huawei.ott.sdk.log.DebugLog;

public class PlaySeekBar extends AppCompatSeekBar {

    private int playType;

    /**
     * By default right slides are allowed and both fast-forward flags are off until the setters
     * change them.
     */
    private boolean supportRightSlide = true;

    private boolean supportFfwIr = false;

    private boolean supportFfwTstv = false;

    private boolean cutvSessionCheck = false;
    private float lastRawX = 0F;
    private boolean showFbSlideToast = false;

    public PlaySeekBar(Context context) {
        super(context);
    }

    public PlaySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getCutvSessionCheck() {
        DebugLog.debug("WODE_TAG", ">>>>>>>>>>>getIsCUTVSessionCheck:" + cutvSessionCheck);
        return cutvSessionCheck;
    }

    public boolean getSupportFfwIr() {
        return supportFfwIr;
    }

    public boolean getSupportFfwTstv() {
        return supportFfwTstv;
    }

    public boolean getSupportRightSlide() {
        return supportRightSlide;
    }
    /**
     * A down event records the starting x. An up or cancel event sets the slide flag only when the
     * finger ended strictly to the right: a down at 100 and an up at 240 give true, and an up at
     * 100 gives false. Move events are ignored, and super is always called so that seeking still
     * works.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastRawX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            showFbSlideToast = event.getRawX() > lastRawX;
            lastRawX = event.getRawX();
        }
        return super.dispatchTouchEvent(event);
    }

    public int getPlayType() {
        return playType;
    }

    public boolean getShowFbSlideToast() {
        return showFbSlideToast;
    }

    public void setCUTVSessionCheck(boolean isExist) {
        cutvSessionCheck = isExist;
        DebugLog.debug("WODE_TAG", ">>>>>>>>>>>>>setCUTVSessionCheck:" + cutvSessionCheck);
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    /**
     * The first argument is stored as the IR flag and the second as the TSTV flag, and both are
     * logged.
     */
    public void setSupportFFW(boolean isSupportFFW_IR, boolean isSupportFFW_TSTV) {

        supportFfwIr = isSupportFFW_IR;
        supportFfwTstv = isSupportFFW_TSTV;

        DebugLog.debug("WODE_TAG", ">>>>>>>>>>>>setRecyclerView_isSupportFFW4IR:" + supportFfwIr);
        DebugLog.debug("WODE_TAG", ">>>>>>>>>>>>setRecyclerView_isSupportFFW4TSTV:" + supportFfwTstv);
    }

    public void setSupportRightSlide(boolean isSupportRightSlide) {
        supportRightSlide = isSupportRightSlide;
    }
}
