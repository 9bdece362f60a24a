/*
 * Opens the settings page chosen by transmit id 6 and takes the slip button from its list's first
 * row. The test taps it, confirms the dialog that follows, then opens the page again and checks
 * the toggle. Each opening builds a new SettingBaseActivity, so the final check sees only state
 * that outlives the first activity.
 */
package com.huawei.ott.module.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.huawei.ott.gadget.slipbutton.SlipButton;
import com.huawei.ott.module.setting.activity.SettingBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import nl.tmobiletv.vinson.R;

/**
 * The play-over-mobile-network setting is turned on on its settings page, confirmed, and
 * shows as on when the page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayOnMobileSettingTest {

    private static SlipButton openPageToggle() {
        Bundle bundle = new Bundle();
        bundle.putInt("transmit_id", 6);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingBaseActivity.class)
                .putExtra("bundle", bundle);
        SettingBaseActivity activity = Robolectric.buildActivity(SettingBaseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lvItems);
        // Measuring unspecified and laying out at 1000 by 2000 makes the list build its rows, so
        // getChildAt(0) has a view to search.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0).findViewById(R.id.play_slipbutton);
    }

    private static void tap(SlipButton toggle) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap.
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void turnedOnAndKept() {
        SlipButton toggle = openPageToggle();
        assertFalse(toggle.isChecked());
        tap(toggle);
        // The tap brings up a confirmation dialog, and its positive button confirms the change;
        // idling then runs the posted work before the page is reopened.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(openPageToggle().isChecked());
    }
}
