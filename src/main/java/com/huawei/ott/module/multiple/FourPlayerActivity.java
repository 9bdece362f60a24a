/*
 * Builds a four-pane player screen on top of MultiplePlayerBaseActivity and serves as the
 * multiplePlayView's PlayViewCallback for pane geometry. The layout type read from
 * multiplePlayView selects one of three arrangements. In type 100, slot 0 fills the screen and
 * slots 1 to 3 float as small corner panes. Type 200 is an even two-by-two grid. In type 300, slot
 * 0 takes the left two thirds and slots 1 to 3 stack in the right third. setPlayViewPosition
 * applies these layouts, getPlayViewIndex maps a pane's centre back to a slot, and
 * getPlayViewWidth and getPlayViewHeight report the same sizes the layout methods set, so the four
 * must be changed together.
 */
package com.huawei.ott.module.multiple;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.huawei.ott.composite.player.view.MultiplePlayView;
import com.huawei.ott.composite.player.view.MultipleView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

public class FourPlayerActivity extends MultiplePlayerBaseActivity implements MultipleView.PlayViewCallback {
    private static final String logTag = FourPlayerActivity.class.getSimpleName();

    @Override
    protected void initData() {
        DebugLog.debug(logTag, "initData");
        super.initData();

        // Registers this activity as the callback whose position, index and size methods below the
        // multiple view uses.
        multiplePlayView.setCallback(this);

        // The pane count of 4 matches the slot numbers 0 to 3 handled by every layout switch
        // below.
        multiplePlayView.setPlayViewCount(4);

        // Pads and phones get different artwork. Each array holds three entries, and the plain and
        // "on" arrays list their images in the same order.
        if (DeviceInfo.isPad()) {
            multiplePlayView.setModesImageResArray(new int[]{R.drawable.padmultiple_four_1,
                    R.drawable.padmultiple_four_2, R.drawable.padmultiple_four_3});
            multiplePlayView.setModesOnImageResArray(new int[]{R.drawable.padmultiple_four_1_on_and,
                    R.drawable.padmultiple_four_2_on_and, R.drawable.padmultiple_four_3_on_and});
        } else {
            multiplePlayView.setModesImageResArray(new int[]{R.drawable.multiple_four_1, R.drawable.multiple_four_2,
                    R.drawable.multiple_four_3});
            multiplePlayView.setModesOnImageResArray(new int[]{R.drawable.multiple_four_1_on_and,
                    R.drawable.multiple_four_2_on_and, R.drawable.multiple_four_3_on_and});
        }
    }

    @Override
    public void setPlayViewPosition(View view, int position) {
        DebugLog.debug(logTag, "setPosition");
        boolean add = false;
        // A null view means the pane for this slot is looked up in the view map, laid out, and
        // then attached to the control layout at the end.
        if (view == null) {
            view = multiplePlayView.getViewMap().get(position);
            add = true;
        }

        // Any type other than 100, 200 or 300 leaves the layout params untouched, although a
        // looked-up view is still attached below.
        int type = multiplePlayView.getMultiplePlayType();

        // 100: float, 200: average, 300: no average
        if (100 == type) {
            this.setFloatLayout(view, position);
        } else if (200 == type) {
            this.setAverageLayout(view, position);
        } else if (300 == type) {
            this.setNoAverageLayout(view, position);
        }

        // Only a view fetched from the map is added here. A caller-supplied view is just given new
        // layout params.
        if (add) {
            multiplePlayView.getPlayMultipleControlLayout().addView(view);
        }
    }

    /**
     * Works out a slot from the pane's centre point. For example, on a 1920x1080 screen, a 960x540
     * pane at (1000, 100) has its centre at (1480, 370). In type 200 that is right of 960 and
     * above 540, so it returns 1. In type 300 it is right of 1280 and between 360 and 720, so it
     * returns 2. Float mode and any other type always give 0.
     */
    @Override
    public int getPlayViewIndex(View view) {
        DebugLog.debug(logTag, "getPosition");
        int type = multiplePlayView.getMultiplePlayType();

        int playViewWidth = multiplePlayView.getScreenWidth();
        int playViewHeight = multiplePlayView.getScreenHeight();

        int width = view.getWidth();
        int height = view.getHeight();

        float x = view.getX();
        float y = view.getY();

        // Shifting from the top-left corner to the midpoint makes the test depend on where the
        // pane mostly lies.
        x += (width / 2.0f);
        y += (height / 2.0f);

        if (200 == type) {
            if (x > (playViewWidth / 2.0f)) {
                if (y > (playViewHeight / 2.0f)) {
                    return 3;
                } else {
                    return 1;
                }
            } else {
                if (y > (playViewHeight / 2.0f)) {
                    return 2;
                } else {
                    return 0;
                }
            }
        } else if (300 == type) {
            // In the uneven layout, a centre left of the two-thirds line falls through to slot 0.
            // The right column is split into thirds by height.
            if (x > (playViewWidth * 2 / 3.0f)) {
                if (y < (playViewHeight / 3.0f)) {
                    return 1;
                } else if (y >= (playViewHeight / 3.0f) && y < (playViewHeight * 2 / 3.0f)) {
                    return 2;
                } else {
                    return 3;
                }
            }
        }

        return 0;
    }

    /**
     * Slot 0 fills the whole screen as a normal-sized pane. Slots 1, 2 and 3 share the fixed float
     * width and height, with player_margin on every side, and are pinned top-right, bottom-left
     * and bottom-right. Every branch casts the view to MultiplePlayView, so views passed here must
     * be of that type.
     */
    private void setFloatLayout(View view, int position) {
        DebugLog.debug(logTag, "setFloatLayout");
        int playViewWidth = multiplePlayView.getScreenWidth();
        int playViewHeight = multiplePlayView.getScreenHeight();

        int margin = (int) getResources().getDimension(R.dimen.player_margin);

        switch (position) {
            case 0: {
                view.setLayoutParams(new LayoutParams(playViewWidth, playViewHeight));

                setSmallView(((MultiplePlayView) view), false);
            }
            break;
            case 1: {
                LayoutParams layoutParams = new LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.play_multiple_float_width),
                        getResources().getDimensionPixelOffset(R.dimen.play_multiple_float_height));
                layoutParams.setMargins(margin, margin, margin, margin);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                view.setLayoutParams(layoutParams);

                setSmallView(((MultiplePlayView) view), true);
            }
            break;
            case 2: {
                LayoutParams layoutParams = new LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.play_multiple_float_width),
                        getResources().getDimensionPixelOffset(R.dimen.play_multiple_float_height));
                layoutParams.setMargins(margin, margin, margin, margin);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(layoutParams);

                setSmallView(((MultiplePlayView) view), true);
            }
            break;
            case 3: {
                LayoutParams layoutParams = new LayoutParams(
                        getResources().getDimensionPixelOffset(R.dimen.play_multiple_float_width),
                        getResources().getDimensionPixelOffset(R.dimen.play_multiple_float_height));
                layoutParams.setMargins(margin, margin, margin, margin);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(layoutParams);

                setSmallView(((MultiplePlayView) view), true);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Every slot is half the screen in each direction, with integer division, so 1080 gives 540
     * and an odd 1081 also gives 540. All panes are normal size.
     */
    private void setAverageLayout(View view, int position) {
        DebugLog.debug(logTag, "setAverageLayout");
        setSmallView(((MultiplePlayView) view), false);

        int playViewWidth = multiplePlayView.getScreenWidth();
        int playViewHeight = multiplePlayView.getScreenHeight();

        LayoutParams layoutParams = new LayoutParams(playViewWidth / 2, playViewHeight / 2);

        switch (position) {
            case 0: {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                view.setLayoutParams(layoutParams);
            }
            break;
            case 1: {
                // Without a vertical rule, RelativeLayout keeps the pane at the top, so slot 1
                // lands top-right.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                view.setLayoutParams(layoutParams);
            }
            break;
            case 2: {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(layoutParams);
            }
            break;
            case 3: {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(layoutParams);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Slot 0 is two thirds wide and full height. With no horizontal rule it sits at the left. Each
     * of slots 1 to 3 is a third of the screen in both directions and pinned to the right edge.
     */
    private void setNoAverageLayout(View view, int position) {
        DebugLog.debug(logTag, "setNoAverageLayout");
        int playViewWidth = multiplePlayView.getScreenWidth();
        int playViewHeight = multiplePlayView.getScreenHeight();

        LayoutParams layoutParams;
        switch (position) {
            case 0: {
                // The multiplication happens before the division, so 1920 gives 3840 / 3 = 1280
                // instead of the truncated (1920 / 3) * 2.
                layoutParams = new LayoutParams(playViewWidth * 2 / 3, playViewHeight);
                view.setLayoutParams(layoutParams);

                setSmallView(((MultiplePlayView) view), false);
            }
            break;
            case 1: {
                layoutParams = new LayoutParams(playViewWidth / 3, playViewHeight / 3);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                view.setLayoutParams(layoutParams);

                setSmallView(((MultiplePlayView) view), true);
            }
            break;
            case 2: {
                layoutParams = new LayoutParams(playViewWidth / 3, playViewHeight / 3);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The three right-hand panes stack as top (no vertical rule), vertically centred,
                // and bottom, each 1080 / 3 = 360 high on a 1080-pixel screen.
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(layoutParams);

                setSmallView(((MultiplePlayView) view), true);
            }
            break;
            case 3: {
                layoutParams = new LayoutParams(playViewWidth / 3, playViewHeight / 3);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(layoutParams);

                setSmallView(((MultiplePlayView) view), true);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Returns the same widths the layout methods assign. Float slot 0 gets the full width and
     * other float slots get the float dimension, while the grid gives half. Any type other than
     * 100 or 200 uses the uneven split: 2/3 for slot 0 and 1/3 otherwise.
     */
    @Override
    public int getPlayViewWidth(MultiplePlayView view) {
        DebugLog.debug(logTag, "getViewWidth");
        int type = multiplePlayView.getMultiplePlayType();

        int playViewWidth = multiplePlayView.getScreenWidth();
        if (100 == type) {
            if (multiplePlayView.getPlayViewIndex(view) == 0) {
                return playViewWidth;
            } else {
                return getResources().getDimensionPixelOffset(R.dimen.play_multiple_float_width);
            }
        } else if (200 == type) {
            return playViewWidth / 2;
        } else {
            if (multiplePlayView.getPlayViewIndex(view) == 0) {
                return playViewWidth * 2 / 3;
            } else {
                return playViewWidth / 3;
            }
        }
    }

    /**
     * Mirrors getPlayViewWidth for heights. In the uneven layout, slot 0 takes the full height
     * rather than two thirds, matching setNoAverageLayout.
     */
    @Override
    public int getPlayViewHeight(MultiplePlayView view) {
        DebugLog.debug(logTag, "getViewHeight");
        int type = multiplePlayView.getMultiplePlayType();

        int playViewHeight = multiplePlayView.getScreenHeight();
        if (100 == type) {
            if (multiplePlayView.getPlayViewIndex(view) == 0) {
                return playViewHeight;
            } else {
                return getResources().getDimensionPixelOffset(R.dimen.play_multiple_float_height);
            }
        } else if (200 == type) {
            return playViewHeight / 2;
        } else {
            if (multiplePlayView.getPlayViewIndex(view) == 0) {
                return playViewHeight;
            } else {
                return playViewHeight / 3;
            }
        }
    }
}
