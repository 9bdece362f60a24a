package com.huawei.ott.module.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Language;
import com.huawei.ott.model.vsp.node.Rating;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.mytv.profile.ProfileBaseActivity;
import com.huawei.ott.module.setting.activity.SettingBaseActivity;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.tmobiletv.vinson.R;
import stubs.vsp.VspServer;

/**
 * Job 18 for the demo account on the VSP stand-in: the language is changed on the language page
 * and the parental rating on the rating page, each picked from its list and saved with the title
 * bar's save button.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private VspServer server;

    @Before
    public void logIn() throws Exception {
        server = DemoLogin.logIn();
        DemoLogin.startCaches();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks the row that shows a text on a page's list and saves with the title bar's right button. */
    private static void pickAndSave(Activity page, String text) throws InterruptedException {
        DemoLogin.settle(null);
        ListView list = page.findViewById(R.id.rating_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (text.equals(item instanceof Language ? ((Language) item).getName() : ((Rating) item).getName())) {
                list.performItemClick(null, i, i);
            }
        }
        ((PageNavigate) page.findViewById(R.id.profile_level_top)).getRightTextView().performClick();
        DemoLogin.settle(null);
    }

    @Test
    public void languageChanged() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("transmit_id", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingBaseActivity.class).putExtra("bundle", bundle);
        pickAndSave(Robolectric.buildActivity(SettingBaseActivity.class, intent).setup().get(), "nl");

        assertEquals("nl", ResourceUtils.getLanguage());
        assertEquals("nl", SessionService.getInstance().getSession().getProfile().getLang());
    }

    @Test
    public void parentalRatingChanged() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileBaseActivity.class).putExtra("transmit_id", 3);
        ProfileBaseActivity page = Robolectric.buildActivity(ProfileBaseActivity.class, intent).setup().get();
        pickAndSave(page, "12+");

        assertEquals("12", SessionService.getInstance().getSession().getProfile().getRatingId());
        assertEquals(3, shadowOf(page).getResultCode());
    }
}
