package com.huawei.ott.composite.pagenavigate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.setting.activity.SettingBaseActivity;
import com.huawei.ott.module.vod.activity.CategoryDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.tmobiletv.vinson.R;

/**
 * The title bar as the layouts give it: the back image is shown and closes the screen, and the
 * right text reaches the screen's own handler (the fragment switch on a VOD category page).
 */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {
    @Rule
    public final DemoLogin.LoggedIn demo = new DemoLogin.LoggedIn(false);

    private static View clickBack(Activity page, int barId) {
        View back = page.findViewById(barId).findViewById(PageNavigateIds.leftImageRes);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertTrue(back.performClick());
        return back;
    }

    @Test
    public void settingsPageBackCloses() throws Exception {
        // The about page, opened from the settings list as page 2.
        Bundle bundle = new Bundle();
        bundle.putInt("transmit_id", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingBaseActivity.class).putExtra("bundle", bundle);
        Activity page = Robolectric.buildActivity(SettingBaseActivity.class, intent).setup().get();
        DemoLogin.settle(null);
        PageNavigate bar = page.findViewById(R.id.edit_setting_about_top);
        assertEquals(page.getString(R.string.about), bar.getCenterText().getText().toString());
        clickBack(page, R.id.edit_setting_about_top);
        assertTrue(page.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void vodCategoryPageBackAndSwitch() throws Exception {
        // Opened as the VOD home's category "more" opens it, on the category's subjects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivity.class)
                .putExtra("CATEGORY_DETAIL", true).putExtra("CATEGORY_ID", "vod").putExtra("CATEGORY_NAME", "Video on demand");
        Activity page = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        DemoLogin.settle(null);
        PageNavigate bar = page.findViewById(R.id.pagenavigate_category_detail);
        assertEquals(page.getString(R.string.filter), bar.getRightTextView().getText().toString());
        // Back, title and switch side by side in one row over the bar's line.
        assertTrue(bar.getHeight() <= page.getResources().getDimensionPixelSize(R.dimen.page_navigate_height)
                + page.getResources().getDimensionPixelSize(R.dimen.page_navigate_bottom_line_height));
        assertTrue(bar.getRightTextView().performClick());
        DemoLogin.settle(null);
        assertEquals(page.getString(R.string.category), bar.getRightTextView().getText().toString());

        clickBack(page, R.id.pagenavigate_category_detail);
        assertTrue(page.isFinishing());
    }
}
