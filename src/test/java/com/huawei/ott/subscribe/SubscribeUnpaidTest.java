package com.huawei.ott.subscribe;

import static com.huawei.ott.module.login.SignInTest.shownMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.request.SubscribeProductRequest;
import com.huawei.ott.model.vsp.response.SubscribeProductResponse;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.mytv.base.MyPhoneActivity;
import com.huawei.ott.module.mytv.vip.VIPClubDetailActivity;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.module.player.activity.SubscribeActivity;
import com.huawei.ott.module.vod.VodJobsTest;
import com.huawei.ott.module.vod.activity.PhoneVODDetailActivity;
import com.huawei.ott.player.callback.DownloadTarget;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.toast.ToastManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import nl.tmobiletv.vinson.R;

/**
 * Subscribing to a product as the subscribe screens do (PurchaseManager with the
 * profile password as correlator); the stand-in's billing answers unpaid and the failure reaches
 * the callback with the progress bar released; the VIP club's a-la-carte list and the VIP product page meet
 * the same answer, the user reads the app's message for it and nothing is bought.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscribeUnpaidTest {

    private static final String UNPAID_MESSAGE = "The payment was refused. The product was not bought.";

    @Rule
    public final DemoLogin.LoggedIn demo = new DemoLogin.LoggedIn(true);

    @After
    public void tearDown() {
        // The message bar's memory of the last text outlives the test's application too: it goes with the test.
        ToastManager.resetPreviousMessage();
    }

    @Test
    public void unpaidSubscriptionFails() throws Exception {
        final AtomicReference<String> code = new AtomicReference<String>();
        final AtomicBoolean barReleased = new AtomicBoolean();
        DownloadTarget bar = (DownloadTarget) java.lang.reflect.Proxy.newProxyInstance(
                DownloadTarget.class.getClassLoader(), new Class<?>[] {DownloadTarget.class}, (p, m, a) -> {
                    barReleased.set(barReleased.get() || "dismissProcessBar".equals(m.getName()));
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        PurchaseCallback callback = new PurchaseCallback(RuntimeEnvironment.getApplication(), bar) {
            @Override
            public void onSubscribeProductFail(ErrorMessage errMsg, SubscribeProductResponse response,
                    SubscribeProductRequest request, String correlator) {
                code.set(response.getReturnCode());
                super.onSubscribeProductFail(errMsg, response, request, correlator);
            }
        };
        PurchaseManager.getInstance().subscribeProduct2(callback, "movies", null, null, "1234", "1", null, null);
        DemoLogin.settle(barReleased);

        assertEquals("155020001", code.get());
        assertTrue(barReleased.get());
    }

    /** Enters the profile password in the dialog that the page shows, as a user does. */
    private static void enterPassword(String password) throws InterruptedException {
        PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ResourceIds2.edit_text)).setText(password);
        dialog.findViewById(ResourceIds2.ok_button).performClick();
        DemoLogin.settle(null);
    }

    /**
     * A film not bought: its detail's player offers the rental, the subscribe page lists it, a wrong password is
     * refused, and buying it after the right password meets the unpaid answer.
     */
    @Test
    public void aFilmsRentalFromItsDetailStaysUnbought() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneVODDetailActivity.class)
                .putExtra("VODId", "v-night-train");
        Activity activity = Robolectric.buildActivity(PhoneVODDetailActivity.class, intent).setup().get();
        List<String> texts = VodJobsTest.waitForTexts(activity, "Night Train", "Rent EUR 3.99");
        assertTrue(texts.toString(), texts.contains("Rent EUR 3.99"));
        assertEquals("subscribe", VodJobsTest.find(activity.getWindow().getDecorView(), PlayView.class).getViewShowType());
        // The prompt reads: its note stands over the rent button, off the player's corner, neither over the other.
        View note = activity.findViewById(R.id.text_view_play_subscribe_note);
        View rent = activity.findViewById(R.id.button_play_subscribe);
        assertTrue(note.getTop() > 0 && note.getBottom() <= rent.getTop() && rent.getHeight() > 0);

        activity.findViewById(R.id.button_play_subscribe).performClick();
        DemoLogin.settle(null);
        Intent subscribe = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), subscribe.getComponent().getClassName());
        assertEquals("v-night-train", subscribe.getStringExtra("product:contentId"));
        Activity page = Robolectric.buildActivity(SubscribeActivity.class, subscribe).setup().get();
        texts = VodJobsTest.waitForTexts(page, "EUR3.99 for 48 hours");
        assertTrue(VodJobsTest.onScreen(page, "EUR3.99 for 48 hours"));
        // The operator sells the rental in the app (OnlineProductIDs): the password, then the unpaid answer.
        TextView buy = page.findViewById(R.id.text_view_subscribe_subscribe);
        assertEquals(page.getString(R.string.subscribe), buy.getText().toString());
        buy.performClick();
        // A wrong password is refused with its message, and the password is asked again.
        enterPassword("9999");
        assertEquals("The password is incorrect. The product was not bought.", shownMessage());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        enterPassword("1234");
        assertEquals(UNPAID_MESSAGE, shownMessage());
        assertFalse(page.isFinishing());
    }

    /** The VIP club (a-la-carte) page lists the configured product; buying it meets the unpaid answer. */
    @Test
    public void aLaCartProductStaysUnbought() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhoneActivity.class)
                .putExtra("type", MyPhoneActivity.ActivityType.VIP_CLUB);
        MyPhoneActivity page = Robolectric.buildActivity(MyPhoneActivity.class, intent).setup().get();
        DemoLogin.settle(null);
        RecyclerView list = page.findViewById(R.id.rv_product_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The product is shown, and no failure text beside it.
        assertTrue(VodJobsTest.onScreen(page, "MOVIES PLUS"));
        assertFalse(VodJobsTest.onScreen(page, page.getString(R.string.message_try_again)));
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 2);
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("MOVIES PLUS", ((TextView) row.itemView.findViewById(R.id.tv_product_name)).getText().toString());

        row.itemView.findViewById(R.id.rl_subscribe).performClick();
        enterPassword("1234");
        assertFalse(LoadingDialog.isLoadingShowing());
        assertEquals(UNPAID_MESSAGE, shownMessage());
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals(page.getString(R.string.alla_cart_btn_subscribe),
                ((TextView) row.itemView.findViewById(R.id.tv_subscribe)).getText().toString());
    }

    /** With no currency rate configured, the VIP club shows a product's price in hundredths: 999 reads 9.99. */
    @Test
    public void aLaCartPriceWithoutACurrencyRateIsInHundredths() throws Exception {
        ReflectionHelpers.setField(SessionService.getInstance().getSession().getQueryCustomizeConfigResponse(),
                "currencyRate", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhoneActivity.class)
                .putExtra("type", MyPhoneActivity.ActivityType.VIP_CLUB);
        MyPhoneActivity page = Robolectric.buildActivity(MyPhoneActivity.class, intent).setup().get();
        DemoLogin.settle(null);
        RecyclerView list = page.findViewById(R.id.rv_product_list);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 2);
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("EUR 9.99", ((TextView) row.itemView.findViewById(R.id.tv_product_price)).getText().toString());
    }

    /** The VIP product page's join, after the password, meets the unpaid answer and stays open. */
    @Test
    public void vipClubJoinIsUnpaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIPClubDetailActivity.class)
                .putExtra("product", "{\"ID\":\"movies\",\"name\":\"Movies Plus\",\"price\":\"999\"}");
        VIPClubDetailActivity page = Robolectric.buildActivity(VIPClubDetailActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.join_now), ((TextView) page.findViewById(R.id.btn_join)).getText().toString());
        page.findViewById(R.id.btn_join).performClick();
        enterPassword("1234");
        assertFalse(LoadingDialog.isLoadingShowing());
        assertEquals(UNPAID_MESSAGE, shownMessage());
        assertFalse(page.isFinishing());
    }
}
