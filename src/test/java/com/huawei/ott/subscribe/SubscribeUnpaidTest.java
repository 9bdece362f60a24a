package com.huawei.ott.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.ott.model.vsp.request.SubscribeProductRequest;
import com.huawei.ott.model.vsp.response.SubscribeProductResponse;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.player.callback.DownloadTarget;
import com.huawei.ott.sdk.errorcode.ErrorMessage;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.vsp.VspServer;

/**
 * Job 16: subscribing to a product as the subscribe screens do (PurchaseManager with the
 * profile password as correlator); the stand-in's billing answers unpaid and the failure reaches
 * the callback with the progress bar released.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeUnpaidTest {

    @Test
    public void unpaidSubscriptionFails() throws Exception {
        VspServer server = DemoLogin.logIn();
        try {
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
        } finally {
            server.stop();
        }
    }
}
